/*
 * Routes shortcut-menu clicks, preference changes and app-open animations to the launcher views
 * that must react to them. Nearly every method reads flags and colors from the shared
 * DeviceProfile, then calls into the Launcher's hotseat, workspace, all-apps view or window, which
 * it dereferences without null checks. The currentIcon and folder fields carry context between
 * calls: showAllAppsShortcut and setFolder record what opened the shortcut menu, and onClick
 * consumes and clears them when an entry is chosen. Many preference handlers are synchronized on
 * this instance, so two of them never interleave.
 */
package com.java.launcher;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.ViewPager;
import android.support.v8.renderscript.RenderScript;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.java.launcher.activity.AppsDrawerIconLayoutActivity;
import com.java.launcher.activity.AppsIconEditActivity;
import com.java.launcher.activity.DesktopIconLayoutPreferenceActivity;
import com.java.launcher.activity.DockIconLayoutActivity;
import com.java.launcher.activity.FolderIconLayoutViewActivity;
import com.java.launcher.allapps.AllAppsContainerView;
import com.java.launcher.allapps.AllAppsSmartTabContainerView;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.config.FeatureFlags;
import com.java.launcher.dragndrop.DragLayer;
import com.java.launcher.dragndrop.DragOptions;
import com.java.launcher.extender.WorkspaceExtender;
import com.java.launcher.folder.Folder;
import com.java.launcher.folder.FolderExtender;
import com.java.launcher.folder.FolderIcon;
import com.java.launcher.icon.IconPackInfo;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.model.FolderEventModel;
import com.java.launcher.pageindicators.PageIndicator;
import com.java.launcher.pageindicators.PageIndicatorLineCaret;
import com.java.launcher.pageindicators.PageIndicatorWorkspace;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.qsb.QsbWidgetContainerView;
import com.java.launcher.shortcuts.DeepShortcutExtender;
import com.java.launcher.shortcuts.DeepShortcutsContainer;
import com.java.launcher.task.IconShapeTask;
import com.java.launcher.util.AppsInfoUtils;
import com.java.launcher.util.DeviceAppsUtils;
import com.java.launcher.view.AllAppsSearchBarView;
import com.java.launcher.view.RevealView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class LauncherExtender implements View.OnClickListener {
    /**
     * Icon whose all-apps shortcut menu was opened last; the removal entry in onClick removes it
     * and then sets it back to null.
     */
    private BubbleTextView currentIcon;
    /**
     * Folder recorded by setFolder while its shortcut menu is open; when non-null, the layout and
     * removal entries take the folder path and then clear it.
     */
    private Folder folder;

    private RenderScript rs;
    private Bitmap dest = null;
    public Launcher launcher;
    public DeviceProfile profile;

    public LauncherExtender(Launcher launcher, DeviceProfile profile) {
        this.launcher = launcher;
        this.profile = profile;
    }

    /**
     * Shows the deep-shortcut menu for a folder icon; with no preview background it returns
     * without showing anything. When a menu appears, its defer condition replaces the one in the
     * drag options.
     */
    public void showFolderShortcut(DragOptions dragOptions, FolderIcon icon) {
        if (icon.mPreviewBackground == null) {
            return;
        }
        DeepShortcutsContainer dsc = DeepShortcutExtender.showForFolderIcon(icon);
        if (dsc != null) {
            dragOptions.deferDragCondition = dsc.createDeferDragCondition(null);
        }
    }

    /**
     * Records the icon for a later removal entry, then shows its menu; the callback handed to the
     * defer condition makes the icon visible again, but only when its tag is an AppInfo.
     */
    public void showAllAppsShortcut(DragOptions dragOptions, final BubbleTextView icon) {
        currentIcon = icon;
        DeepShortcutsContainer dsc = DeepShortcutExtender.showForAllAppsIcon(icon);
        if (dsc != null) {
            dragOptions.deferDragCondition = dsc.createDeferDragCondition(new Runnable() {
                @Override
                public void run() {
                    if (icon.getTag() instanceof AppInfo) {
                        icon.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.deep_shortcut) {
            Object tag = v.getTag();
            if (tag instanceof ItemInfo) {
                ItemInfo info = (ItemInfo) tag;
                if (info.shortcutId != null) {
                    String action = info.shortcutId;
                    // Opens the icon edit screen. Its extras are the title, the flattened
                    // component, the item type, the user serial, the icon and the all_apps_button
                    // flag read from the promised intent. When the target no longer resolves for
                    // that user, a toast is shown instead.
                    if (action.equals("1001")) {
                        ShortcutInfo appInfo = (ShortcutInfo) v.getTag(R.id.deep_shortcut);
                        if (appInfo != null && appInfo.getTargetComponent() != null) {
                            Intent intent = new Intent(launcher, AppsIconEditActivity.class);
                            ComponentName name = appInfo.getTargetComponent();
                            Intent intentApp = appInfo.getPromisedIntent();
                            if (name != null && intentApp != null) {
                                if (AppsInfoUtils.isValid(launcher, name, appInfo.user)) {
                                    Bundle extras = new Bundle();
                                    boolean isAllAppsButton = intentApp.getBooleanExtra("all_apps_button", false);
                                    extras.putString("title", appInfo.title.toString());
                                    extras.putString("componentName", name.flattenToString());
                                    extras.putInt("itemType", appInfo.itemType);
                                    extras.putInt("profileId", UserHandleCompat.getUserSerial(launcher, appInfo.user));
                                    extras.putParcelable("icon", appInfo.mIcon);
                                    extras.putBoolean("isAllAppsButton", isAllAppsButton);
                                    intent.putExtras(extras);
                                    // Source bounds and launch options both come from the tapped
                                    // entry, so the new screen starts from its position.
                                    intent.setSourceBounds(launcher.getViewBounds(v));
                                    launcher.startActivity(intent, launcher.getActivityLaunchOptions(v));
                                } else {
                                    Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (action.equals("1005")) {
                        ShortcutInfo appInfo = (ShortcutInfo) v.getTag(R.id.deep_shortcut);
                        if (appInfo != null && appInfo.getTargetComponent() != null) {
                            UninstallDropTarget.startUninstallActivity(launcher, appInfo);
                        }
                    } else if (action.equals("1006")) {
                        ShortcutInfo appInfo = (ShortcutInfo) v.getTag(R.id.deep_shortcut);
                        Intent intent;
                        if (appInfo.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                            intent = new Intent(launcher, DockIconLayoutActivity.class);
                        } else if (folder != null) {
                            intent = new Intent(launcher, FolderIconLayoutViewActivity.class);
                            // Cleared so that a later menu not opened from a folder does not take
                            // the folder path.
                            folder = null;
                        } else if (appInfo.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                            intent = new Intent(launcher, DesktopIconLayoutPreferenceActivity.class);
                        } else {
                            intent = new Intent(launcher, AppsDrawerIconLayoutActivity.class);
                        }
                        intent.setSourceBounds(launcher.getViewBounds(v));
                        launcher.startActivity(intent, launcher.getActivityLaunchOptions(v));
                    } else if (action.equals("1003")) {
                        ShortcutInfo appInfo = (ShortcutInfo) v.getTag(R.id.deep_shortcut);
                        if (appInfo != null) {
                            if (folder != null) {
                                folder.getExtender().removeFromShortcut(appInfo, currentIcon);
                            } else {
                                launcher.removeItem(currentIcon, appInfo, true);
                                launcher.getDragLayer().announceForAccessibility(launcher.getString(R.string.item_removed));
                                launcher.getWorkspace().removeExtraEmptyScreen(true, true);
                            }
                            currentIcon = null;
                            folder = null;
                        }
                    } else if (action.equals("1002")) {
                        ShortcutInfo appInfo = (ShortcutInfo) v.getTag(R.id.deep_shortcut);
                        if (appInfo != null && appInfo.getTargetComponent() != null) {
                            if (AppsInfoUtils.isValid(launcher, appInfo.getTargetComponent(), appInfo.user)) {
                                InfoDropTarget.startDetailsActivityForInfo(appInfo, launcher, null /* sourceBounds */);
                            } else {
                                Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
            launcher.closeShortcutsContainer();
        }
    }


    /**
     * Must be called before an entry is clicked for onClick to treat the menu as this folder's;
     * onClick clears it after a layout or removal entry.
     */
    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    /**
     * Rebuilds the hotseat layout, then acts by category. Preference changes and resets reapply
     * each hotseat icon's ShortcutInfo so the icons pick up new settings; children without a
     * ShortcutInfo tag are skipped. A background change refreshes the blurred wallpaper, applies
     * the icon-shadow style or a plain or blurred background, then refreshes the drawer's status
     * bar and reveal background. Other categories only rebuild the layout.
     */
    public synchronized void onChangeHotseat(int category) {
        Hotseat hotseat = launcher.getHotseat();
        hotseat.initHotseatLayout();
        RevealView revealView = (RevealView) launcher.getAppsView().getRevealView();
        CellLayout content = hotseat.getContent();
        if (content.getChildCount() > 0) {
            View parent = content.getChildAt(1);
            if (parent instanceof ShortcutAndWidgetContainer) {
                ShortcutAndWidgetContainer parentContainer = (ShortcutAndWidgetContainer) parent;
                int childCount = parentContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parentContainer.getChildAt(i);
                    BubbleTextView bubble = (BubbleTextView) child;
                    if (category == PrefUtils.HOTSEAT_PREFERENCE_CHANGE
                            || category == PrefUtils.HOTSEAT_RESET) {
                        if (bubble.getTag() != null) {
                            if (bubble.getTag() instanceof ShortcutInfo) {
                                ShortcutInfo info = (ShortcutInfo) bubble.getTag();
                                bubble.applyFromShortcutInfo(info, launcher.getIconCache(),false /* promiseStateChanged */);
                            }
                        }
                    }
                }
            }
        }
        if (category == PrefUtils.HOTSEAT_BACKGROUND_CHANGE) {
            launcher.getBlurWallpaperProvider().updateAsync();
            if (profile.isHotseatIconShadowBackground) {
                launcher.getExtender().setHotseatShadowBackground();
            } else {
                hotseat.setHotseatBackground();
                // With blur on, the reveal view gets its blur background and both views go through
                // their attach callbacks; with blur off, their detach callbacks run instead.
                if (profile.isHotseatBlurBackground) {
                    hotseat.onAttachedToWindow();
                    revealView.setBlurBackground();
                    revealView.onAttachedToWindow();
                } else {
                    hotseat.onDetachedFromWindow();
                    revealView.onDetachedFromWindow();
                }
            }
            launcher.getAppsView().initStatusBarLayout();
            launcher.getAppsView().setRevealBackground();
            // Reveal parent padding is turned off when the drawer itself is not blurred.
            if (!profile.isAllAppsBlurBackground) {
                launcher.getAppsView().disableParentRevealPadding();
            }
        }
    }

    /**
     * Shadow mode clears the per-icon shadow before drawing the shared shadow background;
     * otherwise the normal hotseat background is set.
     */
    synchronized void onChangeBackgroundHotseat() {
        Hotseat hotseat = launcher.getHotseat();
        if (profile.isHotseatIconShadowBackground) {
            hotseat.setNoneIconShadow();
            hotseat.setShadowBackground();
        } else {
            hotseat.setHotseatBackground();
        }
    }

    /**
     * Clears a badge flag in the all-apps table on a background thread, then updates the icon on
     * the main thread. An unreadCount of -1 clears isNew, -2 clears isUpdate, and any other value
     * writes nothing. Rows match on the flattened component and the userSerial string. For
     * example, unreadCount 5 updates no row, so the result is 0 and the drawable shows 5; an
     * unreadCount of -1 that updates one row clears the item's badge instead.
     */
    public void updateStatusApps(final FastBitmapDrawable drawable, final int unreadCount, final ItemInfo info, final String userSerial, final IconCache iconCache) {
        new AsyncTask<Void, Void, Integer>() {
            @Override
            public Integer doInBackground(Void... args) {
                int result = 0;
                ContentValues values = null;
                if (unreadCount == -1) {
                    values = new ContentValues();
                    values.put("isNew", 0);
                } else if (unreadCount == -2) {
                    values = new ContentValues();
                    values.put("isUpdate", 0);
                }
                // With no values, the update is skipped and the result stays 0.
                if (values != null) {
                    String cn = info.getIntent().getComponent().flattenToString();
                    result = iconCache.mIconDb.getWritableDatabase().update(LauncherProvider.TABLE_ALL_APPS,
                            values,
                            "componentName = ? AND profileId = ?",
                            new String[]{cn, userSerial});

                }
                return result;
            }

            @Override
            public void onPostExecute(Integer result) {
                // A zero result means no row changed, so the drawable just takes the given count.
                if (result == 0) {
                    drawable.setCount(unreadCount, profile);
                }
                // After a successful write, the item's badge state is reset, its tab id is re-read
                // from the database for that user, and the model and workspace are told to drop
                // the badge.
                if (result > 0) {
                    info.unreadCount = 0;
                    info.useBadge = false;
                    ComponentName name = info.getIntent().getComponent();
                    // userSerial must parse as an integer, or Integer.valueOf throws
                    // NumberFormatException on the main thread.
                    UserHandleCompat user = UserHandleCompat.getUser(launcher, Integer.valueOf(userSerial));
                    AllApplicationModel model = iconCache.getTabIdFromDB(name, user);
                    info.tabId = model.getTabId();
                    launcher.getModel().updateBadgeAllApps(info);
                    WorkspaceExtender workspaceExtender = launcher.getWorkspace().getExtender();
                    workspaceExtender.removeBadgeShortcut(info);
                }
            }
        }.execute();
    }

    /**
     * The category is ignored; any desktop change reloads the whole workspace.
     */
    public synchronized void onChangeDesktop(int category) {
        reloadWorkspace();
    }

    public synchronized void onChangeGridDesktop() {
        reloadWorkspace();
    }

    /**
     * Applies new padding by recomputing layouts in place, with no reload: the workspace first,
     * then the hotseat layout params.
     */
    public synchronized void onChangePaddingDesktop() {
        profile.setWorkspaceLayout(launcher);
        profile.setHotseatLayoutParam(launcher.getHotseat());
    }

    /**
     * Only the dot and line-caret indicators are recolored; any other indicator type is left as it
     * is.
     */
    public synchronized void onChangeIndicatorColor() {
        Workspace workspace = launcher.getWorkspace();
        PageIndicator indicator = workspace.getPageIndicator();
        if (indicator instanceof PageIndicatorWorkspace) {
            PageIndicatorWorkspace dot = (PageIndicatorWorkspace) indicator;
            dot.setIndicatorColor();
        } else if (indicator instanceof PageIndicatorLineCaret) {
            PageIndicatorLineCaret line = (PageIndicatorLineCaret) indicator;
            line.setIndicatorColor();
        }
    }

    /**
     * Resets only a line-caret indicator; reloadAllApps calls it after reloading.
     */
    public void onReloadWorkspace() {
        Workspace workspace = launcher.getWorkspace();
        PageIndicator indicator = workspace.getPageIndicator();
        if (indicator instanceof PageIndicatorLineCaret) {
            PageIndicatorLineCaret line = (PageIndicatorLineCaret) indicator;
            line.resetIndicator();
        }
    }

    /**
     * Requires the workspace indicator to be a PageIndicatorWorkspace. After enabling it, a
     * relayout and a redraw are requested so the change shows at once.
     */
    public synchronized void onEnabledIndicator() {
        Workspace workspace = launcher.getWorkspace();
        PageIndicatorWorkspace dot = (PageIndicatorWorkspace) workspace.getPageIndicator();
        dot.enabledIndicator();
        dot.requestLayout();
        dot.invalidate();
    }

    /**
     * Only the hotseat background is refreshed here.
     */
    public synchronized void onRandomIndicatorColor() {
        onChangeBackgroundHotseat();
    }

    public synchronized void onFrequentlyEnabled() {
        launcher.loadFrequentlyApp();
    }

    public synchronized void onGridChanged() {
        launcher.getAppsView().getExtender().refreshAllApps();
    }

    public synchronized void onPaddingChanged() {
        launcher.getAppsView().getExtender().initPadding();
    }

    public synchronized void onScrollBarChanged() {
        launcher.getAppsView().getExtender().initScrollBar();
    }

    /**
     * Applies the profile's inactive and active scrollbar colors, then recolors the fab, search
     * bar, smart tab bar, circle tabs and smart tabs from the same profile.
     */
    public synchronized void onScrollBarColorChanged() {
        int scrollBarColor = profile.fastScrollbarInactiveColor;
        int scrollBarPopupColor = profile.fastScrollbarActiveColor;
        AllAppsContainerView view = launcher.getAppsView();
        view.getExtender().initScrollBarColor(scrollBarColor, scrollBarPopupColor);
        view.getExtender().updateFabColor();
        view.getSearchBarContainerView().setSearchBarColor();
        view.getSmartTabBarView().setSmartTabBarColor();
        view.getExtender().updateCircleTabColor();
        view.getExtender().updateSmartTabColor();
    }

    public synchronized void setScrollBarEnabled() {
        launcher.getAppsView().getExtender().initScrollBar();
    }

    /**
     * The drag layer background becomes 255 only when dim is enabled and the drawer is visible; in
     * every other case it is 0.
     */
    public synchronized void setDimEnabled() {
        if (profile.isDimEnabled()) {
            if (launcher.isAllAppsVisible()) {
                launcher.getAllAppsController().setDragLayerBackground(255);
            } else {
                launcher.getAllAppsController().setDragLayerBackground(0);
            }
        } else {
            launcher.getAllAppsController().setDragLayerBackground(0);
        }
    }

    public synchronized void resetWorkspaceScale() {
        launcher.getAllAppsController().resetWorkspaceScale();
    }

    public synchronized void onDesktopEffectChanged() {
        launcher.setTransitionEffect();
    }

    public synchronized void onTransformerChanged() {
        launcher.getAppsView().setViewPagerTransformer();
    }

    /**
     * Views are rebuilt only when swipe-up on the hotseat is on.
     */
    synchronized void onPullUpEnabled() {
        if (profile.isSwipeHotseat) {
            launcher.setupViews();
        }
    }

    public synchronized void onDesktopIndicatorChanged() {
        launcher.initDesktopIndicator();
    }

    /**
     * Puts the drawer back in its resting state so a newly chosen transition starts from known
     * values. The workspace is shown, the reveal views are hidden with alpha 1, unit scale and
     * zero translation, and the content view's offsets are cleared. Workspace and hotseat scale
     * and alpha are reset only when the scale transition is the selected one.
     */
    synchronized void onDrawerTransitionChanged() {
        launcher.showWorkspace(false);
        launcher.clearLightStatusBar();
        View revealContentView = launcher.getAppsView().getRevealContentView();
        revealContentView.setVisibility(View.INVISIBLE);
        revealContentView.setAlpha(1f);
        revealContentView.setTranslationY(0f);
        revealContentView.setTranslationX(0f);
        revealContentView.setScaleX(1f);
        revealContentView.setScaleY(1f);
        revealContentView.setBackground(null);
        View contentView = launcher.getAppsView().getContentView();
        contentView.setTranslationX(0f);
        contentView.setTranslationY(0f);
        contentView.setAlpha(1f);
        View revealView = launcher.getAppsView().getRevealView();
        revealView.setVisibility(View.INVISIBLE);
        revealView.setAlpha(1f);
        revealView.setTranslationX(0f);
        revealView.setTranslationY(0f);
        revealView.setClickable(false);
        if (profile.allAppsTransition == DeviceAppsUtils.SCALE_TRANSITION) {
            View workspace = launcher.getWorkspace();
            workspace.setScaleY(1f);
            workspace.setScaleX(1f);
            workspace.setAlpha(1f);
            View hotseat = launcher.getHotseat();
            hotseat.setScaleY(1f);
            hotseat.setScaleX(1f);
            hotseat.setAlpha(1f);
        }

        View containerView = launcher.getAppsView();
        containerView.setAlpha(1f);
        containerView.setScaleX(1f);
        containerView.setScaleY(1f);
    }

    synchronized void onDrawerAnimationListChanged() {
        AllAppsContainerView view = launcher.getAppsView();
        view.setAnimationList();
    }

    /**
     * Shows the workspace first; the drag layer is re-initialized only when swipe-up on the
     * hotseat is on.
     */
    synchronized void onDimBackgroundChanged() {
        launcher.showWorkspace(false);
        if (profile.isSwipeHotseat) {
            launcher.getAllAppsController().initDragLayer();
        }
    }

    /**
     * Walks every page of the drawer pager, each cast to AllAppsSmartTabContainerView, and resets
     * its animation list, background and paddings. It then sets the container's background view; a
     * missing or empty pager skips straight to that last step.
     */
    synchronized void onDrawerIconAndBgChanged() {
        AllAppsContainerView appsView = launcher.getAppsView();
        ViewPager viewPager = launcher.getAppsView().getViewPager();
        if (viewPager != null && viewPager.getChildCount() > 0) {
            int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView) viewPager.getChildAt(i);
                if (containerView != null) {
                    containerView.setAnimationList();
                    containerView.updateBackgroundAndPaddings();
                }
            }
        }
        appsView.setBackgroundView();
    }

    /**
     * Same page walk as onDrawerIconAndBgChanged but without the animation list reset, ending with
     * the reveal background instead.
     */
    synchronized void onDrawerBgChanged() {
        AllAppsContainerView appsView = launcher.getAppsView();
        ViewPager viewPager = launcher.getAppsView().getViewPager();
        if (viewPager != null && viewPager.getChildCount() > 0) {
            int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView) viewPager.getChildAt(i);
                if (containerView != null) {
                    containerView.updateBackgroundAndPaddings();
                }
            }
        }
        appsView.setRevealBackground();
    }

    synchronized void onScrollInsideCard() {
        AllAppsContainerView appsView = launcher.getAppsView();
        appsView.setViewPagerBackground();
    }

    synchronized void onDrawerTextColorChanged() {
        AllAppsContainerView appsView = launcher.getAppsView();
        AllAppsSearchBarView searchBarView = appsView.getSearchBarContainerView();
        searchBarView.setSearchBarColor();
    }

    synchronized void onDrawerFontChanged() {
        AllAppsContainerView appsView = launcher.getAppsView();
        AllAppsSearchBarView searchBarView = appsView.getSearchBarContainerView();
        searchBarView.setSearchBarFont();
    }

    synchronized void onSearchBarEnabled() {
        AllAppsContainerView appsView = launcher.getAppsView();
        appsView.getExtender().onSearchBarEnabled();
    }

    synchronized void onDrawerTabIndicatorColorChanged() {
        AllAppsContainerView appsView = launcher.getAppsView();
        appsView.getExtender().updateCircleTabColor();
        appsView.getExtender().updateSmartTabColor();
    }

    /**
     * Reloads in place; reloadAndShowWorkspace, reloadAllApps and refreshAll call
     * showWorkspace(true) first.
     */
    synchronized void reloadWorkspace() {
        launcher.getApp().reloadWorkspace();
    }

    synchronized void reloadAndShowWorkspace() {
        launcher.showWorkspace(true);
        launcher.getApp().reloadWorkspace();
    }

    /**
     * After all apps are reloaded, a line-caret page indicator is reset through onReloadWorkspace.
     */
    synchronized void reloadAllApps() {
        launcher.showWorkspace(true);
        launcher.getApp().reloadAllApps();
        if (launcher != null) {
            launcher.getExtender().onReloadWorkspace();

        }
    }

    synchronized void refreshAll() {
        launcher.showWorkspace(true);
        launcher.getApp().refreshAllApps();
    }

    synchronized void resetGridSize() {
        Hotseat hotseat = launcher.getHotseat();
        hotseat.setGridSize();
    }

    /**
     * Layer types change only when the all-apps pull-up feature is on, and the search container is
     * included only when the search bar is enabled; disabledLayer mirrors this for the same views.
     */
    public void enabledLayer() {
        if (FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP) {
            launcher.getHotseat().enabledLayerType();
            launcher.getWorkspace().getExtender().enabledLayerType();
            if (profile.enabledSearchBar) {
                QsbWidgetContainerView qsbContainer = (QsbWidgetContainerView) launcher.getQsbContainer();
                qsbContainer.enabledLayerType();
            }
        }
    }

    public void disabledLayer() {
        if (FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP) {
            launcher.getHotseat().disabledLayerType();
            launcher.getWorkspace().getExtender().disabledLayerType();
            if (profile.enabledSearchBar) {
                QsbWidgetContainerView qsbContainer = (QsbWidgetContainerView) launcher.getQsbContainer();
                qsbContainer.disabledLayerType();
            }
        }
    }

    /**
     * Undoes page transition effects on each workspace page. Every page's shortcut container gets
     * its pivot at its center, zero rotation and translation, unit scale and the workspace's
     * camera distance. Only the current page stays opaque: with 3 pages and page 1 current, the
     * alphas become 0, 1, 0. A 1080 by 1600 container gets its pivot at 540, 800.
     */
    public void resetTransition() {
        Workspace workspace = launcher.getWorkspace();
        if (workspace != null) {
            int count = workspace.getChildCount();
            for (int i = 0; i < count; i++) {
                CellLayout cellLayout = (CellLayout) workspace.getPageAt(i);
                if (cellLayout != null) {
                    View view = cellLayout.getShortcutsAndWidgets();
                    if (view != null) {
                        cellLayout.setShortcutsAndWidgetLayerType();
                        view.setPivotX(view.getMeasuredWidth() * 0.5f);
                        view.setPivotY(view.getMeasuredHeight() * 0.5f);
                        view.setRotation(0f);
                        view.setRotationX(0f);
                        view.setRotationY(0f);
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        view.setTranslationX(0f);
                        view.setTranslationY(0f);
                        view.setVisibility(View.VISIBLE);
                        if (i == workspace.getCurrentPage()) {
                            view.setAlpha(1f);
                        } else {
                            view.setAlpha(0f);
                        }
                        view.setCameraDistance(workspace.getCameraDistance());
                    }
                }
            }
        }
    }

    /**
     * Clicks are ignored while the workspace is scrolling between pages.
     */
    public void onClickAllAppsButton(View v) {
        Workspace workspace = launcher.getWorkspace();
        if (!workspace.isPageMoving()) {
            launcher.onClickAllAppsButton(v);
        }
    }

    /**
     * FLAG_FULLSCREEN is cleared to show the status bar and added to hide it.
     */
    public void hideOrShowStatusBar() {
        if (profile.showStatusBar) {
            launcher.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            launcher.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Lollipop and later color the status bar through the window: black unless transparency is
     * enabled. KitKat uses the tint manager instead and returns early when there is none. The
     * changeFromPref step takes effect only on Marshmallow and later, where light status bar icons
     * are used only when the bar is transparent and the drawer is visible.
     */
    public void setStatusBarColor(boolean changeFromPref) {
        if (Utilities.ATLEAST_LOLLIPOP) {
            Window window = launcher.getWindow();
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the translucent status flag is off.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (!profile.enabledTransparentStatusBar) {
                window.setStatusBarColor(Color.BLACK);
            } else {
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Utilities.ATLEAST_KITKAT) {
            SystemBarTintManager tintManager = launcher.tintManager;
            if (tintManager == null) {
                return;
            }
            if (profile.enabledTransparentStatusBar) {
                tintManager.setStatusBarTintEnabled(false);
                tintManager.setTintColor(Color.TRANSPARENT);
            } else {
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setTintColor(Color.BLACK);
            }
        }
        if (changeFromPref) {
            if (Utilities.ATLEAST_MARSHMALLOW) {
                if (profile.enabledTransparentStatusBar &&
                        launcher.isAllAppsVisible()) {
                    launcher.activateLightStatusBar();
                } else {
                    launcher.clearLightStatusBar();
                }
            }
        }
    }

    synchronized void onShowStatusBarChanged() {
    }

    /**
     * Builds launch options for the configured open animation. It returns null when no case
     * matches, including reveal below Marshmallow. Slide-up, zoom and grow also clear
     * launcher.clickIntent.
     */
    public Bundle getOpenAppAnimation(View v) {
        Bundle bundle = null;
        int open = profile.openAnimation;
        if (open == PrefUtils.OPEN_ANIM_REVEAL &&
                Utilities.ATLEAST_MARSHMALLOW) {
            int left = 0;
            int top = 0;
            int width = v.getMeasuredWidth();
            int height = v.getMeasuredHeight();
            // For a text view with a compound icon, the reveal is clipped to the icon: centered
            // horizontally and starting at the top padding. For a 200 px wide view with a 96 px
            // icon, left is (200 - 96) / 2 = 52 and the width becomes 96.
            if (v instanceof TextView) {
                Drawable icon = Workspace.getTextViewIcon((TextView) v);
                if (icon != null) {
                    Rect bounds = icon.getBounds();
                    left = (width - bounds.width()) / 2;
                    top = v.getPaddingTop();
                    width = bounds.width();
                    height = bounds.height();
                }
            }
            ActivityOptions options =
                    ActivityOptions.makeClipRevealAnimation(v, left, top,
                            width, height);
            bundle = options.toBundle();
        } else if (open == PrefUtils.OPEN_ANIM_SLIDE_UP) {
            launcher.clickIntent = null;
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    launcher,
                    R.anim.slide_up,
                    R.anim.fadeout);
            bundle = optionsCompat.toBundle();
        } else if (open == PrefUtils.OPEN_ANIM_SLIDE_LEFT) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    launcher,
                    R.anim.slide_left,
                    R.anim.fadein);
            bundle = optionsCompat.toBundle();
        } else if (open == PrefUtils.OPEN_ANIM_ZOOM) {
            launcher.clickIntent = null;
            // Scale-up starts from a zero-size rectangle at the view's center.
            ActivityOptionsCompat optionsCompat =
                    ActivityOptionsCompat.makeScaleUpAnimation(v,
                            v.getWidth() / 2,
                            v.getHeight() / 2, 0, 0);
            bundle = optionsCompat.toBundle();
        } else if (open == PrefUtils.OPEN_ANIM_GROW) {
            launcher.clickIntent = null;
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    launcher,
                    R.anim.grow_from_bottom,
                    R.anim.fadeout);
            bundle = optionsCompat.toBundle();
        } else if (open == PrefUtils.OPEN_ANIM_BLINK) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    launcher,
                    R.anim.blink_out,
                    R.anim.fadeout);
            bundle = optionsCompat.toBundle();
        } else if (open == PrefUtils.OPEN_ANIM_FADE) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    launcher,
                    R.anim.fadein,
                    R.anim.fadeout);
            bundle = optionsCompat.toBundle();
        } else if (open == PrefUtils.OPEN_ANIM_SCALE) {
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeCustomAnimation(
                    launcher,
                    R.anim.scale,
                    R.anim.fadeout);
            bundle = optionsCompat.toBundle();
        }
        return bundle;
    }

    /**
     * Stores the intent as the launcher's click intent only for slide-left, blink, fade and scale;
     * every other setting, or none, stores null. It reads the same profile value as
     * getOpenAppAnimation.
     */
    public void setIntentOpenAnim(Intent intent) {
        Intent clickIntent = null;
        int open = profile.openAnimation;
        if (open == PrefUtils.OPEN_ANIM_REVEAL &&
                Utilities.ATLEAST_MARSHMALLOW) {
        } else if (open == PrefUtils.OPEN_ANIM_SLIDE_UP) {
        } else if (open == PrefUtils.OPEN_ANIM_SLIDE_LEFT) {
            clickIntent = intent;
        } else if (open == PrefUtils.OPEN_ANIM_ZOOM) {
        } else if (open == PrefUtils.OPEN_ANIM_GROW) {
        } else if (open == PrefUtils.OPEN_ANIM_BLINK) {
            clickIntent = intent;
        } else if (open == PrefUtils.OPEN_ANIM_FADE) {
            clickIntent = intent;
        } else if (open == PrefUtils.OPEN_ANIM_SCALE) {
            clickIntent = intent;
        }
        launcher.setClickIntent(clickIntent);
    }

    void clearStatusBar() {
        launcher.clearLightStatusBar();
    }

    void enabledSearchBar() {
        enabledQsb();
    }

    /**
     * Adds the search container to the drag layer once: if a view with the container id is already
     * there, nothing happens, so repeated calls add nothing. The new view is full width with
     * height 0, gravity TOP, and is moved to the front of the drag layer's children so it draws
     * over its siblings.
     */
    static void initQSBContainer(Launcher launcher) {
        DeviceProfile profile = launcher.getDeviceProfile();
        final boolean isEnabled = profile.enabledSearchBar;
        if (isEnabled) {
            LayoutInflater inflater = LayoutInflater.from(launcher);
            DragLayer parent = launcher.getDragLayer();
            View qsbView = parent.findViewById(R.id.qsb_widget_container);
            if (qsbView == null) {
                final QsbWidgetContainerView view = (QsbWidgetContainerView) inflater.
                        inflate(R.layout.qsb_widget_layout, parent, false);
                view.initQsbView();
                InsettableFrameLayout.LayoutParams lp = new
                        InsettableFrameLayout.LayoutParams(
                        InsettableFrameLayout.LayoutParams.MATCH_PARENT,
                        0);
                lp.gravity = Gravity.TOP;
                view.setLayoutParams(lp);
                launcher.setQsbContainer(view);
                parent.addView(view);
                view.bringToFront();
            }
        }
    }

    /**
     * Enabling adds the date block to the first screen and then the container. Disabling removes
     * the container from the drag layer and clears the launcher's reference, detaches the embedded
     * search view and drops an empty extra screen. Both paths then rebuild the alpha controller
     * and request layout.
     */
    void enabledQsb() {
        DeviceProfile profile = launcher.getDeviceProfile();
        final boolean isEnabled = profile.enabledSearchBar;
        Workspace workspace = launcher.getWorkspace();
        if (isEnabled) {
            workspace.getExtender().addQsbDateToFirstScreen();
            initQSBContainer(launcher);
        } else {
            DragLayer parent = launcher.getDragLayer();
            View qsb = launcher.getQsbContainer();
            if (qsb != null) {
                parent.removeView(qsb);
                launcher.setQsbContainer(null);
            }
            // The embedded search view is found by the workspace's id and removed from whichever
            // parent holds it.
            qsb = workspace.findViewById(workspace.getEmbeddedQsbId());
            if (qsb != null) {
                ((ViewGroup) qsb.getParent()).removeView(qsb);
            }
            workspace.removeExtraEmptyScreen(false, true);
        }
        workspace.initQsbAlphaController();
        workspace.requestLayout();
    }

    /**
     * Only refreshes an existing search container; nothing is created when it is missing or when
     * the search bar is disabled. The embedded view is cast to QsbBlockerView to update its date
     * visibility.
     */
    void onQsbChanged() {

        final boolean isEnabled = profile.enabledSearchBar;
        if (isEnabled) {
            QsbWidgetContainerView qsbWidgetView = (QsbWidgetContainerView)
                    launcher.getQsbContainer();
            if (qsbWidgetView != null) {
                qsbWidgetView.initQsbView();
                Workspace workspace = launcher.getWorkspace();
                QsbBlockerView blockerView = (QsbBlockerView)
                        workspace.findViewById(workspace.getEmbeddedQsbId());
                if (blockerView != null) {
                    blockerView.setDateVisibility();
                }
            }
        }
    }

    /**
     * When spring-loaded drag mode ends, the transition effect is reapplied and, in shadow mode,
     * the hotseat shadow is redrawn.
     */
    public void onExitSpringLoadedDragMode() {
        launcher.reloadTransitionEffect();
        setHotseatShadowBackground();
    }

    public void setHotseatShadowBackground() {
        if (profile.isHotseatIconShadowBackground) {
            launcher.getHotseat().setShadowBackground();
        }
    }

    /**
     * Only a VISIBLE bar is made INVISIBLE; a GONE bar is left alone, matching showStatusBarView,
     * which only restores an INVISIBLE one.
     */
    public void hideStatusBarView() {
        View statusBarView = launcher.getAppsView().getStatusBarView();
        if (statusBarView != null) {
            int visibility = statusBarView.getVisibility();
            if (visibility == View.VISIBLE) {
                statusBarView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showStatusBarView() {
        View statusBarView = launcher.getAppsView().getStatusBarView();
        if (statusBarView != null && statusBarView.getVisibility() == View.INVISIBLE) {
            statusBarView.setVisibility(View.VISIBLE);
        }
    }

    public void showSearchButton() {
        AllAppsContainerView view = launcher.getAppsView();
        view.getExtender().setFloatingVisibility();
    }

    /**
     * Runs the icon shape task with an empty icon pack array.
     */
    public void setIconShape() {
        IconShapeTask task = new IconShapeTask(launcher, launcher.getIconCache());
        task.execute(new IconPackInfo[0]);
    }

    /**
     * Apps picked in the folder's pickers: added to the folder (event 206) or the one app taken
     * out of it (event 207), in favorites and on the folder icon at once.
     */
    public void onFolderItemsPicked(FolderEventModel model) {
        final long folderId = model.getFolderId();
        // A one-element array lets the anonymous operator hand the found icon back, since a
        // captured local must be final.
        final FolderIcon[] icon = new FolderIcon[1];
        // Looks for the workspace folder icon whose item id equals the event's folder id; if none
        // is found, the event is dropped.
        launcher.getWorkspace().mapOverItems(false, new Workspace.ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View v) {
                if (v instanceof FolderIcon && info.id == folderId) {
                    icon[0] = (FolderIcon) v;
                    return true;
                }
                return false;
            }
        });
        if (icon[0] == null) {
            return;
        }
        FolderExtender extender = icon[0].getFolder().getExtender();
        if (model.isRemove()) {
            // Iterates over a copy of the contents so the loop stays valid if removeItemFolder
            // changes the folder's list. Only the first item with the given component is removed,
            // and then the method returns.
            for (ShortcutInfo item : new ArrayList<>(icon[0].getFolder().getInfo().contents)) {
                if (model.getComponentName().equals(item.getTargetComponent())) {
                    extender.removeItemFolder(item, folderId);
                    return;
                }
            }
            return;
        }
        // For each picked component, the first drawer app with that component and the event's
        // profile serial is added as a new shortcut. Names with no match are skipped, and a name
        // listed twice is added twice.
        for (ComponentName name : model.getList()) {
            for (AppInfo app : launcher.getApp().getModel().getAllApps()) {
                if (name.equals(app.componentName)
                        && UserHandleCompat.getUserSerial(launcher, app.user) == model.getProfileId()) {
                    extender.addItemFolder(new ShortcutInfo(app));
                    break;
                }
            }
        }
    }
}
