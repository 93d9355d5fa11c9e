/*
 * Keeps the dock background and label switches in step across the settings screen, the shared
 * InvariantDeviceProfile and stored preferences. Each background handler first adjusts the other
 * controls on the activity, then writes the same flags to the profile and to PreferenceUtils, and
 * finally asks the activity to redraw the dock. Normal, gradient and icon-shadow backgrounds are
 * kept mutually exclusive by clearing the other flags.
 */
package com.java.launcher.preference;

import android.graphics.Color;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.activity.DockIconLayoutActivity;
import com.java.launcher.util.PreferenceUtils;

public class DockIconLayoutPreferenceService {

    private DockIconLayoutActivity activity;
    private InvariantDeviceProfile invariant;
    private PreferenceUtils utils;
    private DeviceProfile profile;

    /**
     * The activity's invariant, utils and profile are read only once, so they must be set on the
     * activity before this service is built.
     */
    public DockIconLayoutPreferenceService(DockIconLayoutActivity activity) {
        this.activity = activity;
        this.invariant = activity.invariant;
        this.utils = activity.utils;
        this.profile = activity.profile;
    }

    public static void loadIconApps(DockIconLayoutActivity activity) {
        activity.dockView.showIconPreview(3);
    }

    /**
     * Checking turns off the shadow switch and the gradient, blur and random modes. Unchecking
     * only collapses the layout, so with both normal and gradient off, no background flag is left
     * on.
     */
    public void onNormalChecked(boolean isChecked) {
        if (isChecked) {
            activity.shadowBgSwitch.setChecked(false);
            activity.setGradientEnabled(false);
            activity.mNormalBgLayout.setNormalColor(activity.backgroundColor);
            activity.disabledBlurBackground();
            activity.disabledRandomBackground();
        }
        activity.mNormalBgLayout.initExpandLayout(isChecked);
        invariant.setHotseatNormalBg(isChecked);
        invariant.setHotseatGradientBg(false);
        invariant.setHotseatIconShadowBg(false);
        // The saved values mirror the profile flags set just above, so stored and live state
        // agree.
        utils.setBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND, isChecked);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_GRADIENT_BACKGROUND, false);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_ICON_SHADOW_BACKGROUND, false);
        // The dock is redrawn last, after every flag is in place.
        activity.setDockBackground();
    }

    public void onGradientChecked(boolean isChecked) {
        if (isChecked) {
            activity.shadowBgSwitch.setChecked(false);
            activity.mNormalBgLayout.initNormalSwitch(false);
            activity.disabledBlurBackground();
            activity.disabledRandomBackground();
        }
        activity.mGradientLayout.initExpandLayout(isChecked);
        invariant.setHotseatGradientBg(isChecked);
        invariant.setHotseatNormalBg(false);
        invariant.setHotseatIconShadowBg(false);
        // Normal and shadow are cleared on both check and uncheck, matching the profile flags
        // above.
        utils.setBoolean(PrefUtils.HOTSEAT_IS_ICON_SHADOW_BACKGROUND, false);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND, false);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_GRADIENT_BACKGROUND, isChecked);
        activity.setDockBackground();
    }

    /**
     * Showing labels gives them white text and disables icon reflection; hiding them sets the text
     * to transparent. Either way, the dock layout is rebuilt afterwards.
     */
    public void onLabelChecked(boolean isChecked) {
        invariant.setHotseatShowLabel(isChecked);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_SHOW_LABEL, isChecked);
        int c = Color.WHITE;
        if (!isChecked) {
            c = Color.TRANSPARENT;
        } else {
            activity.disabledIconReflection();
        }
        activity.applyTextColor(c);
        activity.initDockLayout();
    }
}
