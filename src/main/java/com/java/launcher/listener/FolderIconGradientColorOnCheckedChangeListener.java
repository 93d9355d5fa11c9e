/*
 * Switch listener for a folder icon gradient. At construction it gathers the activity's device
 * profile, invariant profile and preference helper, and keeps the activity as both activity and
 * context. It takes no action when toggled.
 */
package com.java.launcher.listener;

import android.content.Context;
import android.widget.CompoundButton;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.activity.FolderIconLayoutViewActivity;
import com.java.launcher.util.PreferenceUtils;

public class FolderIconGradientColorOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    FolderIconLayoutViewActivity activity;
    PreferenceUtils utils;
    Context context;
    DeviceProfile grid;
    InvariantDeviceProfile invariant;

    public FolderIconGradientColorOnCheckedChangeListener(FolderIconLayoutViewActivity activity) {
        this.activity = activity;
        this.grid = activity.profile;
        this.context = activity;
        this.utils = activity.utils;
        this.invariant = activity.invariant;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

}
