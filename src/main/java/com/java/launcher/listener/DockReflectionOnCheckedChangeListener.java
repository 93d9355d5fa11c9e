/*
 * Switch listener for the dock icon reflection; it does nothing while the activity reports a
 * reset. It sets the reflection flag on the invariant profile, adjusts the labels in the preview,
 * saves the flag and rebuilds the preview's dock layout. It then posts an event asking the desktop
 * to reload its dock preferences.
 */
package com.java.launcher.listener;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.activity.DockIconLayoutActivity;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class DockReflectionOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    DockIconLayoutActivity activity;
    DeviceProfile grid;
    InvariantDeviceProfile invariant;
    Context context;
    PreferenceUtils utils;

    public DockReflectionOnCheckedChangeListener(DockIconLayoutActivity activity) {
        this.activity = activity;
        this.grid = activity.profile;
        this.invariant = activity.invariant;
        this.context = activity;
        utils = activity.utils;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (!activity.isReset()) {
            if (isChecked) {
                invariant.setHotseatIconReflection(true);
                // Reflection hides the preview labels, and the dock text size listener ignores
                // selections while reflection is on.
                activity.mTextSizeLayout.showLabel(false);
            } else {
                invariant.setHotseatIconReflection(false);
                // Turning reflection off restores white labels, unless labels are set hidden, in
                // which case the text is made transparent.
                int applyColor = ContextCompat.getColor(context, android.R.color.white);
                if (!grid.isHotseatShowLabel) {
                    // Hidden labels get a transparent text color
                    applyColor = Color.TRANSPARENT;
                }
                activity.applyTextColor(applyColor);
            }
            // Saved on both paths after the preview is adjusted, so the stored flag always matches
            // the switch.
            utils.setBoolean(PrefUtils.HOTSEAT_IS_ICON_REFLECTION, isChecked);
            activity.initDockLayout();
            // Ask the desktop to reload the dock layout
            SubscribeEventMain eventMain = new SubscribeEventMain(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_PREFERENCE_CHANGE);
            EventBus.getDefault().post(eventMain);
        }
    }

}
