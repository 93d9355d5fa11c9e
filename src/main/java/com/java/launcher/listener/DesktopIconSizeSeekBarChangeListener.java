/*
 * Seek bar listener that scales the desktop icon size. Progress is mapped to a percentage using
 * the activity's min and step, and that percentage scales the profile's default icon size. While
 * dragging, the result is only pushed to the invariant profile. On release it is recomputed, saved
 * with the percentage, and the workspace is flagged for reload.
 */
package com.java.launcher.listener;

import android.widget.SeekBar;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.SettingsActivity;
import com.java.launcher.activity.DesktopIconLayoutPreferenceActivity;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;

public class DesktopIconSizeSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    InvariantDeviceProfile invariant;
    DeviceProfile grid;
    DesktopIconLayoutPreferenceActivity activity;
    PreferenceUtils utils;

    public DesktopIconSizeSeekBarChangeListener(DesktopIconLayoutPreferenceActivity activity) {
        this.activity = activity;
        grid = activity.profile;
        invariant = activity.invariant;
        utils = activity.utils;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: with min 50, step 10 and progress 3 the percentage is 80; a default of 101 px
        // gives 80.8, which intValue truncates to 80.
        int iconSize = activity.min + (activity.step * progress);
        Double ratio = (double) iconSize / 100;
        Double scaleIconSize = ratio * grid.defaultIconSizePx;
        invariant.setDeskIconSizePx(scaleIconSize.intValue());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int iconSize = activity.min + (seekBar.getProgress() * activity.step);
        Double ratio = (double) iconSize / 100;
        Double scaleIconSize = ratio * grid.defaultIconSizePx;
        invariant.setDeskIconSizePx(scaleIconSize.intValue());
        utils.setInt(PrefUtils.DESKTOP_ICON_SIZE, scaleIconSize.intValue());
        // Saves the percentage, not the raw seek bar progress, so whatever restores the seek bar
        // must map it back through min and step.
        utils.setInt(PrefUtils.DESKTOP_ICON_SIZE_SEEKBAR_POSITION, iconSize);
        SettingsActivity.RELOAD_WORKSPACE = true;
    }
}
