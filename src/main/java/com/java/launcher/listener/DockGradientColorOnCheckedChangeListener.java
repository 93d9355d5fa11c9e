/*
 * Switch listener for a gradient dock background. Turning it on first unchecks the activity's
 * shadow switch. Either way, the gradient flag follows the switch while the normal and icon-shadow
 * flags are cleared, in both the invariant profile and the stored preferences. Then the settings
 * preview is redrawn and an event asks the desktop to reload the dock background.
 */
package com.java.launcher.listener;

import android.content.Context;
import android.widget.CompoundButton;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.activity.DockIconLayoutActivity;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class DockGradientColorOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    DockIconLayoutActivity activity;
    PreferenceUtils utils;
    Context context;
    DeviceProfile grid;
    InvariantDeviceProfile invariant;

    public DockGradientColorOnCheckedChangeListener(DockIconLayoutActivity activity) {
        this.activity = activity;
        this.grid = activity.profile;
        this.utils = activity.utils;
        this.context = activity;
        this.invariant = activity.invariant;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // setChecked fires any listener attached to that switch, so its handling runs first
            // and the flag writes below override it.
            activity.shadowBgSwitch.setChecked(false);
        }
        invariant.setHotseatGradientBg(isChecked);
        // Normal is cleared on both paths, so unchecking the gradient leaves all three background
        // flags off.
        invariant.setHotseatNormalBg(false);
        invariant.setHotseatIconShadowBg(false);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_ICON_SHADOW_BACKGROUND, false);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND, false);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_GRADIENT_BACKGROUND, isChecked);
        activity.setDockBackground();
        // Ask the desktop to reload the dock background
        SubscribeEventMain eventMain = new SubscribeEventMain(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_BACKGROUND_CHANGE);
        EventBus.getDefault().post(eventMain);
    }
}
