/*
 * Drives a real Launcher activity under Robolectric to check icon popups, app-shortcut pages,
 * drags between desktop pages, the dock and the drop targets, and what the favorites table and
 * shortcut store hold afterwards. Each test calls start to install the Mail and Notes test apps
 * and build the activity, then place to write icons straight into the database and reload the
 * desktop. After each step, settle drains the model's worker looper and the main looper so that
 * views and stored rows agree before any assertion. A LauncherApps shadow records started app
 * shortcuts in a static list. tearDown clears that list and unregisters the launcher from the
 * default EventBus so that nothing carries over to the next test.
 */
package com.java.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.UserHandle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.java.launcher.LauncherSettings.Favorites;
import com.java.launcher.activity.AppsDrawerIconLayoutActivity;
import com.java.launcher.activity.AppsIconEditActivity;
import com.java.launcher.activity.DockIconLayoutActivity;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.shortcuts.DeepShortcutManager;
import com.java.launcher.shortcuts.DeepShortcutsContainer;
import com.java.launcher.shortcuts.ShortcutInfoCompat;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Long-press popups of desktop and dock icons, drags between cells, pages and the dock, removal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DragAndPopupTest.RecordingLauncherApps.class)
public class DragAndPopupTest {

    /** Records the app shortcuts started (the platform call is not there on this device). */
    @Implements(LauncherApps.class)
    public static class RecordingLauncherApps extends ShadowLauncherApps {
        /**
         * Static so the shadow and the test share one list; each entry is "package/shortcutId",
         * for example "com.example.mail/compose".
         */
        static final List<String> started = new ArrayList<>();

        @Implementation
        @Override
        protected void startShortcut(String packageName, String id, Rect bounds, Bundle options, UserHandle user) {
            // Only records the call and starts nothing, so tests assert on this list rather than
            // on a started intent.
            started.add(packageName + "/" + id);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<Launcher> controller;
    private Launcher launcher;

    @After
    public void tearDown() {
        // The launcher is registered on the default EventBus; unregistering it here keeps a
        // finished test's activity from receiving later events.
        EventBus.getDefault().unregister(launcher);
        RecordingLauncherApps.started.clear();
    }

    private static void settle() {
        // Two rounds, because work run on one looper can post to the other, and a single pass of
        // each may leave that reply queued. The main clock also moves two seconds per round so
        // that delayed posts in that span run.
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.getWorkerLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    /** Starts the launcher with Mail (with its app shortcuts when asked) installed. */
    private void start(boolean mailShortcuts) {
        LauncherTest.newEventBus();
        // With false the resource argument is 0, so Mail is installed without app shortcuts; with
        // true it gets those of start_app_shortcuts.
        TestApps.install(context, "com.example.mail", "com.example.mail.MailActivity", "Mail",
                mailShortcuts ? R.xml.start_app_shortcuts : 0);
        TestApps.install(context, "com.example.notes", "com.example.notes.NotesActivity", "Notes");
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        settle();
    }

    /** Stores an app icon at a place and reloads the desktop. */
    private void place(String name, long container, long screen, int x) {
        // The names are built the way start installed them: "Mail" gives com.example.mail and
        // com.example.mail.MailActivity.
        String pkg = "com.example." + name.toLowerCase();
        ShortcutInfo info = new ShortcutInfo();
        info.itemType = Favorites.ITEM_TYPE_APPLICATION;
        info.title = name;
        info.intent = AppInfo.makeLaunchIntent(new ComponentName(pkg, pkg + "." + name + "Activity"));
        // Written straight to the database at cell (x, 2) without any drag, so the desktop must be
        // reloaded before a view for it exists.
        LauncherModel.addItemToDatabase(launcher, info, container, screen, x, 2);
        launcher.getApp().reloadWorkspace();
        settle();
    }

    /** The launcher started anew, as after a restart. */
    private void restart() {
        // The old activity goes through its full teardown before a new one is built, so the new
        // one can only show what reached the database.
        controller.pause().stop().destroy();
        LauncherTest.newEventBus();
        controller = Robolectric.buildActivity(Launcher.class).setup();
        launcher = controller.get();
        settle();
    }

    private static View find(View view, String text) {
        // A depth-first search that returns the first TextView whose text equals the label
        // exactly; contentEquals lets the text be any CharSequence.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Long-presses the icon and taps the popup row with that label. */
    private void popupRow(View icon, String label) {
        icon.performLongClick();
        settle();
        DeepShortcutsContainer popup = launcher.getOpenShortcutsContainer();
        // If no popup opened, or it has no row with that label, find returns null and the click
        // throws, which fails the test.
        find(popup, label).performClick();
        settle();
    }

    /** Where (container, screen, cellX) the favorites row of the title is, or null. */
    private String stored(String title) {
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, null,
                Favorites.TITLE + " = ?", new String[]{title}, null);
        try {
            // Only the first matching row is read, as "container,screen,cellX"; for example, an
            // icon in the dock's first cell gives CONTAINER_HOTSEAT followed by ",0,0".
            return c.moveToFirst() ? c.getLong(c.getColumnIndexOrThrow(Favorites.CONTAINER)) + ","
                    + c.getLong(c.getColumnIndexOrThrow(Favorites.SCREEN)) + ","
                    + c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX)) : null;
        } finally {
            // Closed in finally so the cursor is released even when getColumnIndexOrThrow throws
            // for a missing column.
            c.close();
        }
    }

