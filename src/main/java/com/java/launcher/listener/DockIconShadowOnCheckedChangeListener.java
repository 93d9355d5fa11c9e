/*
 * Switch listener for an icon-shadow dock background; it does nothing while the activity reports a
 * reset. Turning it on first switches off the normal, gradient, random and blur options through
 * the activity. Either way, the shadow flag follows the switch while the gradient and normal flags
 * are cleared, in the invariant profile and the preferences. Then the preview is redrawn and the
 * desktop is asked to reload the dock background.
 */
package com.java.launcher.listener;

import android.widget.CompoundButton;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.activity.DockIconLayoutActivity;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class DockIconShadowOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    DockIconLayoutActivity activity;
    DeviceProfile profile;
    InvariantDeviceProfile invariant;
    PreferenceUtils utils;

    public DockIconShadowOnCheckedChangeListener(DockIconLayoutActivity activity) {
        this.activity = activity;
        utils = activity.utils;
        invariant = activity.invariant;
        profile = activity.profile;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While the activity is resetting, toggles cause no flag writes, redraws or events.
        if (!activity.isReset()) {
            if (isChecked) {
                activity.mNormalBgLayout.initNormalSwitch(false);
                activity.setGradientEnabled(false);
                activity.disabledRandomBackground();
                activity.disabledBlurBackground();
            }
            // These writes run after the activity calls above, so they are the values that remain.
            // Unchecking leaves shadow, gradient and normal all off.
            invariant.setHotseatIconShadowBg(isChecked);
            invariant.setHotseatGradientBg(false);
            invariant.setHotseatNormalBg(false);
            utils.setBoolean(PrefUtils.HOTSEAT_IS_ICON_SHADOW_BACKGROUND, isChecked);
            utils.setBoolean(PrefUtils.HOTSEAT_IS_GRADIENT_BACKGROUND, false);
            utils.setBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND, false);
            activity.setDockBackground();
            // Ask the desktop to reload the dock background
            SubscribeEventMain eventMain = new SubscribeEventMain(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_BACKGROUND_CHANGE);
            EventBus.getDefault().post(eventMain);
        }
    }
}
