/*
 * Builds and shows a pop-up menu of action shortcuts (settings, edit, remove, uninstall, info)
 * anchored to a folder icon or an app icon. The static showForIcon methods refuse to open a second
 * menu, inflate this container, add it invisible to the drag layer and hand off to
 * populateAndShow. The two populate methods run on the main thread: they pick a color swatch,
 * inflate one empty row per id up to ShortcutFilter.MAX_SHORTCUTS, measure, position next to the
 * icon, add a triangular arrow, animate open and defer the icon's drag. They then build
 * ShortcutInfoCompat entries on the model's worker looper, sort and filter them, reverse them when
 * the menu sits above the icon, and post one Runnable per entry back to the main thread to fill
 * the row at that index.
 */
package com.java.launcher.shortcuts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.java.launcher.AppInfo;
import com.java.launcher.BubbleTextView;
import com.java.launcher.FastBitmapDrawable;
import com.java.launcher.ItemInfo;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherModel;
import com.java.launcher.R;
import com.java.launcher.ShortcutInfo;
import com.java.launcher.Utilities;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.folder.Folder;
import com.java.launcher.folder.FolderIcon;
import com.java.launcher.graphics.TriangleShape;
import com.java.launcher.model.DeepShortcutsSwatch;
import com.java.launcher.preference.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A drop down menu that shows shortcuts for an icon.
 */
public class DeepShortcutsLayout extends DeepShortcutsContainer {
    /**
     * One extender instance is shared by every row built in populateAllAppsAndShow; rows from the
     * folder path never receive it.
     */
    private DeepShortcutExtender shortcutExtender = new DeepShortcutExtender(this);

    /**
     * Both shorter constructors chain to the three-argument one, so any setup belongs there or in
     * the superclass.
     */
    public DeepShortcutsLayout(Context context) {
        this(context, null, 0);
    }

