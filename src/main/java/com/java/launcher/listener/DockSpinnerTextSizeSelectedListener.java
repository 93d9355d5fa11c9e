/*
 * Spinner listener for the dock label text size. It reads the device profile from the running
 * launcher. It ignores selections while icon reflection is on or when the position equals the
 * stored one, which defaults to 1. Otherwise it derives a pixel size, applies it to the invariant
 * profile, saves the size and position, and flags the workspace for reload.
 */
package com.java.launcher.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.SettingsActivity;
import com.java.launcher.activity.DockIconLayoutActivity;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;

public class DockSpinnerTextSizeSelectedListener implements AdapterView.OnItemSelectedListener {
    /**
     * This initializer runs before the constructor, which reads grid from it, so a launcher must
     * be running when the listener is built.
     */
    Launcher mLauncher = LauncherAppState.getInstance().getLauncher();
    DeviceProfile grid;
    InvariantDeviceProfile invariant;
    Activity activity;
    DockIconLayoutActivity fragment;
    PreferenceUtils utils;

    public DockSpinnerTextSizeSelectedListener(DockIconLayoutActivity fragment) {
        this.fragment = fragment;
        grid = mLauncher.getDeviceProfile();
        activity = fragment;
        invariant = fragment.invariant;
        utils = fragment.utils;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // With reflection on, labels are hidden, so size selections are neither applied nor saved,
        // and the stored position stays unchanged.
        if (!grid.isHotseatIconReflection) {
            int prefIndex = utils.getInt(PrefUtils.HOTSEAT_TEXT_SIZE_POSITION, 1);

            if (prefIndex != position) {
                setTextSize(position);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setTextSize(int position) {
        // Position 0 shrinks by 10 percent, 1 keeps the default, 2 grows by 15 percent and 3 by 20
        // percent; other positions keep the default. Example with both sizes at 30: 0 gives 27, 2
        // gives 34 (4.5 truncated to 4) and 3 gives 36.
        int calculationSize = grid.hotseatDefaultTextSizePx;
        if (position == 1) {
            calculationSize = grid.hotseatDefaultTextSizePx;
        } else if (position == 0) {
            Double ratio = 0.1;
            Double scaleIconSize = ratio * grid.hotseatIconTextSizePx;
            calculationSize = grid.hotseatDefaultTextSizePx - scaleIconSize.intValue();
        } else if (position == 2) {
            Double ratio = 0.15;
            Double scaleIconSize = ratio * grid.hotseatIconTextSizePx;
            calculationSize = grid.hotseatDefaultTextSizePx + scaleIconSize.intValue();
        } else if (position == 3) {
            Double ratio = 0.2;
            Double scaleIconSize = ratio * grid.hotseatIconTextSizePx;
            calculationSize = grid.hotseatDefaultTextSizePx + scaleIconSize.intValue();
        }
        invariant.setHotseatTextSizePx(calculationSize);
        utils.setInt(PrefUtils.HOTSEAT_TEXT_SIZE, calculationSize);
        utils.setInt(PrefUtils.HOTSEAT_TEXT_SIZE_POSITION, position);
        SettingsActivity.RELOAD_WORKSPACE = true;
    }
}
