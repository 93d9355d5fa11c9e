/*
 * Spinner listener for the desktop label text size. A selection that differs from the stored
 * position, which defaults to 1, is turned into a pixel size based on the profile's default text
 * size. That size is applied to the invariant profile and saved with its position, and the
 * workspace is flagged for reload.
 */
package com.java.launcher.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.SettingsActivity;
import com.java.launcher.activity.DesktopIconLayoutPreferenceActivity;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;

public class DesktopSpinnerTextSizeSelectedListener implements AdapterView.OnItemSelectedListener {

    InvariantDeviceProfile invariant;
    DeviceProfile grid;
    Activity activity;
    DesktopIconLayoutPreferenceActivity fragment;
    PreferenceUtils utils;

    public DesktopSpinnerTextSizeSelectedListener(DesktopIconLayoutPreferenceActivity fragment) {
        this.fragment = fragment;
        this.invariant = fragment.invariant;
        grid = fragment.profile;
        activity = fragment;
        utils = fragment.utils;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int prefIndex = utils.getInt(PrefUtils.DESKTOP_TEXT_SIZE_POSITION, 1);

        // Skipping a position equal to the stored one avoids rewriting the size, and needlessly
        // reloading the workspace, when the spinner reports its existing selection.
        if (position != prefIndex) {
            setTextSize(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setTextSize(int position) {
        // Position 0 shrinks by 10 percent, 1 keeps the default, 2 grows by 15 percent and 3 by 20
        // percent; any other position keeps the default. The offset comes from iconTextSizePx but
        // is applied to iconDefaultTextSizePx. Example with both at 40: 0 gives 36, 2 gives 46 and
        // 3 gives 48.
        int calculationSize = grid.iconDefaultTextSizePx;
        if (position == 1) {
            calculationSize = grid.iconDefaultTextSizePx;
        } else if (position == 0) {
            Double ratio = 0.1;
            Double scaleIconSize = ratio * grid.iconTextSizePx;
            calculationSize = grid.iconDefaultTextSizePx - scaleIconSize.intValue();
        } else if (position == 2) {
            Double ratio = 0.15;
            Double scaleIconSize = ratio * grid.iconTextSizePx;
            calculationSize = grid.iconDefaultTextSizePx + scaleIconSize.intValue();
        } else if (position == 3) {
            Double ratio = 0.2;
            Double scaleIconSize = ratio * grid.iconTextSizePx;
            calculationSize = grid.iconDefaultTextSizePx + scaleIconSize.intValue();
        }
        invariant.setDeskTextSizePx(calculationSize);
        utils.setInt(PrefUtils.DESKTOP_TEXT_SIZE, calculationSize);
        utils.setInt(PrefUtils.DESKTOP_TEXT_SIZE_POSITION, position);
        SettingsActivity.RELOAD_WORKSPACE = true;
    }
}
