/*
 * Abstract base for switch listeners. At construction it copies the activity's invariant profile,
 * device profile and preference helper into public fields, so subclasses only implement
 * onCheckedChanged.
 */
package com.java.launcher.listener;

import android.widget.CompoundButton;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.activity.AppLayoutActivity;
import com.java.launcher.util.PreferenceUtils;

public abstract  class BaseOnCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public InvariantDeviceProfile invariant;
    public DeviceProfile profile;
    public PreferenceUtils utils;

    /**
     * The references are read once here, so a listener keeps the objects the activity held when it
     * was built.
     */
    public  BaseOnCheckedListener(AppLayoutActivity activity){
        this.invariant = activity.invariant;
        this.profile = activity.profile;
        this.utils = activity.utils;
    }
}
