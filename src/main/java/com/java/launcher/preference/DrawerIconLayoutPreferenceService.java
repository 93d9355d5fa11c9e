/*
 * Applies the app drawer's background and dim choices by calling save and redraw methods on the
 * settings activity. There are two independent pairs, background normal/gradient and dim
 * normal/gradient. Within a pair, turning one on switches the other off, and every handler ends by
 * redrawing its own area.
 */
package com.java.launcher.preference;

import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.activity.AppsDrawerIconLayoutActivity;
import com.java.launcher.util.PreferenceUtils;

public class DrawerIconLayoutPreferenceService {

    AppsDrawerIconLayoutActivity activity;

    private InvariantDeviceProfile invariant;
    private PreferenceUtils utils;

    public DrawerIconLayoutPreferenceService(AppsDrawerIconLayoutActivity activity) {
        this.activity = activity;
        this.invariant = activity.invariant;
        this.utils = activity.utils;
    }

    public static void loadIconApps(AppsDrawerIconLayoutActivity activity) {
        activity.dockView.showIconPreview(0);
    }

    /**
     * Gradient is turned off and saved as false only on check. Blur is disabled with true here but
     * with false from onGradientChecked, and the background is redrawn either way.
     */
    public void onNormalChecked(boolean isChecked) {
        if (isChecked) {
            activity.setGradientEnabled(false);
            activity.saveEnabledGradientBg(false);
            activity.mNormalBgLayout.setNormalColor(activity.backgroundColor);
        }
        activity.mNormalBgLayout.initExpandLayout(isChecked);
        activity.saveEnabledNormalBg(isChecked);
        activity.disabledBlurBackground(true);
        activity.setAllAppsBackground();
    }

    /**
     * Dim gradient is saved as false even when unchecking, so turning normal dim off leaves no dim
     * mode saved.
     */
    public void onDimNormalChecked(boolean isChecked) {
        if (isChecked) {
            activity.setDimGradientEnabled(false);
            activity.mDimNormalBgLayout.setNormalColor(activity.normalDimColor);
        }
        activity.mDimNormalBgLayout.initExpandLayout(isChecked);
        activity.saveEnabledNormalDim(isChecked);
        activity.saveEnabledDimGradientBg(false);
        activity.setDimBackground();
    }

    /**
     * On check, the normal switch is turned off and the gradient editor is loaded with the
     * activity's two current colours before it expands.
     */
    public void onGradientChecked(boolean isChecked) {
        if (isChecked) {
            activity.mNormalBgLayout.initNormalSwitch(false);
            activity.mGradientLayout.initGradientColor(activity.gradientColor1, activity.gradientColor2);
        }
        activity.mGradientLayout.initExpandLayout(isChecked);
        activity.saveEnabledGradientBg(isChecked);
        activity.saveEnabledNormalBg(false);
        activity.disabledBlurBackground(false);
        activity.setAllAppsBackground();
    }

    /**
     * Unlike onGradientChecked, no colours are loaded into the dim gradient editor here.
     */
    public void onDimGradientChecked(boolean isChecked) {
        if (isChecked) {
            activity.mDimNormalBgLayout.initNormalSwitch(false);
        }
        activity.mDimGradientLayout.initExpandLayout(isChecked);
        activity.saveEnabledDimGradientBg(isChecked);
        activity.saveEnabledNormalDim(false);
        activity.setDimBackground();
    }
}
