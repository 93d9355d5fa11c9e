/*
 * Applies bulk view changes across the launcher workspace's pages. It clears badge counts on an
 * app's shortcut icons, turns a hardware layer on or off for the current page, drives the page
 * indicator from scroll progress, hides page contents, pins a blocker view across the top row of
 * the first page, and recolors or retitles folder icons. The three folder methods share one walk
 * over every ShortcutAndWidgetContainer, from last to first. They write each color both into the
 * FolderInfo as a decimal string and into the icon's polygon background, so model and drawing stay
 * in step. The device profile is read once, in the constructor.
 */
package com.java.launcher.extender;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.java.launcher.BubbleTextView;
import com.java.launcher.CellLayout;
import com.java.launcher.DeviceProfile;
import com.java.launcher.FastBitmapDrawable;
import com.java.launcher.FolderInfo;
import com.java.launcher.ItemInfo;
import com.java.launcher.Launcher;
import com.java.launcher.QsbBlockerView;
import com.java.launcher.R;
import com.java.launcher.ShortcutAndWidgetContainer;
import com.java.launcher.ShortcutInfo;
import com.java.launcher.Workspace;
import com.java.launcher.folder.FolderIcon;
import com.java.launcher.pageindicators.PageIndicator;
import com.java.launcher.pageindicators.PageIndicatorLineCaret;
import com.java.launcher.pageindicators.PageIndicatorWorkspace;
import com.java.launcher.preference.PrefUtils;

import java.util.ArrayList;

public class WorkspaceExtender {
    /**
     * 打开的父类Activity
     */
    private Launcher launcher;

    private Workspace workspace;

    /**
     * 设备的配置文件
     */
    private DeviceProfile profile;

    public WorkspaceExtender(Launcher theLauncher, Workspace theWorkspace) {
        launcher = theLauncher;
        profile = theLauncher.getDeviceProfile();
        workspace = theWorkspace;
    }

