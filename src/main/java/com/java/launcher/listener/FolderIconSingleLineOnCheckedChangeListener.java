package com.java.launcher.listener;

import android.content.Context;
import android.widget.CompoundButton;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.activity.FolderIconLayoutViewActivity;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;

/**
 * Reads the device profile from the running launcher rather than the activity; toggling the switch
 * saves whether folder app labels keep to one line and redraws the preview and the folders.
 */
public class FolderIconSingleLineOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Requires a launcher instance to exist when this listener is created.
     */
    Launcher mLauncher = LauncherAppState.getInstance().getLauncher();
    FolderIconLayoutViewActivity activity;
    DeviceProfile grid;
    PreferenceUtils utils;
    InvariantDeviceProfile invariant;
    Context context;

    public FolderIconSingleLineOnCheckedChangeListener(FolderIconLayoutViewActivity activity) {
        this.activity = activity;
        grid = mLauncher.getDeviceProfile();
        utils = activity.utils;
        invariant = activity.invariant;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        invariant.setFolderIconTextSingleLine(isChecked);
        utils.setBoolean(PrefUtils.DESKTOP_FOLDER_ICON_TEXT_SINGLE_LINE, isChecked);
        activity.initDockLayout();
        FolderIconLayoutViewActivity.RELOAD_FOLDER = true;
    }

}
