/*
 * Handles the folder icon switches on the folder layout screen. Each handler updates its
 * expandable editor, the InvariantDeviceProfile flag and the matching stored preference, then
 * redraws the folder background. Normal and gradient fills exclude each other, while the border
 * flag is independent of both.
 */
package com.java.launcher.preference;

import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.activity.FolderIconLayoutViewActivity;
import com.java.launcher.util.PreferenceUtils;

public class FolderIconLayoutPreferenceService {

    private FolderIconLayoutViewActivity activity;
    private InvariantDeviceProfile invariant;
    private PreferenceUtils utils;

    /**
     * Invariant and utils are copied from the activity at construction, so both must be ready
     * first.
     */
    public FolderIconLayoutPreferenceService(FolderIconLayoutViewActivity activity) {
        this.activity = activity;
        this.invariant = activity.invariant;
        this.utils = activity.utils;
    }

    public static void loadIconApps(FolderIconLayoutViewActivity activity) {
        activity.dockView.showIconPreview(2);
    }

    /**
     * Normal is cleared in the profile and prefs whatever the new state is; checking also turns
     * the normal switch off.
     */
    public void onGradientChecked(boolean isChecked) {
        if (isChecked) {
            activity.mNormalBgLayout.initNormalSwitch(false);
        }
        activity.mGradientLayout.initExpandLayout(isChecked);
        invariant.setFolderGradientBackground(isChecked);
        invariant.setFolderNormalBackground(false);
        utils.setBoolean(PrefUtils.DESKTOP_FOLDER_ICON_NORMAL_BACKGROUND, false);
        utils.setBoolean(PrefUtils.DESKTOP_FOLDER_ICON_GRADIENT_BACKGROUND, isChecked);
        activity.setFolderBackground();
    }

    /**
     * Checking disables gradient and loads the activity's current background colour into the
     * editor before it expands.
     */
    public void onNormalChecked(boolean isChecked) {
        if (isChecked) {
            activity.setGradientEnabled(false);
            activity.mNormalBgLayout.setNormalColor(activity.backgroundColor);
        }
        activity.mNormalBgLayout.initExpandLayout(isChecked);
        invariant.setFolderNormalBackground(isChecked);
        invariant.setFolderGradientBackground(false);
        utils.setBoolean(PrefUtils.DESKTOP_FOLDER_ICON_NORMAL_BACKGROUND, isChecked);
        utils.setBoolean(PrefUtils.DESKTOP_FOLDER_ICON_GRADIENT_BACKGROUND, false);
        activity.setFolderBackground();
    }

    /**
     * Touches no fill flags, so a border can sit over a normal fill, a gradient fill or no fill.
     */
    public void onBorderChecked(boolean isChecked) {
        activity.mBorderLayout.initExpandLayout(isChecked);
        invariant.setUseFolderBorder(isChecked);
        utils.setBoolean(PrefUtils.DESKTOP_USER_FOLDER_BORDER, isChecked);
        activity.setFolderBackground();
    }
}
