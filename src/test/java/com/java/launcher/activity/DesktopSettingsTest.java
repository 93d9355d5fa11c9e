/*
 * Tests the desktop settings screen end to end: each preference is clicked in the settings list,
 * and the result is checked on the launcher that was started first and then stopped. The launcher
 * must be created before the settings screens, because the checks read its workspace, device
 * profile and stored preferences. The static `settle` and `pickColor` helpers are shared with the
 * icon layout tests; `settle` drains the main and worker loopers so that settings changes have
 * reached the launcher before each assertion. `click` returns the latest dialog, which lets one
 * helper serve switches as well as rows that open pickers.
 */
package com.java.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.TwoStatePreference;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.CellLayout;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherModel;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.java.launcher.TestApps;
import com.java.launcher.Workspace;
import com.java.launcher.pageindicators.PageIndicatorLineCaret;
import com.java.launcher.preference.PrefUtils;
import com.jrummyapps.android.colorpicker.ColorPanelView;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DesktopSettingsTest {
    private ActivityController<Launcher> launcherCtl;
    private Launcher launcher;
    private PreferenceFragmentCompat fragment;

    @After
    public void tearDown() {
        CoreActivity.isLicense = false;
        // Removes the launcher from the default event bus so later tests' events do not reach it.
        EventBus.getDefault().unregister(launcher);
    }

    /** Starts the launcher, then the desktop settings from the settings home screen. */
    private void open() {
        // A new event bus is created first, so the launcher built below does not share one with
        // earlier tests.
        LauncherTest.newEventBus();
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.mail", "com.example.mail.MailActivity", "Mail");
        launcherCtl = Robolectric.buildActivity(Launcher.class).setup();
        launcher = launcherCtl.get();
        settle();
        // The launcher is moved to the background, as it is when the settings are open, but its
        // views stay available for the checks.
        launcherCtl.pause().stop();
        SettingsActivity home = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragmentCompat homeList = (PreferenceFragmentCompat) home.getSupportFragmentManager().findFragmentById(R.id.container);
        homeList.findPreference("desktopAppPreference").performClick();
        // The row's click only queues an intent, so the desktop screen is built from that intent
        // rather than directly.
        Intent next = shadowOf(home).getNextStartedActivity();
        fragment = (PreferenceFragmentCompat) Robolectric.buildActivity(DesktopPreferenceActivity.class, next).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Dialog click(String key) {
        fragment.findPreference(key).performClick();
        settle();
        // For a switch that opens no dialog, this returns whatever dialog was shown before, and
        // callers ignore it.
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(MaterialDialog dialog, int position) {
        ListView list = (ListView) dialog.findViewById(R.id.single_choice_list_view);
        // A row view is built straight from the adapter, and the position also serves as the item
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void settle() {
        // The first idle runs the main-thread work, the worker looper then handles what that work
        // posted to it, and the final idle delivers its results back to the main thread; the
        // one-second windows let delayed posts fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(LauncherModel.getWorkerLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the last preset swatch of the open colour picker and its Select button; returns the colour. */
    public static int pickColor(Activity activity, String tag) {
        ColorPickerDialog picker = (ColorPickerDialog) activity.getFragmentManager().findFragmentByTag(tag);
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        GridView grid = (GridView) dialog.findViewById(com.jrummyapps.android.colorpicker.R.id.gridView);
        // The last swatch is taken; with 20 swatches, index 19 is tapped.
        int last = grid.getAdapter().getCount() - 1;
        ColorPanelView swatch = (ColorPanelView) grid.getAdapter().getView(last, null, grid)
                .findViewById(com.jrummyapps.android.colorpicker.R.id.cpv_color_panel_view);
        swatch.performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The colour comes from the swatch itself, so callers can compare it with what the
        // launcher applied.
        return swatch.getColor();
    }

    private View pageItems() {
        return ((CellLayout) launcher.getWorkspace().getChildAt(0)).getShortcutsAndWidgets();
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the same preference file the settings screens write.
        return launcher.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0);
    }

    @Test
    public void gridPaddingIndicatorAndEffectShowOnDesktop() {
        open();
        Workspace workspace = launcher.getWorkspace();
        MaterialDialog grid = (MaterialDialog) click(PrefUtils.DESKTOP_GRID_COLS_ROW_NUMBER);
        ((NumberPicker) grid.findViewById(R.id.columnNumberPicker)).setValue(4); // 5 columns
        ((NumberPicker) grid.findViewById(R.id.rowNumberPicker)).setValue(5); // 6 rows
        grid.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        CellLayout page = (CellLayout) workspace.getChildAt(0);
        assertEquals(5, page.getCountX());
        assertEquals(6, page.getCountY());
        // Only the row count is read back from the file; the column count is checked on the page
        // itself.
        assertEquals(6, prefs().getInt(PrefUtils.DESKTOP_GRID_ROW_NUMBER, 0));

        int padding = workspace.getPaddingLeft();
        MaterialDialog pad = (MaterialDialog) click(PrefUtils.DESKTOP_PADDING_WIDTH);
        // Item 3 of the padding list is "Large", which both the wider left padding and the row
        // summary confirm.
        pad.getRecyclerView().findViewHolderForAdapterPosition(3).itemView.performClick(); // large
        pad.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertTrue(workspace.getPaddingLeft() > padding);
        assertEquals("Large", fragment.findPreference(PrefUtils.DESKTOP_PADDING_WIDTH).getSummary());

        MaterialDialog indicator = (MaterialDialog) click(PrefUtils.DESKTOP_PAGE_INDICATOR_INDEX);
        // Item 1 of the indicator list is the line style; choosing it also enables the indicator
        // colour row.
        pick(indicator, 1); // line
        indicator.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        assertTrue(workspace.getPageIndicator() instanceof PageIndicatorLineCaret);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.page_indicator).getVisibility());
        assertTrue(fragment.findPreference(PrefUtils.DESKTOP_INDICATOR_COLOR).isEnabled());

        click(PrefUtils.DESKTOP_INDICATOR_COLOR);
        // The picker is found under the fragment's tag, and the colour it returns must reach both
        // the device profile and the stored preference.
        int color = pickColor(fragment.getActivity(), "DesktopFragment");
        assertEquals(color, launcher.getDeviceProfile().desktopIndicatorColor);
        assertEquals(color, prefs().getInt(PrefUtils.DESKTOP_INDICATOR_COLOR, 0));

        MaterialDialog effect = (MaterialDialog) click(PrefUtils.DESKTOP_TRANSITION_EFFECT);
        pick(effect, 1); // zoom in, a free effect
        effect.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        // Scrolling half a page puts the pages mid-transition, where the zoom-in effect scales the
        // page contents above 1.
        workspace.scrollTo(workspace.getWidth() / 2, 0);
        assertTrue(page.getShortcutsAndWidgets().getScaleX() > 1f);
        assertEquals("zoom_in", prefs().getString(PrefUtils.DESKTOP_TRANSITION_EFFECT, null));
    }

    @Test
    public void switchesShowOnLauncher() {
        open();
        DeviceProfile profile = launcher.getDeviceProfile();
        // Scrolling wallpaper starts on, so one click turns it off; reading with a default of true
        // proves that false was actually written.
        click(PrefUtils.DESKTOP_SCROLLING_WALLPAPER);
        assertFalse(profile.isScrollingWallpaper);
        assertFalse(prefs().getBoolean(PrefUtils.DESKTOP_SCROLLING_WALLPAPER, true));

        // The shadow switch is toggled twice, first adding and then removing the background behind
        // the page items.
        click(PrefUtils.DESKTOP_IS_SHOW_BACKGROUND_SHADOW);
        assertNotNull(pageItems().getBackground());
        click(PrefUtils.DESKTOP_IS_SHOW_BACKGROUND_SHADOW);
        assertNull(pageItems().getBackground());

        click(PrefUtils.DESKTOP_ENABLED_SEARCH_BAR);
        // Turning the search bar off removes its container from the drag layer; turning it on
        // again restores a visible container.
        assertNull(launcher.getQsbContainer());
        assertNull(launcher.getDragLayer().findViewById(R.id.qsb_widget_container));
        click(PrefUtils.DESKTOP_ENABLED_SEARCH_BAR);
        assertEquals(View.VISIBLE, launcher.getDragLayer().findViewById(R.id.qsb_widget_container).getVisibility());

        // Rotation starts locked; the new setting takes effect only once the stopped launcher is
        // started and resumed again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, launcher.getRequestedOrientation());
        click("pref_allowRotation");
        launcherCtl.start().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launcher.getRequestedOrientation());
    }

    @Test
    public void licenceGatesHoldUnpaidAndOpenWhenLicensed() {
        open();
        MaterialDialog effect = (MaterialDialog) click(PrefUtils.DESKTOP_TRANSITION_EFFECT);
        View ok = effect.getActionButton(DialogAction.POSITIVE);
        // Item 3 of the effect list is a paid effect, so confirm is disabled; item 2 re-enables
        // it.
        pick(effect, 3); // cube in
        assertFalse(ok.isEnabled());
        pick(effect, 2);
        assertTrue(ok.isEnabled());
        effect.dismiss();

        TwoStatePreference random = (TwoStatePreference) fragment.findPreference(PrefUtils.DESKTOP_IS_RANDOM_INDICATOR_COLOR);
        TwoStatePreference dock = (TwoStatePreference) fragment.findPreference(PrefUtils.HOTSEAT_IS_RANDOM_BG);
        // Without a licence, the click shows a purchase warning and the switch stays off, which
        // keeps the dependent dock switch disabled.
        assertTrue(click(PrefUtils.DESKTOP_IS_RANDOM_INDICATOR_COLOR).isShowing()); // the purchase warning
        assertFalse(random.isChecked());
        assertFalse(dock.isEnabled());
        assertFalse(launcher.getDeviceProfile().isIndicatorRandomColor);

        // With the licence set, the same click turns the switch on, enables the dock switch and
        // hides the fixed colour row.
        CoreActivity.isLicense = true;
        click(PrefUtils.DESKTOP_IS_RANDOM_INDICATOR_COLOR);
        assertTrue(random.isChecked());
        assertTrue(dock.isEnabled());
        assertFalse(fragment.findPreference(PrefUtils.DESKTOP_INDICATOR_COLOR).isVisible());
        assertTrue(launcher.getDeviceProfile().isIndicatorRandomColor);
        final int[] drawn = new int[1];
        // The canvas records the paint colour of each rectangle the indicator draws, so the last
        // colour used can be checked.
        launcher.getWorkspace().getPageIndicator().draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                drawn[0] = paint.getColor();
            }
        });
        assertNotEquals(Color.WHITE, drawn[0]); // the line takes a random colour instead of the chosen white
        click(PrefUtils.HOTSEAT_IS_RANDOM_BG);
        int dockColor = ((ColorDrawable) launcher.getHotseat().getBackground()).getColor();
        // The dock background must be one of the device profile's random colours.
        assertTrue(Arrays.stream(launcher.getDeviceProfile().getRandomColors()).anyMatch(c -> c == dockColor));
        assertTrue(prefs().getBoolean(PrefUtils.HOTSEAT_IS_RANDOM_BG, false));
        // Turning on the random dock background also turns off the normal dock background in the
        // stored preferences.
        assertFalse(prefs().getBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND, true));
    }

    @Test
    public void randomIndicatorOffBringsBackTheNormalDockBackground() {
        CoreActivity.isLicense = true;
        open();
        click(PrefUtils.DESKTOP_IS_RANDOM_INDICATOR_COLOR); // on
        click(PrefUtils.HOTSEAT_IS_RANDOM_BG); // on: the dock's other backgrounds go off
        // Turning the random indicator off also turns off the random dock background and restores
        // the normal one, both in the stored preferences and in the profile.
        click(PrefUtils.DESKTOP_IS_RANDOM_INDICATOR_COLOR); // off, and the random dock background with it
        assertFalse(prefs().getBoolean(PrefUtils.HOTSEAT_IS_RANDOM_BG, true));
        assertTrue(prefs().getBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND, false));
        assertTrue(launcher.getDeviceProfile().isHotseatNormalBackground);
    }

    @Test
    public void desktopSettingsRecreatedKeepTheirRows() {
        open();
        ActivityController<DesktopPreferenceActivity> controller = Robolectric.buildActivity(
                DesktopPreferenceActivity.class, fragment.getActivity().getIntent()).setup();
        // The screen is rebuilt from the same intent, and the fragment must be looked up again
        // because recreation replaces it.
        controller.recreate(); // as on rotation: the list comes back before the screen's state
        fragment = (PreferenceFragmentCompat) controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        // The padding row must still show its summary, "Small", after the rebuild.
        assertEquals("Small", fragment.findPreference(PrefUtils.DESKTOP_PADDING_WIDTH).getSummary());
    }
}
