/*
 * Tests for the dock settings screen, checking that the dock icon count chosen in its number
 * dialog resizes the launcher's dock and is saved, and that the dialog's neutral button restores
 * the default. openDockSettings() is also used by DockIconLayoutTest to reach the dock screen from
 * the settings home screen. numberDialog() opens the count dialog and returns the latest dialog
 * shown.
 */
package com.java.launcher.activity;

import static com.java.launcher.activity.DesktopSettingsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.CellLayout;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.java.launcher.preference.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DockSettingsTest {
    private Launcher launcher;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(launcher);
    }

    /** Opens the dock settings from the settings home screen. */
    static PreferenceFragmentCompat openDockSettings() {
        // setup() runs the activity through create, start and resume so its preference fragment is
        // attached and clickable.
        SettingsActivity home = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat homeList = (PreferenceFragmentCompat) home.getSupportFragmentManager().findFragmentById(R.id.container);
        homeList.findPreference("dockPreference").performClick();
        // The click only records the started intent; the dock preference activity is then built
        // from that intent so it receives the same extras.
        Intent next = shadowOf(home).getNextStartedActivity();
        return (PreferenceFragmentCompat) Robolectric.buildActivity(DockPreferenceActivity.class, next).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private MaterialDialog numberDialog(PreferenceFragmentCompat fragment) {
        fragment.findPreference(PrefUtils.HOTSEAT_ICON_NUMBER).performClick();
        // The dialog is taken as the most recent one Robolectric saw, so this must run right after
        // the click.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void dockIconNumberShowsInDockAndResets() {
        launcher = LauncherTest.startLauncher();
        PreferenceFragmentCompat fragment = openDockSettings();
        MaterialDialog dialog = numberDialog(fragment);
        ((NumberPicker) dialog.findViewById(R.id.dockNumberPicker)).setValue(5); // "7"
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        CellLayout dock = launcher.getHotseat().getContent();
        // Both the live dock grid width and the stored preference must show the new count.
        assertEquals(7, dock.getCountX());
        assertEquals(7, launcher.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0)
                .getInt(PrefUtils.HOTSEAT_ICON_NUMBER, 0));

        dialog = numberDialog(fragment);
        // Reopening the dialog maps the stored count of 7 back to picker position 5.
        assertEquals(5, ((NumberPicker) dialog.findViewById(R.id.dockNumberPicker)).getValue());
        dialog.getActionButton(DialogAction.NEUTRAL).performClick(); // reset to the default
        settle();
        // The default comes from the profile's invariant settings, so the check holds whatever
        // device configuration Robolectric uses.
        int defaultCount = launcher.getDeviceProfile().inv.defaultNumHotseatIcons;
        assertEquals(defaultCount, dock.getCountX());
        assertEquals(defaultCount, launcher.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0)
                .getInt(PrefUtils.HOTSEAT_ICON_NUMBER, 0));
    }
}
