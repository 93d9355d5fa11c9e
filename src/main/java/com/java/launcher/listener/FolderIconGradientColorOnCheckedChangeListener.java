package com.java.launcher.listener;

import android.content.Context;
import android.widget.CompoundButton;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.activity.FolderIconLayoutViewActivity;
import com.java.launcher.util.PreferenceUtils;

/**
 * Captures the folder activity's profile, preferences and context; toggling the switch currently
 * does nothing.
 */
public class FolderIconGradientColorOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    FolderIconLayoutViewActivity fragment;
    PreferenceUtils utils;
    Context context;
    DeviceProfile grid;
    InvariantDeviceProfile invariant;

    public FolderIconGradientColorOnCheckedChangeListener(FolderIconLayoutViewActivity fragment) {
        this.fragment = fragment;
        this.grid = fragment.profile;
        this.context = fragment;
        this.utils = fragment.utils;
        this.invariant = fragment.invariant;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

}