    /** A finger held on the view until its long-press, then lifted where it was. */
    private void longPress(View view) {
        // The lift happens at the exact point holdDown pressed, so the gesture has no movement;
        // the test below relies on this to see the popup stay open with no drag started.
        float[] at = TestApps.holdDown(view);
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, at[0], at[1], 0));
        settle();
    }

    private static float[] centre(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // Centre in window coordinates: a 100 by 60 view placed at (20, 40) gives (70, 70).
        return new float[]{loc[0] + v.getWidth() / 2f, loc[1] + v.getHeight() / 2f};
    }

    @Test
    public void popupRowsCarryActionIdsAndOpenEditorInfoAndDockLayout() {
        start(false);
        place("Mail", Favorites.CONTAINER_DESKTOP, 0, 1);
        View mail = find(launcher.getWorkspace(), "Mail");
        mail.performLongClick();
        settle();
        DeepShortcutsContainer popup = launcher.getOpenShortcutsContainer();
        List<String> ids = new ArrayList<>();
        // Each popup row's tag is an ItemInfo whose shortcutId identifies the action; the expected
        // ids follow the order of the labels listed here, not the order of the rows on screen.
        for (String label : new String[]{"Edit", "Remove", "App info", "Settings"}) {
            ids.add(((ItemInfo) find(popup, label).getTag()).shortcutId);
        }
        assertEquals("[1001, 1003, 1002, 1006]", ids.toString());

        find(popup, "Edit").performClick();
        Intent edit = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppsIconEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("com.example.mail/com.example.mail.MailActivity", edit.getStringExtra("componentName"));
        assertEquals("Mail", edit.getStringExtra("title"));
        // Tapping a row also closes the popup, which is why each later popupRow call long-presses
        // again.
        assertNull(launcher.getOpenShortcutsContainer());

        popupRow(mail, "App info");
        Intent info = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.mail", info.getDataString());

        // The layout row opens the screen of where the icon sits: here the dock.
        place("Notes", Favorites.CONTAINER_HOTSEAT, 0, 0);
        // Cell (0, 0) of the dock, where place has just put Notes; its layout row must open the
        // dock layout screen rather than the desktop one.
        popupRow(launcher.getHotseat().getContent().getChildAt(0, 0), "Settings");
        assertEquals(DockIconLayoutActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appShortcutsPopupStartsAShortcutAndMorePagesOnToTheActions() {
        start(true);
        place("Mail", Favorites.CONTAINER_DESKTOP, 0, 1);
        View mail = find(launcher.getWorkspace(), "Mail");
        // Lifted without a move, the long-press leaves its popup open and no drag pending.
        longPress(mail);
        assertFalse(launcher.getDragController().isDragging());
        assertEquals(View.VISIBLE, mail.getVisibility());
        find(launcher.getOpenShortcutsContainer(), "Compose").performClick();
        settle();
        assertEquals("[com.example.mail/compose]", RecordingLauncherApps.started.toString());

        // On a second long-press the first page also shows Search mail; More then steps to a page
        // without Compose, and More on that page reaches the standard action rows.
        longPress(mail);
        assertNotNull(find(launcher.getOpenShortcutsContainer(), "Search mail"));
        find(launcher.getOpenShortcutsContainer(), "More").performClick();
        settle();
        DeepShortcutsContainer page2 = launcher.getOpenShortcutsContainer();
        assertNotNull(find(page2, "Drafts"));
        assertNull(find(page2, "Compose"));
        find(page2, "More").performClick();
        settle();
        assertNotNull(find(launcher.getOpenShortcutsContainer(), "App info"));

        // A new long-press starts at the first page again.
        launcher.closeShortcutsContainer(false);
        mail.performLongClick();
        settle();
        assertNotNull(find(launcher.getOpenShortcutsContainer(), "Compose"));
    }

    /** The stored shortcuts of the package as "_id:shortcutId", in row order. */
    private static List<String> shortcutRows(String pkg) throws Exception {
        List<String> rows = new ArrayList<>();
        // Reads the provider's shortcut backup as JSON and keeps only the rows of one package, so
        // shortcuts of other installed apps do not affect the comparison.
        JSONArray all = LauncherAppState.getLauncherProvider().loadShortcutsBackup();
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (pkg.equals(row.getString("packageName"))) {
                rows.add(row.getLong("_id") + ":" + row.getString("shortcutId"));
            }
        }
        return rows;
    }

    @Test
    public void anUpdatedAppHasItsShortcutsParsedOnceAndTheyKeepTheirRows() throws Exception {
        start(true);
        List<String> rows = shortcutRows("com.example.mail");
        // Mail is installed with start_app_shortcuts, which is expected to give four stored
        // shortcuts.
        assertEquals(4, rows.size());
        // Raising the version code in the package manager alone makes the restart see an updated
        // app. The same _id and shortcutId pairs must come back afterwards, so updating must
        // neither add duplicate rows nor renumber the existing ones.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.example.mail").versionCode = 2;
        restart();
        assertEquals(rows, shortcutRows("com.example.mail"));
        // Keyed by "package/activity" and the user serial; after the restart the stored version
        // must match the new code, 2.
        assertEquals(2, LauncherAppState.getLauncherProvider().getVersionCode(
                "com.example.mail/com.example.mail.MailActivity",
                UserHandleCompat.getUserSerial(context, UserHandleCompat.myUserHandle())));
    }

    @Test
    public void shortcutQueriesFindTheStoredShortcutsOfAnActivityAUserAndAPackage() {
        // Maps gets the same shortcut resource as Mail, so both apps share ids such as compose;
        // this is what makes the package filter below testable.
        TestApps.install(context, "com.example.maps", "com.example.maps.MapsActivity", "Maps",
                R.xml.start_app_shortcuts);
        start(true);
        DeepShortcutManager manager = LauncherAppState.getInstance().getShortcutManager();
        UserHandleCompat user = UserHandleCompat.myUserHandle();
        int serial = UserHandleCompat.getUserSerial(context, user);
        // Two of Mail's ids are asked for, so exactly two come back.
        assertEquals(2, manager.queryForShortcutsContainer(new ComponentName("com.example.mail",
                "com.example.mail.MailActivity"), List.of("inbox", "compose"), user).size());
        // All shortcuts of the user: four from Mail and four from Maps.
        assertEquals(8, manager.queryForAllShortcuts(user).size());
        LauncherAppState.getLauncherProvider().pinShortcut("com.example.mail", "compose", serial);
        // Maps' compose is pinned too, so a query for Mail's pinned shortcuts must leave it out
        // and return one.
        LauncherAppState.getLauncherProvider().pinShortcut("com.example.maps", "compose", serial);
        List<ShortcutInfoCompat> pinned = manager.queryForPinnedShortcuts("com.example.mail", user);
        assertEquals(1, pinned.size());
        assertEquals("com.example.mail", pinned.get(0).getPackage());
    }

    @Test
    public void dragMovesAnIconToTheDockAndToTheNextPageAndItStaysAfterARestart() {
        start(false);
        place("Mail", Favorites.CONTAINER_DESKTOP, 0, 1);
        View mail = find(launcher.getWorkspace(), "Mail");
        float[] dock = centre(launcher.getHotseat().getContent());
        // Dropped 10 pixels right of the dock's left padding, at the dock's vertical centre, so
        // Mail lands in the first dock cell: stored as CONTAINER_HOTSEAT, screen 0, cellX 0.
        TestApps.drag(mail, launcher.getHotseat().getContent().getPaddingLeft() + 10, dock[1]);
        settle();
        assertEquals(Favorites.CONTAINER_HOTSEAT + ",0,0", stored("Mail"));

        // Held at the right edge the desktop turns to a new page, where the icon lands.
        Workspace workspace = launcher.getWorkspace();
        TestApps.drag(mail, workspace.getWidth() - 4, centre(workspace)[1]);
        settle();
        // Only the page is asserted here, not the cell on it.
        assertTrue(stored("Mail").startsWith(Favorites.CONTAINER_DESKTOP + ",1,"));

        restart();
        // The page the drag created must be stored as well, so after a restart the desktop still
        // has two pages with Mail on the second.
        assertEquals(2, launcher.getWorkspace().getChildCount());
        assertNotNull(find(launcher.getWorkspace().getChildAt(1), "Mail"));
    }

    @Test
    public void removeRowAndRemoveTargetTakeIconsOffAndAnEmptiedPageGoes() {
        start(false);
        place("Notes", Favorites.CONTAINER_DESKTOP, 0, 0);
        place("Mail", Favorites.CONTAINER_DESKTOP, 1, 0);
        Workspace workspace = launcher.getWorkspace();
        assertEquals(2, workspace.getChildCount());
        // Mail is alone on page 1, so removing it must also remove that page, leaving one page.
        popupRow(find(workspace, "Mail"), "Remove");
        assertNull(stored("Mail"));
        assertNull(find(workspace, "Mail"));
        assertEquals(1, workspace.getChildCount());

        // The Remove drop target is found by its label in the drop target bar; dropping Notes on
        // its centre must delete the row, as the popup row did for Mail.
        float[] target = centre(find(launcher.getDropTargetBar(), "Remove"));
        TestApps.drag(find(workspace, "Notes"), target[0], target[1]);
        settle();
        assertNull(stored("Notes"));
        assertNull(find(workspace, "Notes"));
    }

    @Test
    public void uninstallTargetAsksTheSystemForAnInstalledApp() {
        start(false);
        place("Mail", Favorites.CONTAINER_DESKTOP, 0, 1);
        float[] target = centre(find(launcher.getDropTargetBar(), "Uninstall"));
        TestApps.drag(find(launcher.getWorkspace(), "Mail"), target[0], target[1]);
        settle();
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("com.example.mail", uninstall.getData().getSchemeSpecificPart());
        // The icon stays until the app is really gone.
        assertNotNull(stored("Mail"));
    }

    @Test
    public void drawerAppPopupUninstallsAndOpensDrawerLayoutAndDragPutsItOnTheDesktop() {
        start(false);
        launcher.findViewById(R.id.all_apps_button).performClick();
        settle();
        View mail = find(launcher.getAppsView(), "Mail");
        float[] at = centre(mail);
        // A drag that ends where it began acts as a long-press in the drawer: it opens the popup
        // instead of moving the icon.
        TestApps.drag(mail, at[0], at[1]);
        settle();
        find(launcher.getOpenShortcutsContainer(), "Uninstall").performClick();
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("com.example.mail", uninstall.getData().getSchemeSpecificPart());

        TestApps.drag(mail, at[0], at[1]);
        settle();
        find(launcher.getOpenShortcutsContainer(), "Settings").performClick();
        assertEquals(AppsDrawerIconLayoutActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // Dropped at the workspace centre, so the new icon must go to desktop page 0; the cell is
        // not asserted.
        float[] desktop = centre(launcher.getWorkspace());
        TestApps.drag(mail, desktop[0], desktop[1]);
        settle();
        assertTrue(stored("Mail").startsWith(Favorites.CONTAINER_DESKTOP + ",0,"));
        // Back on the desktop, its new icon takes long-presses.
        find(launcher.getWorkspace(), "Mail").performLongClick();
        settle();
        assertNotNull(launcher.getOpenShortcutsContainer());
        restart();
        // The icon added from the drawer must be in the database, not only on screen, for it to
        // show after the restart.
        assertNotNull(find(launcher.getWorkspace(), "Mail"));
    }
}
