/*
 * Robolectric tests for the app drawer settings screen, checking that column count, side padding,
 * open transition, swipe-up and dim choices are saved and reach the open drawer. openDrawer()
 * installs test apps, starts the launcher and opens its drawer; openDrawerSettings() reaches the
 * drawer settings from the settings home screen; both, with page(), are shared with
 * DrawerIconLayoutTest. Each test calls openDrawer() before openDrawerSettings(), so the launcher
 * already exists when a setting changes. click() and pick() settle after each action and return or
 * drive the latest MaterialDialog. prefs() reads the same device preference file the code under
 * test writes.
 */
package com.java.launcher.activity;

import static com.java.launcher.activity.DesktopSettingsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.java.launcher.TestApps;
import com.java.launcher.preference.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerSettingsTest {
    private Launcher launcher;
    private PreferenceFragmentCompat fragment;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(launcher);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** Starts the launcher with three apps, opens its drawer, then the drawer settings from the settings home screen. */
    static Launcher openDrawer() {
        // Written with commit, which is synchronous, before the launcher starts so the setting is
        // in place when it first reads preferences.
        prefs().edit().putBoolean(PrefUtils.ALL_APPS_IS_LATEST_ENABLED, false).commit();
        // Installed in non-alphabetical order, with names that sort differently from the install
        // order.
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.zeta", "com.example.zeta.Z", "Zeta");
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.alpha", "com.example.alpha.A", "Alpha");
        Launcher launcher = LauncherTest.startLauncher();
        settle();
        launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
        settle();
        return launcher;
    }

    static PreferenceFragmentCompat openDrawerSettings() {
        SettingsActivity home = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((PreferenceFragmentCompat) home.getSupportFragmentManager().findFragmentById(R.id.container))
                .findPreference("allAppsPreference").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return (PreferenceFragmentCompat) Robolectric.buildActivity(AppsDrawerPreferenceActivity.class, next).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static RecyclerView page(Launcher launcher) {
        // Looks up the recycler view inside the drawer's current tab, so it follows whichever tab
        // is showing.
        return (RecyclerView) launcher.getAppsView().getCurrentTabView().findViewById(R.id.apps_recycler_view);
    }

    private MaterialDialog click(String key) {
        fragment.findPreference(key).performClick();
        settle();
        // The dialog is the most recent one shown, so this assumes the click opened exactly one
        // new dialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(MaterialDialog dialog, int position) {
        // The row must already be laid out, otherwise the holder lookup returns null and this
        // throws.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void columnsAndPaddingShowInTheOpenDrawer() {
        launcher = openDrawer();
        fragment = openDrawerSettings();
        int padding = page(launcher).getPaddingLeft();

        MaterialDialog columns = click(PrefUtils.ALL_APPS_GRID_COLUMN_NUMBER);
        ((NumberPicker) columns.findViewById(R.id.dockNumberPicker)).setValue(1); // "2"
        columns.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals(2, prefs().getInt(PrefUtils.ALL_APPS_GRID_COLUMN_NUMBER, 0));
        RecyclerView page = page(launcher);
        // With two columns the first two icons share a row and the third starts a lower one.
        assertEquals(page.getChildAt(0).getTop(), page.getChildAt(1).getTop());
        assertTrue(page.getChildAt(2).getTop() > page.getChildAt(0).getTop());

        MaterialDialog paddings = click(PrefUtils.ALL_APPS_PADDING_WIDTH);
        // Row 3 of the padding list is the large setting, stored as 3 and shown as the summary
        // "Large".
        pick(paddings, 3); // large
        paddings.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertEquals(3, prefs().getInt(PrefUtils.ALL_APPS_PADDING_WIDTH, 0));
        assertEquals("Large", fragment.findPreference(PrefUtils.ALL_APPS_PADDING_WIDTH).getSummary().toString());
        assertTrue(page(launcher).getPaddingLeft() > padding);
    }

    @Test
    public void unpaidTransitionsAreLockedAndFreeOnesAreSaved() {
        launcher = openDrawer();
        fragment = openDrawerSettings();
        // With swipe-up on, the drawer opens by the swipe and the transition row is off.
        assertFalse(fragment.findPreference(PrefUtils.ALL_APPS_TRANSITION).isEnabled());
        // Clicking toggles swipe-up off, which enables the transition row so its dialog can open.
        fragment.findPreference(PrefUtils.PULL_UP_HOTSEAT).performClick();
        MaterialDialog dialog = click(PrefUtils.ALL_APPS_TRANSITION);
        View ok = dialog.getActionButton(DialogAction.POSITIVE);
        // A visible neutral button marks the dialog as having premium choices.
        assertEquals(View.VISIBLE, dialog.getActionButton(DialogAction.NEUTRAL).getVisibility()); // premium
        pick(dialog, 3); // circular scale
        // Picking a locked choice while unlicensed disables OK; picking a free one re-enables it.
        assertFalse(ok.isEnabled());
        pick(dialog, 1); // slide down
        assertTrue(ok.isEnabled());
        ok.performClick();
        settle();
        assertEquals(1, prefs().getInt(PrefUtils.ALL_APPS_TRANSITION, 0));
        // The saved position 1 reaches both the stored preference and the live device profile.
        assertEquals(1, launcher.getDeviceProfile().allAppsTransition);
        assertEquals("Slide down", fragment.findPreference(PrefUtils.ALL_APPS_TRANSITION).getSummary().toString());
    }

    @Test
    public void swipeUpClearsBothDimStylesAndTheDimSwitchTurnsTheDimOff() {
        // Seeds swipe-up off and gradient dim on, so the launcher starts with dim enabled.
        prefs().edit().putBoolean(PrefUtils.PULL_UP_HOTSEAT, false)
                .putBoolean(PrefUtils.ALL_APPS_IS_DIM_GRADIENT, true).commit();
        launcher = openDrawer();
        fragment = openDrawerSettings();
        assertTrue(launcher.getDeviceProfile().isDimEnabled());

        // Turning swipe-up on clears both dim styles; turning it off again restores only the plain
        // dim.
        fragment.findPreference(PrefUtils.PULL_UP_HOTSEAT).performClick(); // on
        settle();
        assertFalse(prefs().getBoolean(PrefUtils.ALL_APPS_IS_DIM_GRADIENT, true));
        assertFalse(prefs().getBoolean(PrefUtils.ALL_APPS_IS_DIM_NORMAL, true));
        fragment.findPreference(PrefUtils.PULL_UP_HOTSEAT).performClick(); // off: plain dim comes back
        settle();
        assertTrue(prefs().getBoolean(PrefUtils.ALL_APPS_IS_DIM_NORMAL, false));
        assertTrue(launcher.getDeviceProfile().isDimEnabled());

        fragment.findPreference(PrefUtils.ENABLED_DIM).performClick(); // off
        settle();
        assertFalse(prefs().getBoolean(PrefUtils.ENABLED_DIM, true));
        // With the dim switch off, the dependent "dim" preference is disabled and the profile
        // reports dim off.
        assertFalse(fragment.findPreference("dim").isEnabled());
        assertFalse(launcher.getDeviceProfile().isDimEnabled());
    }
}
