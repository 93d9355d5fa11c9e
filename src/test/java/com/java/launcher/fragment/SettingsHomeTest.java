/*
 * Robolectric tests that drive the settings home list of SettingsActivity row by row. start builds
 * and resumes the activity and stores it in the activity field, which row, summary and click then
 * read, so every test calls start (or sets the field itself) before touching a row. row scrolls a
 * preference row into view and returns its view. click taps it and returns the next activity the
 * app started. Two pieces of state outlive a test: the static CoreActivity.isLicense flag and this
 * object's EventBus registration, and tearDown resets both.
 */
package com.java.launcher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.java.launcher.activity.AboutPreferenceActivity;
import com.java.launcher.activity.AppsDrawerManagementPreferenceActivity;
import com.java.launcher.activity.AppsDrawerPreferenceActivity;
import com.java.launcher.activity.BackupPreferenceActivity;
import com.java.launcher.activity.CoreActivity;
import com.java.launcher.activity.DesktopFolderIconLayoutPreferenceActivity;
import com.java.launcher.activity.DesktopPreferenceActivity;
import com.java.launcher.activity.DockPreferenceActivity;
import com.java.launcher.activity.FakeLauncherActivity;
import com.java.launcher.activity.LookAndFeelPreferenceActivity;
import com.java.launcher.activity.UnreadCountPreferenceActivity;
import com.java.launcher.event.RestartApp;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.ChangelogDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest {

    /**
     * The screen under test, set by start or by homeRecreatedKeepsItsRows; row, summary and click
     * read it and fail with a NullPointerException while it is null.
     */
    private SettingsActivity activity;
    /**
     * Filled by onEvent only while this test object is registered with EventBus; otherwise it
     * stays null.
     */
    private RestartApp restart;

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible; the idle
     * afterwards lets work the screen posted during those steps run before any row is read.
     */
    private SettingsActivity start() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Moves the main looper clock forward one second, so tasks posted with delays of up to a
        // second run as well, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The row of the preference with this key, scrolled into view. */
    private View row(String key) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The preference adapter maps a key to its adapter position; the row must then be scrolled
        // to and laid out, because findViewHolderForAdapterPosition only finds holders that are
        // currently attached.
        int pos = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(pos);
        idle();
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String summary(String key) {
        return ((TextView) row(key).findViewById(android.R.id.summary)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns from Robolectric's queue, so each click
     * sees only what that click started, and it returns null when nothing was started.
     */
    private Intent click(String key) {
        row(key).performClick();
        idle();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @After
    public void tearDown() {
        // Static, so a paid state set by one test would otherwise carry into the next test in the
        // same JVM.
        CoreActivity.isLicense = false;
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void homeListsRowsWithIconsAndSummaries() {
        start();
        // Every row listed here must show an icon and a visible, non-empty summary.
        String[] keys = {"desktopWallpaper", "desktopAppPreference", "allAppsPreference", "dockPreference",
                "folderPreference", "appManagementPreference", "lookAndFeelPref", "unreadCountPref",
                "backupPreference", "defaultLauncherPref", "rateAppsPref", "reportBugPref", "aboutAppsPref"};
        for (String key : keys) {
            View row = row(key);
            assertNotNull(key, ((ImageView) row.findViewById(android.R.id.icon)).getDrawable());
            TextView summary = (TextView) row.findViewById(android.R.id.summary);
            assertEquals(key, View.VISIBLE, summary.getVisibility());
            assertTrue(key, summary.getText().length() > 0);
        }
        assertEquals("Launcher", summary("defaultLauncherPref"));
        assertEquals("Launcher 1.0", ((TextView) row("fx_version").findViewById(android.R.id.title)).getText().toString());
    }

    @Test
    public void homeRecreatedKeepsItsRows() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.recreate(); // as on rotation: the list comes back before the screen's state
        // After recreate, get() returns the new activity instance, so the field is reassigned; the
        // old instance is destroyed.
        activity = controller.get();
        idle();
        assertEquals("Launcher", summary("defaultLauncherPref"));
    }

    @Test
    public void rowsOpenTheirScreens() {
        start();
        Object[][] rows = {{"desktopAppPreference", DesktopPreferenceActivity.class},
                {"allAppsPreference", AppsDrawerPreferenceActivity.class},
                {"dockPreference", DockPreferenceActivity.class},
                {"folderPreference", DesktopFolderIconLayoutPreferenceActivity.class},
                {"appManagementPreference", AppsDrawerManagementPreferenceActivity.class},
                {"lookAndFeelPref", LookAndFeelPreferenceActivity.class},
                {"backupPreference", BackupPreferenceActivity.class},
                {"aboutAppsPref", AboutPreferenceActivity.class}};
        for (Object[] r : rows) {
            Intent started = click((String) r[0]);
            // Checks the class the row targets, and then that the package manager resolves the
            // intent, so the target activity is also declared in the manifest.
            assertEquals((String) r[0], ((Class<?>) r[1]).getName(), started.getComponent().getClassName());
            assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
        }
    }

    @Test
    public void wallpaperRowOpensPicker() {
        start();
        Intent started = click("desktopWallpaper");
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The row starts a chooser; the wallpaper intent itself travels inside it as EXTRA_INTENT.
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void defaultLauncherRowOpensHomeChooser() {
        start();
        Intent started = click("defaultLauncherPref");
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        // After the click, FakeLauncherActivity must be back at its default enabled state rather
        // than left explicitly enabled or disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, FakeLauncherActivity.class)));
        assertEquals(activity.getString(R.string.default_launcher), summary("defaultLauncherPref"));
    }

    @Test
    public void rateRowOpensStoreOrElseTheWeb() {
        start();
        // Without checkActivities, Robolectric records the market intent even though nothing on
        // the device can handle it.
        assertEquals("market://details?id=com.java.launcher", click("rateAppsPref").getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.java.launcher"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With checkActivities on, starting the market intent, which still has no resolver, throws
        // ActivityNotFoundException, so the second click must fall back to the web address
        // registered just above.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals(web.getData(), click("rateAppsPref").getData());
    }

    private MaterialDialog bugReport() {
        row("reportBugPref").performClick();
        idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The send button's enabled state follows these setText calls at once, with no idle needed,
     * which is what the asserts in bugReportNeedsSubjectAndMessage rely on.
     */
    private static void type(MaterialDialog dialog, String subject, String message) {
        ((TextView) dialog.getCustomView().findViewById(R.id.input_subject)).setText(subject);
        ((TextView) dialog.getCustomView().findViewById(R.id.input_message)).setText(message);
    }

    /**
     * The mail goes out wrapped in a chooser; this unwraps it, and throws a NullPointerException
     * if nothing was started.
     */
    private static Intent sentMail() {
        Intent chooser = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void bugReportNeedsSubjectAndMessage() {
        start();
        MaterialDialog dialog = bugReport();
        View send = dialog.getActionButton(DialogAction.POSITIVE);
        assertFalse(send.isEnabled());
        // Send stays disabled until both fields are non-empty: subject only, message only, then
        // both, and only the last case enables it.
        type(dialog, "Crash", "");
        assertFalse(send.isEnabled());
        type(dialog, "", "It stops");
        assertFalse(send.isEnabled());
        type(dialog, "Crash", "It stops");
        assertTrue(send.isEnabled());
        send.performClick();
        Intent mail = sentMail();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Crash", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body gets a trailing newline even when no device information is attached.
        assertEquals("It stops\n", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bugReportAttachesDeviceInfoAndSettingsWithAppFlagsMasked() {
        start();
        // commit writes synchronously, so both flags are stored before the dialog reads the
        // settings.
        activity.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0).edit()
                .putBoolean(DeviceProfile.CLASS_SMS, true).putBoolean(PrefUtils.HOTSEAT_IS_SHOW_LABEL, true).commit();
        MaterialDialog dialog = bugReport();
        type(dialog, "Crash", "It stops");
        ((CheckBox) dialog.getCustomView().findViewById(R.id.check_device_info)).setChecked(true);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        String text = sentMail().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("It stops\n"));
        assertTrue(text.contains("SDK: " + Build.VERSION.SDK_INT));
        assertTrue(text.contains(PrefUtils.HOTSEAT_IS_SHOW_LABEL + " = true"));
        // CLASS_SMS was stored as true but must be reported as false, while the hotseat label flag
        // keeps its true value.
        assertTrue(text.contains(DeviceProfile.CLASS_SMS + " = false"));
    }

    @Test
    public void bugReportWithoutMailAppSaysSo() {
        start();
        // No mail app resolves the send intent here, so starting it throws, and the screen must
        // answer with a toast instead.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        MaterialDialog dialog = bugReport();
        type(dialog, "Crash", "It stops");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionRowShowsChangelog() {
        start();
        row("fx_version").performClick();
        idle();
        // The changelog dialog is looked up by the tag "changelog" in the fragment manager that
        // holds the fragment in R.id.container.
        ChangelogDialog changelog = (ChangelogDialog) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container).getFragmentManager().findFragmentByTag("changelog");
        assertTrue(changelog.getDialog().isShowing());
    }

    @Subscribe
    public void onEvent(RestartApp event) {
        restart = event;
    }

    @Test
    public void restartRowPostsRestart() {
        // Registered before start so the event posted by the click reaches onEvent; tearDown
        // unregisters it.
        EventBus.getDefault().register(this);
        start();
        row("restartAppsPref").performClick();
        assertTrue(restart.restart);
    }

    @Test
    public void unreadCountRowUnpaidOffersPurchase() {
        start();
        View row = row("unreadCountPref");
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_license).getVisibility());
        assertFalse(row.findViewById(android.R.id.title).isEnabled());
        // Unpaid, the tap starts no screen and shows a warning dialog instead.
        assertNull(click("unreadCountPref"));
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // The same text that IabHelper.getResponseDesc gives for
        // BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE.
        assertEquals("Billing unavailable", warning.getContentView().getText().toString());
    }

    @Test
    public void unreadCountRowPaidOpensItsScreen() {
        // Set before start so the screen is built in its paid state.
        CoreActivity.isLicense = true;
        start();
        assertEquals(View.GONE, row("unreadCountPref").findViewById(R.id.txt_license).getVisibility());
        assertEquals(UnreadCountPreferenceActivity.class.getName(), click("unreadCountPref").getComponent().getClassName());
    }
}