    public DeepShortcutsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeepShortcutsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fills and opens the menu for a folder icon. The steps must keep their order: rows are added
     * before measure, measure comes before the orientation step, and the arrow and its pivot come
     * after it because addArrowView and the pivot read mIsAboveIcon and mIsLeftAligned. Row
     * contents arrive later by index from the worker thread.
     */
    public void populateFolderAndShow(final FolderIcon originalIcon,
                                      final List<String> ids) {
        Resources resources = getResources();
        int arrowWidth = resources.getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_width);
        int arrowHeight = resources.getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_height);
        int arrowHorizontalOffset = resources.getDimensionPixelSize(
                R.dimen.deep_shortcuts_arrow_horizontal_offset);
        int arrowVerticalOffset = resources.getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_vertical_offset);

        DeepShortcutsSwatch swatch = null;

        // Dynamic mode derives colors from the icon bitmap, light mode uses fixed light colors,
        // and any other mode, or dynamic mode with no usable drawable or bitmap, falls through to
        // the dark colors below.
        if (profile.shortcutColor == PrefUtils.SHORTCUT_DYNAMIC) {
            if (originalIcon.mReferenceDrawable != null) {
                // The cast requires the folder's reference drawable to be a FastBitmapDrawable;
                // any other drawable type throws ClassCastException here.
                FastBitmapDrawable drawable = (FastBitmapDrawable) originalIcon.mReferenceDrawable;
                if (drawable.mBitmap != null) {
                    // derive the menu colors from the icon bitmap
                    swatch = Utilities.getColorApp(drawable.mBitmap);
                }
            }
        } else if (profile.shortcutColor == PrefUtils.SHORTCUT_LIGHT) {
            int bg = ContextCompat.getColor(mLauncher, R.color.light_background);
            int txt = ContextCompat.getColor(mLauncher, R.color.light_text_color);
            swatch = new DeepShortcutsSwatch(bg, txt);
        }

        // Fallback so the swatch is never null when the rows and the arrow color use it.
        if (swatch == null) {
            int bg = ContextCompat.getColor(mLauncher, R.color.dark_background);
            int txt = ContextCompat.getColor(mLauncher, R.color.dark_text_color);
            swatch = new DeepShortcutsSwatch(bg, txt);
        }

        int spacing = getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_spacing);

        LayoutInflater inflater = mLauncher.getLayoutInflater();
        // The row count is the number of ids capped at MAX_SHORTCUTS; ids beyond the cap get no
        // row and are skipped by the worker loop too, since it uses the same bound.
        int numShortcuts = Math.min(ids.size(), ShortcutFilter.MAX_SHORTCUTS);
        if (!ids.isEmpty()) {
            for (int i = 0; i < numShortcuts; ++i) {
                DeepShortcutViewItem shortcut = (DeepShortcutViewItem) inflater.inflate(R.layout.deep_shortcut,
                        this, false);
                // Spacing goes below every row except the last, so with three rows only the first
                // two get a bottom margin and the menu has no trailing gap.
                if (i < numShortcuts - 1) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) shortcut.getLayoutParams();
                    lp.bottomMargin = spacing;
                }
                shortcut.getBubbleText().setAccessibilityDelegate(mAccessibilityDelegate);
                // Rows are inflated as empty placeholders now so the menu can be measured and
                // placed at once; their text and icon are filled in later by
                // UpdateFolderShortcutChild.
                shortcut.setDeepTextAndBackgroundColor(swatch, true);
                // icon background depends on the color scheme
                if (profile.shortcutColor == PrefUtils.SHORTCUT_DYNAMIC) {
                    // colors taken from the icon
                    shortcut.setIconViewBackground(true);
                } else {
                    // light or dark menu
                    shortcut.setIconViewBackground(false);
                }
                addView(shortcut);
            }
        }
        // The spoken description uses the row count, not the number of entries that survive
        // filtering on the worker thread.
        setContentDescription(getContext().getString(R.string.shortcuts_menu_description,
                numShortcuts, originalIcon.getContentDescription().toString()));

        // An UNSPECIFIED measure gives the menu its natural size, which the positioning step needs
        // to decide where it fits.
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        orientAboutFolderIcon(originalIcon, arrowHeight + arrowVerticalOffset);

        // The arrow is added after the rows; addArrowView places it at index 0 or at the end
        // depending on mIsAboveIcon.
        mArrow = addArrowView(arrowHorizontalOffset, arrowVerticalOffset, arrowWidth, arrowHeight);

        // The pivot sits at the arrow's horizontal center and on the edge that touches the menu:
        // its top edge when the arrow is the last child below the rows, its bottom edge when it is
        // the first child above them.
        mArrow.setPivotX(arrowWidth / 2);
        mArrow.setPivotY(mIsAboveIcon ? 0 : arrowHeight);

        // The cast holds because addArrowView always sets a ShapeDrawable as the arrow's
        // background; tinting it with the swatch background makes the arrow match the rows.
        ShapeDrawable shapeDrawable =  (ShapeDrawable) mArrow.getBackground();
        mBgUtils.setArrowColor(shapeDrawable, swatch.getBackgroundColor());

        animateOpen();

        // Defer the drag of the original icon.
        deferDrag(originalIcon);

        // Build the shortcuts on the worker thread

        final Looper workerLooper = LauncherModel.getWorkerLooper();
        // Row updates are posted through this main-thread handler because the views may only be
        // changed on the UI thread.
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        // The icon's tag must be an ItemInfo; its user is read here on the UI thread and captured
        // for the worker task.
        ItemInfo originalInfo = (ItemInfo) originalIcon.getTag();
        final UserHandleCompat user = originalInfo.user;

        // postAtFrontOfQueue puts this task ahead of work already waiting on the worker looper, so
        // the menu's contents are built before that backlog.
        new Handler(workerLooper).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Build list of shortcutInfo objects for shortcuts associated
                // with app
                List<ShortcutInfoCompat> shortcutAppInfos = new ArrayList<ShortcutInfoCompat>();
                // Each icon resource has a light, a dark and a default variant; the default is
                // used for dynamic mode and any other value.
                int dSetting = R.drawable.ic_shortcut_settings;
                if(profile.shortcutColor == PrefUtils.SHORTCUT_LIGHT) {
                    dSetting = R.drawable.ic_shortcut_settings_light;
                } else if(profile.shortcutColor == PrefUtils.SHORTCUT_DARK) {
                    dSetting = R.drawable.ic_shortcut_settings_dark;
                }
                int dEdit = R.drawable.ic_shortcut_edit;
                if(profile.shortcutColor == PrefUtils.SHORTCUT_LIGHT) {
                    dEdit = R.drawable.ic_shortcut_edit_light;
                } else if(profile.shortcutColor == PrefUtils.SHORTCUT_DARK) {
                    dEdit = R.drawable.ic_shortcut_edit_dark;
                }
                int dRemove = R.drawable.ic_remove_shortcut;
                if(profile.shortcutColor == PrefUtils.SHORTCUT_LIGHT) {
                    dRemove = R.drawable.ic_remove_shortcut_light;
                } else if(profile.shortcutColor == PrefUtils.SHORTCUT_DARK) {
                    dRemove = R.drawable.ic_remove_shortcut_dark;
                }

                // Only the first numShortcuts ids are read. An id matching none of the three
                // actions adds nothing, so the list can end up shorter than the row count and the
                // extra rows are never filled.
                for (int i = 0; i < numShortcuts; i++) {
                    if (ids.get(i).equals(PrefUtils.ACTION_SHORTCUT_FOLDER_SETTING)) {
                        // Each action passes its own fixed integer to getShortcutInfoCompat: edit
                        // 1, remove 2, settings 3.
                        shortcutAppInfos.add(profile.getShortcutInfoCompat(
                                PrefUtils.ACTION_SHORTCUT_FOLDER_SETTING, R.string.overview_settings,
                                dSetting, 3, user));
                    } else if (ids.get(i).equals(PrefUtils.ACTION_SHORTCUT_EDIT)) {
                        shortcutAppInfos.add(profile.getShortcutInfoCompat(
                                PrefUtils.ACTION_SHORTCUT_EDIT, R.string.edit,
                                dEdit, 1, user));
                    } else if (ids.get(i).equals(PrefUtils.ACTION_SHORTCUT_REMOVE)) {
                        shortcutAppInfos.add(profile.getShortcutInfoCompat(
                                PrefUtils.ACTION_SHORTCUT_REMOVE, R.string.remove_drop_target_label,
                                dRemove, 2, user));
                    }
                }

                // Sort shortcuts given their priority and filters out duplicates
                List<ShortcutInfoCompat> shortcuts = ShortcutFilter
                        .sortAndFilterShortcuts(shortcutAppInfos);

                // Above the icon the arrow is the last child, so the row nearest the icon is the
                // last one; reversing puts the first sorted entry there.
                if(mIsAboveIcon) {
                    Collections.reverse(shortcuts);
                }

                // Entry i fills row i; the index is the only link between the sorted list and the
                // placeholder rows.
                for (int i = 0; i < shortcuts.size(); i++) {
                    final ShortcutInfoCompat shortcut = shortcuts.get(i);
                    uiHandler.post(new UpdateFolderShortcutChild(originalIcon.getFolder(), i,
                            new UnbadgedShortcutInfo(shortcut, mLauncher)));
                }
            }
        });
    }

    /**
     * Fills and opens the menu for an app icon. It follows the same order as the folder version,
     * but takes its swatch from service, attaches the shared extender to each row, supports five
     * actions, and pairs every entry with a ShortcutInfo for the app.
     */
    public void populateAllAppsAndShow(final BubbleTextView originalIcon,
                                       final List<String> ids) {
        Resources resources = getResources();
        int arrowWidth = resources.getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_width);

        int arrowHeight = resources.getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_height);

        int arrowHorizontalOffset = resources.getDimensionPixelSize(
                R.dimen.deep_shortcuts_arrow_horizontal_offset);

        int arrowVerticalOffset = resources.getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_vertical_offset);

        DeepShortcutsSwatch swatch;

        // The swatch comes from service for this icon and is used as returned, with no dark
        // fallback as in the folder path.
        swatch = service.getSwatch(originalIcon);


        int spacing = getResources().getDimensionPixelSize(R.dimen.deep_shortcuts_spacing);

        LayoutInflater inflater = mLauncher.getLayoutInflater();
        int numShortcuts = Math.min(ids.size(), ShortcutFilter.MAX_SHORTCUTS);
        if (!ids.isEmpty()) {
            for (int i = 0; i < numShortcuts; ++i) {
                DeepShortcutViewItem shortcut = (DeepShortcutViewItem) inflater.inflate(R.layout.deep_shortcut,
                        this, false);
                // Same spacing rule as the folder path: every row but the last gets the bottom
                // margin.
                if (i < numShortcuts - 1) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) shortcut.getLayoutParams();
                    lp.bottomMargin = spacing;
                }
                // Attach the extender to each shortcut
                shortcut.setShortcutExtender(shortcutExtender);
                shortcut.getBubbleText().setAccessibilityDelegate(mAccessibilityDelegate);
                shortcut.setDeepTextAndBackgroundColor(swatch, true);
                // icon background depends on the color scheme
                if (profile.shortcutColor == PrefUtils.SHORTCUT_DYNAMIC) {
                    // colors taken from the icon
                    shortcut.setIconViewBackground(true);
                } else {
                    // light or dark menu
                    shortcut.setIconViewBackground(false);
                }
                addView(shortcut);
            }
        }
        setContentDescription(getContext().getString(R.string.shortcuts_menu_description,
                numShortcuts, originalIcon.getContentDescription()));

        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Positions the menu against a BubbleTextView rather than a folder icon; mIsAboveIcon and
        // mIsLeftAligned are read after this step.
        orientAboutIcon(originalIcon, arrowHeight + arrowVerticalOffset);

        mArrow = addArrowView(arrowHorizontalOffset, arrowVerticalOffset, arrowWidth, arrowHeight);

        mArrow.setPivotX(arrowWidth / 2);
        // Pivot on the arrow edge that meets the menu, chosen by the same mIsAboveIcon value that
        // decides the arrow's child index.
        mArrow.setPivotY(mIsAboveIcon ? 0 : arrowHeight);

        ShapeDrawable shapeDrawable =  (ShapeDrawable) mArrow.getBackground();
        // The arrow takes the swatch background so it blends with the rows.
        mBgUtils.setArrowColor(shapeDrawable, swatch.getBackgroundColor());

        animateOpen();

        // Defer the drag of the original icon.
        deferDrag(originalIcon);

        final Looper workerLooper = LauncherModel.getWorkerLooper();
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        ItemInfo originalInfo = (ItemInfo) originalIcon.getTag();
        // The user is read on the UI thread and captured for the worker task.
        final UserHandleCompat user = originalInfo.user;

        // Runs ahead of other pending worker tasks, as in the folder path.
        new Handler(workerLooper).postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Build list of shortcutInfo objects for shortcuts associated
                // with app
                List<ShortcutInfoCompat> shortcutAppInfos = new ArrayList<ShortcutInfoCompat>();
                // The integers passed here are settings 4, edit 1, uninstall 2, remove 2, info 3;
                // uninstall and remove share 2. Ids that match no action add nothing and leave
                // their rows empty.
                for (int i = 0; i < numShortcuts; i++) {
                    if (ids.get(i).equals(PrefUtils.ACTION_SHORTCUT_SETTING)) {
                        int drawable = R.drawable.ic_shortcut_settings;
                        if(profile.shortcutColor == PrefUtils.SHORTCUT_LIGHT) {
                            drawable = R.drawable.ic_shortcut_settings_light;
                        } else if(profile.shortcutColor == PrefUtils.SHORTCUT_DARK) {
                            drawable = R.drawable.ic_shortcut_settings_dark;
                        }
                        shortcutAppInfos.add(profile.getShortcutInfoCompat(
                                PrefUtils.ACTION_SHORTCUT_SETTING, R.string.overview_settings,
                                drawable, 4, user));
                    } else if (ids.get(i).equals(PrefUtils.ACTION_SHORTCUT_EDIT)) {
                        int drawable = R.drawable.ic_shortcut_edit;
                        if(profile.shortcutColor == PrefUtils.SHORTCUT_LIGHT) {
                            drawable = R.drawable.ic_shortcut_edit_light;
                        } else if(profile.shortcutColor == PrefUtils.SHORTCUT_DARK) {
                            drawable = R.drawable.ic_shortcut_edit_dark;
                        }
                        shortcutAppInfos.add(profile.getShortcutInfoCompat(
                                PrefUtils.ACTION_SHORTCUT_EDIT, R.string.edit,
                                drawable, 1, user));
                    } else if (ids.get(i).equals(PrefUtils.ACTION_SHORTCUT_UNINSTALL)) {
                        int drawable = R.drawable.ic_shortcut_delete;
                        if(profile.shortcutColor == PrefUtils.SHORTCUT_LIGHT) {
                            drawable = R.drawable.ic_shortcut_delete_light;
                        } else if(profile.shortcutColor == PrefUtils.SHORTCUT_DARK) {
                            drawable = R.drawable.ic_shortcut_delete_dark;
                        }
                        shortcutAppInfos.add(profile.getShortcutInfoCompat(
                                PrefUtils.ACTION_SHORTCUT_UNINSTALL, R.string.uninstall_drop_target_label,
                                drawable, 2, user));
                    } else if (ids.get(i).equals(PrefUtils.ACTION_SHORTCUT_REMOVE)) {
                        int drawable = R.drawable.ic_remove_shortcut;
                        if(profile.shortcutColor == PrefUtils.SHORTCUT_LIGHT) {
                            drawable = R.drawable.ic_remove_shortcut_light;
                        } else if(profile.shortcutColor == PrefUtils.SHORTCUT_DARK) {
                            drawable = R.drawable.ic_remove_shortcut_dark;
                        }
                        shortcutAppInfos.add(profile.getShortcutInfoCompat(
                                PrefUtils.ACTION_SHORTCUT_REMOVE, R.string.remove_drop_target_label,
                                drawable, 2, user));
                    } else if (ids.get(i).equals(PrefUtils.ACTION_SHORTCUT_INFO)) {
                        int drawable = R.drawable.ic_shortcut_info;
                        if(profile.shortcutColor == PrefUtils.SHORTCUT_LIGHT) {
                            drawable = R.drawable.ic_shortcut_info_light;
                        } else if(profile.shortcutColor == PrefUtils.SHORTCUT_DARK) {
                            drawable = R.drawable.ic_shortcut_info_dark;
                        }
                        shortcutAppInfos.add(profile.getShortcutInfoCompat(
                                PrefUtils.ACTION_SHORTCUT_INFO, R.string.app_info_drop_target_label,
                                drawable, 3, user));
                    }
                }

                // Sort shortcuts given their priority and filters out duplicates
                List<ShortcutInfoCompat> shortcuts = ShortcutFilter
                        .sortAndFilterShortcuts(shortcutAppInfos);

                // Reversed when above the icon so the first sorted entry lands in the row nearest
                // the icon.
                if(mIsAboveIcon) {
                    Collections.reverse(shortcuts);
                }

                // One ShortcutInfo for the app is built once and shared by every row. An AppInfo
                // tag is converted with makeShortcut; any other tag must already be a
                // ShortcutInfo, or the cast throws ClassCastException.
                final ShortcutInfo appShortcut;
                if (originalIcon.getTag() instanceof AppInfo) {
                    AppInfo info = (AppInfo) originalIcon.getTag();
                    appShortcut = info.makeShortcut();
                } else {
                    appShortcut = (ShortcutInfo) originalIcon.getTag();
                }


                // Each posted update carries its row index, the entry paired with the app
                // shortcut, and this layout.
                for (int i = 0; i < shortcuts.size(); i++) {
                    final ShortcutInfoCompat shortcut = shortcuts.get(i);
                    uiHandler.post(new UpdateAllAppsShortcutChild(i,
                            new UnbadgedShortcutInfo(shortcut, appShortcut, mLauncher),
                            DeepShortcutsLayout.this));
                }
            }
        });
    }

    /**
     * Opens the menu for an icon inside a folder. It returns null, after clearing the icon's
     * focus, when another menu is already open, and also returns null when the launcher reports no
     * ids for the item.
     */
    public static DeepShortcutsContainer showForIcon(Folder folder, BubbleTextView icon) {
        Launcher launcher = Launcher.getLauncher(icon.getContext());

        // Do nothing if a shortcuts container is already open
        DeepShortcutsContainer oldContainer = launcher.getOpenShortcutsContainer();

        if (oldContainer != null) {
            icon.clearFocus();
            return null;
        }

        // The icon's tag must be an ItemInfo; the launcher supplies the action ids for it.
        final List<String> ids = launcher.getShortcutIdsForItem((ItemInfo) icon.getTag());
        DeepShortcutsLayout container = null;

        if (!ids.isEmpty()) {
            container = (DeepShortcutsLayout) launcher
                    .getLayoutInflater().inflate(R.layout.deep_shortcuts_container,
                            launcher.getDragLayer(), false);
            // The container is added to the drag layer invisible, so it can be measured and placed
            // before it is seen.
            container.setVisibility(INVISIBLE);
            launcher.getDragLayer().addView(container);
            container.populateAndShow(folder, icon, ids);
        }

        return container;
    }


    /**
     * Opens the menu for a standalone icon, using the shortcuts the icon itself reports instead of
     * ids from the launcher. It returns null when a menu is already open, clearing focus first, or
     * when the icon has no shortcuts.
     */
    public static DeepShortcutsLayout showForIcon(BubbleTextView icon) {
        Launcher launcher = Launcher.getLauncher(icon.getContext());

        // Do nothing if a shortcuts container is already open
        DeepShortcutsContainer oldContainer = launcher.getOpenShortcutsContainer();

        if (oldContainer != null) {
            icon.clearFocus();
            return null;
        }

        List<ShortcutInfoCompatApp> shortcuts = icon.getShortcuts();
        DeepShortcutsLayout container = null;

        if (!shortcuts.isEmpty()) {
            container = (DeepShortcutsLayout) launcher
                    .getLayoutInflater().inflate(R.layout.deep_shortcuts_container,
                            launcher.getDragLayer(), false);
            // Added invisible, as in the folder variant, before population measures and places it.
            container.setVisibility(INVISIBLE);
            launcher.getDragLayer().addView(container);
            container.populateAndShow(icon, shortcuts);
        }

        return container;
    }

    /**
     * Builds the triangular arrow and inserts it at the end of the menu nearest the icon.
     * Horizontally it hugs the left or right edge with horizontalOffset as the inset; vertically
     * verticalOffset becomes the margin between the arrow and the rows.
     */
    @Override
    public View addArrowView(int horizontalOffset, int verticalOffset, int width, int height) {

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

        if (mIsLeftAligned) {
            lp.gravity = Gravity.LEFT;
            lp.leftMargin = horizontalOffset;
        } else {
            lp.gravity = Gravity.RIGHT;
            lp.rightMargin = horizontalOffset;
        }

        // Above the icon the arrow is the last child, so its top margin separates it from the
        // rows; below the icon it is the first child and the bottom margin does that.
        if(mIsAboveIcon) {
            lp.topMargin = verticalOffset;
        } else {
            lp.bottomMargin = verticalOffset;
        }

        View arrowView = new View(getContext());
        // The third argument is true only when the menu sits below the icon, so the triangle's
        // orientation follows the menu's side.
        ShapeDrawable triangle = new ShapeDrawable(TriangleShape.create(width, height, !mIsAboveIcon));

        arrowView.setBackground(triangle);
        // setElevation exists only from Lollipop on; matching the container's elevation gives the
        // arrow the same shadow depth.
        if (Utilities.ATLEAST_LOLLIPOP) {
            arrowView.setElevation(getElevation());
        }
        // Index getChildCount() appends the arrow below the rows when the menu is above the icon;
        // index 0 puts it on top when the menu is below.
        addView(arrowView, mIsAboveIcon ? getChildCount() : 0,  lp);

        return arrowView;
    }

    /**
     * Runnable to update a shortcut view of the menu from a folder.
     */
    public class UpdateFolderShortcutChild implements Runnable {
        /**
         * Captured from originalIcon.getFolder() on the worker thread and handed to the row on the
         * main thread.
         */
        private Folder mFolder;
        /**
         * Position of the target row as returned by getShortcutAt, matching the entry's index in
         * the sorted list.
         */
        private int mShortcutChildIndex;
        private UnbadgedShortcutInfo mShortcutChildInfo;

        public UpdateFolderShortcutChild(Folder folder, int shortcutChildIndex,
                                         UnbadgedShortcutInfo shortcutChildInfo) {
            mShortcutChildIndex = shortcutChildIndex;
            mShortcutChildInfo = shortcutChildInfo;
            mFolder = folder;
        }

        /**
         * Runs on the main thread through uiHandler. It looks up the placeholder row by index,
         * casts it to DeepShortcutViewItem, and lets the row apply the entry with the folder and
         * this layout.
         */
        @Override
        public void run() {
            DeepShortcutViewItem shortcutChild = (DeepShortcutViewItem) getShortcutAt(mShortcutChildIndex);
            shortcutChild.applyFolderShortcutInfo(mFolder, mShortcutChildInfo,
                    DeepShortcutsLayout.this);
        }
    }
}