    /**
     * 删除APP上的消息数
     */
    public void removeBadgeShortcut(ItemInfo update) {
        // Visits every item view. evaluate returns false for each one, so the walk is never cut
        // short and every icon whose target component equals the update's loses its badge.
        workspace.mapOverItems(true, new Workspace.ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View v) {
                if (info instanceof ShortcutInfo && v instanceof BubbleTextView) {
                    ShortcutInfo shortcut = (ShortcutInfo) info;
                    if (shortcut.getTargetComponent() != null && shortcut.getTargetComponent().equals(update.getTargetComponent())) {
                        BubbleTextView bubble = (BubbleTextView) v;
                        Drawable icon = Workspace.getTextViewIcon(bubble);
                        // Only FastBitmapDrawable icons carry a count; other drawables are left as
                        // they are. Shortcuts with a null target are skipped by the check above.
                        if (icon instanceof FastBitmapDrawable) {
                            FastBitmapDrawable img = (FastBitmapDrawable) icon;
                            img.setCount(0, profile);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 为当前页启用硬件Layer
     */
    public void enabledLayerType() {
        // Acts on whichever page is current at call time. If the page changes before
        // disabledLayerType runs, the earlier page keeps its hardware layer. The cast assumes
        // every page is a CellLayout.
        CellLayout currentChild = (CellLayout) workspace.getChildAt(workspace.getCurrentPage());

        if (currentChild != null) {
            int layerType = currentChild.getLayerType();
            if (layerType != View.LAYER_TYPE_HARDWARE) {
                currentChild.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    /**
     * 关闭Layer
     */
    public void disabledLayerType() {
        View currentChild = workspace.getChildAt(workspace.getCurrentPage());

        if (currentChild != null) {
            int layerType = currentChild.getLayerType();
            if (layerType != View.LAYER_TYPE_NONE) {
                currentChild.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }

    /**
     * Fade the line caret indicator to the given alpha, or show the workspace indicator at the current scroll.
     */
    public void scrollIndicatorToCurrentPage(int scrollProgress) {
        // The indicator style setting picks the branch. The line caret takes scrollProgress as its
        // target alpha, while both circle styles ignore it and show the indicator at the current
        // scroll. Any other style, or a mismatched indicator instance, does nothing.
        int indicatorIndex = profile.desktopPageIndicatorIndex;
        PageIndicator pageIndicator = workspace.getPageIndicator();
        if (indicatorIndex == PrefUtils.PAGE_INDICATOR_LINE) {
            if (pageIndicator instanceof PageIndicatorLineCaret) {
                PageIndicatorLineCaret indicator = (PageIndicatorLineCaret) pageIndicator;
                indicator.animateToAlpha(scrollProgress);
            }
        } else if (indicatorIndex == PrefUtils.PAGE_INDICATOR_CIRCLE || indicatorIndex == PrefUtils.PAGE_INDICATOR_CIRCLE_ONE) {
            if (pageIndicator instanceof PageIndicatorWorkspace) {
                workspace.showPageIndicatorAtCurrentScroll();
            }
        }
    }

    /**
     * 透明视图控件
     */
    public void setAlphaToWorkspace(int viewOffsetY) {
        int viewCount = workspace.getChildCount();

        // Sets alpha 0 on each page's item container, which hides icons and widgets while the
        // CellLayout itself keeps its alpha.
        for (int j = 0; j < viewCount; j++) {
            CellLayout layout = (CellLayout) workspace.getChildAt(j);
            if (layout != null) {
                layout.getShortcutsAndWidgets().setAlpha(0.0f);
            }
        }
    }

    /**
     * 将时间添加到首屏
     */
    public void addQsbDateToFirstScreen() {
        int childCount = workspace.getChildCount();
        //没有页面时不添加
        if (childCount == 0) {
            return;
        }

        final CellLayout firstScreen = (CellLayout) workspace.getChildAt(0);

        // Inflated with the first page as parent only for its layout params; the false flag leaves
        // the attaching to addViewToCellLayout.
        QsbBlockerView qsbBlockerView = (QsbBlockerView) launcher.getLayoutInflater().inflate(R.layout.qsb_blocker_view, firstScreen, false);
        // Spans from cell (0, 0) across all getCountX columns and one row, and is marked as not
        // reorderable.
        final CellLayout.LayoutParams lp = new CellLayout.LayoutParams(0, 0, firstScreen.getCountX(), 1);
        lp.canReorder = false;
        // Added at child index 0 with workspace.getEmbeddedQsbId() as its id. A failed add is only
        // logged, so the page stays without the view.
        if (!firstScreen.addViewToCellLayout(qsbBlockerView, 0, workspace.getEmbeddedQsbId(), lp, true)) {
            Log.e("addQsbDateToFirstScreen", "Failed to add to item at (0, 0) to CellLayout");
        }
    }

    /**
     * 对桌面所有的文件夹背景设置
     */
    public void updateFolderBackground(int color) {
        ArrayList<ShortcutAndWidgetContainer> containers = workspace.getAllShortcutAndWidgetContainers();
        for (int j = containers.size() - 1; j >= 0; j--) {
            ShortcutAndWidgetContainer container = containers.get(j);
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View iconChild = container.getChildAt(i);
                ItemInfo info = (ItemInfo) iconChild.getTag();

                //文件夹类型
                if (info instanceof FolderInfo) {
                    //若是文件夹则对文件夹背景设置
                    if (iconChild instanceof FolderIcon) {
                        FolderIcon folder = (FolderIcon) iconChild;
                        // Stored as the decimal string of the ARGB int, e.g. 0xFFFF0000 becomes
                        // "-65536", which is the form updateFolder parses back with
                        // Integer.valueOf.
                        info.backgroundColor = Integer.toString(color);
                        folder.getPolygonBackground().setFillColor(color);
                    }
                }
            }
        }
    }

    /**
     * 对所有文件夹边框进行设置
     */
    public void updateFolderColorBorder(int color) {
        ArrayList<ShortcutAndWidgetContainer> containers = workspace.getAllShortcutAndWidgetContainers();
        for (int j = containers.size() - 1; j >= 0; j--) {
            ShortcutAndWidgetContainer container = containers.get(j);
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View iconChild = container.getChildAt(i);
                ItemInfo info = (ItemInfo) iconChild.getTag();

                //文件夹类型
                if (info instanceof FolderInfo) {
                    //若是文件夹则对文件夹边框设置
                    if (iconChild instanceof FolderIcon) {
                        FolderIcon folder = (FolderIcon) iconChild;
                        // Same walk as updateFolderBackground, but only the border color of each
                        // folder changes and fills are untouched.
                        info.borderColor = Integer.toString(color);
                        folder.getPolygonBackground().setBorderColor(color);
                    }
                }
            }
        }
    }

    /**
     * 更新所有对应的文件夹图标
     * @param folderInfo 更新信息
     */
    public void updateFolder(ItemInfo folderInfo) {
        ArrayList<ShortcutAndWidgetContainer> containers = workspace.getAllShortcutAndWidgetContainers();
        for (int j = containers.size() - 1; j >= 0; j--) {
            ShortcutAndWidgetContainer container = containers.get(j);
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View iconChild = container.getChildAt(i);
                ItemInfo info = (ItemInfo) iconChild.getTag();

                //文件夹类型
                if (info instanceof FolderInfo) {
                    //若是文件夹则对文件夹更新
                    if (iconChild instanceof FolderIcon) {
                        FolderIcon folder = (FolderIcon) iconChild;

                        // Parsed inside the loop before any change to a folder. A null or
                        // non-decimal string makes Integer.valueOf throw NumberFormatException at
                        // the first folder, which leaves every folder as it was.
                        int bgColor = Integer.valueOf(folderInfo.backgroundColor);
                        int borderColor = Integer.valueOf(folderInfo.borderColor);

                        // Both colors go to every folder on the workspace, not only the one whose
                        // info was passed in.
                        info.backgroundColor = Integer.toString(bgColor);
                        info.borderColor = Integer.toString(borderColor);

                        folder.getPolygonBackground().setFillColor(bgColor);
                        folder.getPolygonBackground().setBorderColor(borderColor);

                        // Only the folder whose id matches gets the new title.
                        if (info.id == folderInfo.id) {
                            folder.mFolderName.setText(folderInfo.title);
                        }
                    }
                }
            }
        }
    }
}
