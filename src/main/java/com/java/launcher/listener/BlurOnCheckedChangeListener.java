/*
 * Switch listener for a blurred dock background. It takes the device profile from the running
 * launcher and sets the three dock background flags on that profile so that exactly one is on:
 * blur when checked, normal when unchecked. It then writes matching flags to the profile's shared
 * preferences.
 */
package com.java.launcher.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.widget.CompoundButton;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.activity.DockIconLayoutActivity;
import com.java.launcher.preference.PrefUtils;

import java.util.ArrayList;

public class BlurOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    DockIconLayoutActivity activity;
    Context context;
    DeviceProfile grid;
    /**
     * This field initializer runs before the constructor body, so a launcher must already be
     * running when the listener is built; the constructor then reads grid and its preferences from
     * it.
     */
    Launcher mLauncher = LauncherAppState.getInstance().getLauncher();
    SharedPreferences preference;
    ArrayList<Object> paletteColors = new ArrayList<>();

    public BlurOnCheckedChangeListener(DockIconLayoutActivity activity) {
        this.activity = activity;
        grid = mLauncher.getDeviceProfile();
        preference = grid.preferences;
        context = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        SharedPreferences.Editor editor = grid.preferences.edit();
        // A transparent color, saved as the blur color only when the switch is turned off, so no
        // blur tint remains stored.
        int disableColor = ContextCompat.getColor(mLauncher, android.R.color.transparent);

        if (isChecked) {
            grid.isHotseatGradientBackground = false;
            grid.isHotseatNormalBackground = false;
            grid.isHotseatBlurBackground = true;

            editor.putBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND, false).apply();
            editor.putBoolean(PrefUtils.HOTSEAT_IS_GRADIENT_BACKGROUND, false).apply();
        } else {
            grid.isHotseatGradientBackground = false;
            grid.isHotseatNormalBackground = true;
            grid.isHotseatBlurBackground = false;

            editor.putBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND, true).apply();
            editor.putBoolean(PrefUtils.HOTSEAT_IS_GRADIENT_BACKGROUND, false).apply();
            editor.putInt(PrefUtils.HOTSEAT_BLUR_COLOR, disableColor).apply();
        }
        // Runs on both paths after the branch writes, so the stored blur flag always equals the
        // switch state.
        editor.putBoolean(PrefUtils.HOTSEAT_IS_BLUR_BACKGROUND, isChecked).apply();
    }
}
