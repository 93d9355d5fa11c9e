/*
 * Builds the long-press action popup for a folder icon or an all-apps icon. Each static method
 * first refuses to open a second popup while one is open, then collects an ordered list of action
 * ids. It inflates the container layout, attaches it hidden to the drag layer, and passes the ids
 * to the layout to populate and show. The returned layout is null whenever nothing was opened.
 */
package com.java.launcher.shortcuts;

import android.view.View;

import com.java.launcher.AppInfo;
import com.java.launcher.BubbleTextView;
import com.java.launcher.ItemInfo;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.UninstallDropTarget;
import com.java.launcher.folder.FolderIcon;
import com.java.launcher.preference.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class DeepShortcutExtender {
    private DeepShortcutsLayout container;

    public DeepShortcutExtender(DeepShortcutsLayout container) {
        this.container = container;
    }

    /**
     * The folder popup always gets three actions in this order: remove, edit, then folder
     * settings. The result is null only when another container was already open.
     */
    public static DeepShortcutsContainer showForFolderIcon(FolderIcon icon) {
        Launcher launcher = Launcher.getLauncher(icon.getContext());
        DeepShortcutsLayout layout = null;

        if (launcher.getOpenShortcutsContainer() != null) {
            // There is already an open deep shortcuts container, so ignore this call.
            icon.clearFocus();
        } else {
            List<String> shortcutIds = new ArrayList<>();
            shortcutIds.add(PrefUtils.ACTION_SHORTCUT_REMOVE);
            shortcutIds.add(PrefUtils.ACTION_SHORTCUT_EDIT);
            shortcutIds.add(PrefUtils.ACTION_SHORTCUT_FOLDER_SETTING);
            if (!shortcutIds.isEmpty()) {
                // Inflated with attachToRoot false so the drag layer supplies layout params, while
                // the view itself is added explicitly just after.
                layout = (DeepShortcutsLayout) launcher.getLayoutInflater().inflate(
                        R.layout.deep_shortcuts_container, launcher.getDragLayer(), false);
                // The view is attached while invisible, so it is in the hierarchy before the
                // populate call below fills it.
                layout.setVisibility(View.INVISIBLE);
                launcher.getDragLayer().addView(layout);
                layout.populateFolderAndShow(icon, shortcutIds);
            }
        }
        return layout;
    }

    /**
     * Returns null if a container is already open or the icon has no tag. Otherwise the list
     * starts with uninstall or remove, followed by edit, info and setting. For example, an
     * uninstallable AppInfo gives four ids, an AppInfo that cannot be uninstalled gives three, and
     * any other item gives remove plus the three.
     */
    public static DeepShortcutsContainer showForAllAppsIcon(BubbleTextView icon) {
        Launcher launcher = Launcher.getLauncher(icon.getContext());
        DeepShortcutsLayout layout = null;

        if (launcher.getOpenShortcutsContainer() != null) {
            // There is already an open deep shortcuts container, so ignore this call.
            icon.clearFocus();
        } else {
            // The tag is cast before the null check, so a non-null tag that is not an ItemInfo
            // throws ClassCastException here.
            ItemInfo info = (ItemInfo) icon.getTag();
            if (info != null) {
                List<String> shortcutIds = new ArrayList<>();

                // Only AppInfo items get the uninstall choice; every other tagged item gets remove
                // instead.
                if (icon.getTag() instanceof AppInfo) {
                    // Only offer uninstall when the app can actually be uninstalled.
                    if (UninstallDropTarget.supportsDrop(launcher, info)) {
                        shortcutIds.add(PrefUtils.ACTION_SHORTCUT_UNINSTALL);
                    }
                } else {
                    shortcutIds.add(PrefUtils.ACTION_SHORTCUT_REMOVE);
                }
                info.getIntent();
                shortcutIds.add(PrefUtils.ACTION_SHORTCUT_EDIT);
                shortcutIds.add(PrefUtils.ACTION_SHORTCUT_INFO);
                shortcutIds.add(PrefUtils.ACTION_SHORTCUT_SETTING);
                layout = (DeepShortcutsLayout) launcher.getLayoutInflater().inflate(
                        R.layout.deep_shortcuts_container, launcher.getDragLayer(), false);
                layout.setVisibility(View.INVISIBLE);
                launcher.getDragLayer().addView(layout);
                layout.populateAllAppsAndShow(icon, shortcutIds);
            }
        }
        return layout;
    }
}
