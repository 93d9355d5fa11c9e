/*
 * Starts the real Launcher activity over a launcher database seeded through addScreens and addApp,
 * then checks the workspace pages, the dock, the search bar and the stored rows. Each test keeps
 * one order: it writes preferences and rows first and then calls start(), which runs the
 * activity's setup and then idle() so that what the loader thread binds reaches the views. Icons
 * are looked up by title through icon(), which walks one CellLayout's children. Settings changes
 * are made by setting fields on InvariantDeviceProfile or static flags, then posting
 * SubscribeEventMain on the EventBus or pausing and resuming the controller.
 */
package com.java.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.java.launcher.LauncherSettings.Favorites;
import com.java.launcher.LauncherSettings.WorkspaceScreens;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.preference.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home screen through the real Launcher: what it shows, taps, swipes, settings changes, restarts. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The application whose content resolver and shared preferences the helpers write to; the
     * launcher reads the same ones when it starts, so all seeding must happen before start().
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Launchers of earlier tests stay subscribed to the process-wide bus; each test gets its own. */
    @Before
    public void newEventBus() {
        // With the static instance cleared, the next EventBus.getDefault() call builds a new bus,
        // so a SubscribeEventMain posted here reaches only the launcher this test starts.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Lets the model's loader thread and the main thread finish their work. */
    private static void idle() {
        // Two rounds, so that work one looper posts to the other during the first round still
        // runs. idleFor also moves the main clock on by a second, which runs main-thread posts
        // delayed by up to that long.
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.getWorkerLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Stores an icon of the app at a place, as a stored desktop holds it; installs the app when asked. */
    private void addApp(String name, boolean installed, long container, long screen, int x, int y) {
        // The package and activity are built the same way TestApps.favorite builds its intent,
        // e.g. "Mail" gives com.example.mail and com.example.mail.MailActivity, so the stored row
        // resolves to the installed app.
        String pkg = "com.example." + name.toLowerCase();
        // With installed false the row names an app the package manager does not know; the first
        // test uses this for the icon whose app is gone.
        if (installed) {
            TestApps.install(context, pkg, pkg + "." + name + "Activity", name);
        }
        ContentValues v = TestApps.favorite(name, container);
        // For the dock the SCREEN column holds the slot: the first test stores Maps with screen 2
        // and cell (0, 0) and finds it at cellX 2.
        v.put(Favorites.SCREEN, screen);
        v.put(Favorites.CELLX, x);
        v.put(Favorites.CELLY, y);
        context.getContentResolver().insert(Favorites.CONTENT_URI, v);
    }

    private void addScreens(int count) {
        for (int i = 0; i < count; i++) {
            ContentValues v = new ContentValues();
            // Ids and ranks both run 0 to count - 1, so screen id i is page i, and the screen
            // argument of addApp can be read as a page index.
            v.put(WorkspaceScreens._ID, i);
            v.put(WorkspaceScreens.SCREEN_RANK, i);
            context.getContentResolver().insert(WorkspaceScreens.CONTENT_URI, v);
        }
    }

    private static ActivityController<Launcher> start() {
        // setup() takes the activity through create, start and resume and makes it visible; idle()
        // then lets the model load and bind the seeded rows.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        return controller;
    }

    private static CellLayout page(Launcher launcher, int index) {
        return (CellLayout) launcher.getWorkspace().getPageAt(index);
    }

    /** The icon of the item with this title in the layout, or null. */
    private static BubbleTextView icon(CellLayout layout, String title) {
        // Only BubbleTextView children are matched, so widgets are skipped. contentEquals is used
        // because the item's title is a CharSequence, and the first match in child order is
        // returned.
        ShortcutAndWidgetContainer items = layout.getShortcutsAndWidgets();
        for (int i = 0; i < items.getChildCount(); i++) {
            View v = items.getChildAt(i);
            if (v instanceof BubbleTextView && title.contentEquals(((ItemInfo) v.getTag()).title)) {
                return (BubbleTextView) v;
            }
        }
        return null;
    }

    private int favoritesCount() {
        // The query has no selection, so the count covers rows of every container, the dock's
        // included.
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, null, null, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    @Test
    public void homeScreenShowsStoredFavoritesInTheGridOfTheSettings() {
        // commit() writes at once, so the launcher started below already reads 5 columns, 3 dock
        // icons and indicator index 2.
        context.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putInt(PrefUtils.DESKTOP_GRID_COLUMN_NUMBER, 5).putInt(PrefUtils.HOTSEAT_ICON_NUMBER, 3)
                .putInt(PrefUtils.DESKTOP_PAGE_INDICATOR_INDEX, 2).commit();
        addScreens(1);
        // Cell (4, 2) is the last column of the five-column grid, which would not exist with a
        // narrower setting.
        addApp("Mail", true, Favorites.CONTAINER_DESKTOP, 0, 4, 2);
        addApp("Maps", true, Favorites.CONTAINER_HOTSEAT, 2, 0, 0);
        // An icon whose app is gone shows nowhere and leaves the database.
        addApp("Gone", false, Favorites.CONTAINER_DESKTOP, 0, 1, 1);
        Launcher launcher = start().get();
        assertEquals(5, page(launcher, 0).getCountX());
        BubbleTextView mail = icon(page(launcher, 0), "Mail");
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) mail.getLayoutParams();
        assertEquals(4, lp.cellX);
        assertEquals(2, lp.cellY);
        // A width above zero shows that the icon was laid out and not only added.
        assertTrue(mail.getWidth() > 0);
        assertNull(icon(page(launcher, 0), "Gone"));
        // Three rows were inserted; two remain because loading removed the one whose app is not
        // installed.
        assertEquals(2, favoritesCount());
        CellLayout dock = launcher.getHotseat().getContent();
        assertEquals(3, dock.getCountX());
        // Slot 2 of 3 is the last cell of the dock, so the dock honours both the stored slot and
        // the set width.
        assertEquals(2, ((CellLayout.LayoutParams) icon(dock, "Maps").getLayoutParams()).cellX);
        // Dots instead of the line; the dock below the desktop, the search bar above it.
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.page_indicator_circle).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.page_indicator).getVisibility());
        // The workspace's bottom padding is subtracted because the dock may sit over that padding
        // and still be below the desktop's content.
        assertTrue(launcher.getHotseat().getTop() >= launcher.getWorkspace().getBottom()
                - launcher.getWorkspace().getPaddingBottom());
        assertTrue(launcher.getQsbContainer().getHeight() > 0);
    }

    /** A wallpaper whose drawable is no bitmap. */
    @Implements(WallpaperManager.class)
    public static class ColorWallpaper extends DeviceWallpaperManager {
        @Implementation
        @Override
        protected Drawable getDrawable() {
            // COLOR comes from DeviceWallpaperManager; a ColorDrawable is used so that the palette
            // code gets a drawable that holds no bitmap.
            return new ColorDrawable(COLOR);
        }
    }

    @Test
    @Config(shadows = ColorWallpaper.class)
    public void aWallpaperThatIsNoBitmapLeavesThePaletteAsItIs() {
        DeviceProfile profile = start().get().getDeviceProfile();
        // Copied into a new list, so that a later change to the profile's own list cannot change
        // the snapshot being compared.
        List<Integer> palette = new ArrayList<>(profile.getPaletteColors());
        // What the palette's background task runs.
        profile.generatePaletteColors();
        assertEquals(palette, profile.getPaletteColors());
    }

    @Test
    public void tapsStartTheAppAndTheSearch() {
        addScreens(1);
        addApp("Mail", true, Favorites.CONTAINER_DESKTOP, 0, 0, 1);
        addApp("Maps", true, Favorites.CONTAINER_HOTSEAT, 0, 0, 0);
        Launcher launcher = start().get();
        icon(page(launcher, 0), "Mail").performClick();
        // Each getNextStartedActivity call removes the intent it returns, so the three checks read
        // the three starts in order.
        assertEquals("com.example.mail.MailActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        icon(launcher.getHotseat().getContent(), "Maps").performClick();
        assertEquals("com.example.maps.MapsActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // This device has no global search: a web search starts.
        launcher.getQsbContainer().findViewById(R.id.qsbContentView).performClick();
        Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        // The query extra is present but empty, as a tap on the bar carries no typed text.
        assertEquals("", search.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void swipeTurnsThePageAndTheIndicatorFollows() {
        addScreens(2);
        // Mail is stored on the second screen so that page exists and holds something when the
        // swipe turns to it.
        addApp("Mail", true, Favorites.CONTAINER_DESKTOP, 1, 0, 0);
        Launcher launcher = start().get();
        Workspace workspace = launcher.getWorkspace();
        assertEquals(2, workspace.getPageCount());
        TestApps.swipeLeft(workspace);
        // The swipe only starts the snap; idle() lets the scroll finish so that the page and
        // scroll position below are final.
        idle();
        assertEquals(1, workspace.getCurrentPage());
        assertFalse(workspace.isPageMoving());
        // Equal to the scroll of page 1, so the workspace rests exactly on the page and not part
        // of the way there.
        assertEquals(workspace.getScrollForPage(1), workspace.getScrollX());
        Object indicator = workspace.getPageIndicator();
        // The indicator's fields are private, so they are read by reflection; a fraction of 1
        // means the indicator sits fully on the second of its two dots.
        assertEquals(2, (int) ReflectionHelpers.getField(indicator, "mNumPages"));
        assertEquals(1, (int) ReflectionHelpers.getField(indicator, "mActivePage"));
        assertEquals(1f, (float) ReflectionHelpers.getField(indicator, "mScrollFraction"), 0.01f);
        // Reloaded, the desktop stays on its page and the indicator with it.
        EventBus.getDefault().post(new SubscribeEventMain(1, PrefUtils.DESKTOP_CHANGE_GRID));
        idle();
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(1f, (float) ReflectionHelpers.getField(workspace.getPageIndicator(), "mScrollFraction"), 0.01f);
    }

    @Test
    public void settingsChangesReachTheRunningLauncher() {
        addScreens(1);
        addApp("Mail", true, Favorites.CONTAINER_DESKTOP, 0, 0, 1);
        ActivityController<Launcher> controller = start();
        Launcher launcher = controller.get();
        // The same InvariantDeviceProfile instance the running launcher reads, so setting fields
        // on it here stands in for what the settings screens write.
        InvariantDeviceProfile inv = launcher.getApp().getInvariantDeviceProfile();
        // Posted by the dock and search-bar screens.
        inv.setNumHotseatIcons(6);
        EventBus.getDefault().post(new SubscribeEventMain(3, PrefUtils.HOTSEAT_NUMBER_CHANGE));
        inv.setSearchBarStyle(4);
        EventBus.getDefault().post(new SubscribeEventMain(1, PrefUtils.DESKTOP_SEARCH_BAR_CHANGED));
        // One idle() runs the handling of both posts before the checks.
        idle();
        assertEquals(6, launcher.getHotseat().getContent().getCountX());
        assertEquals(View.VISIBLE, launcher.getQsbContainer().findViewById(R.id.qsb_wide_view).getVisibility());
        // Flags set by the look-and-feel and desktop icon screens, read when the launcher resumes.
        inv.setShowStatusBar(false);
        // This static flag is what makes the launcher reapply the status bar setting on resume;
        // setShowStatusBar alone does not act until then.
        Launcher.SHOW_HIDE_STATUS_BAR = true;
        inv.setDeskIconSizePx(37);
        SettingsActivity.RELOAD_WORKSPACE = true;
        // Pausing and resuming the same controller runs the launcher's resume path, where both
        // flags set above are read.
        controller.pause().resume();
        idle();
        // With the status bar switched off the window carries FLAG_FULLSCREEN; the bitwise test
        // checks that one flag among all the others.
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The icon's drawable bounds follow the new size of 37 px, so the workspace was rebuilt
        // with the new profile.
        assertEquals(37, icon(page(launcher, 0), "Mail").getIcon().getBounds().width());
        assertFalse(SettingsActivity.RELOAD_WORKSPACE);
        // Switched off, the search bar leaves the desktop.
        inv.setEnabledSearchBar(false);
        EventBus.getDefault().post(new SubscribeEventMain(1, PrefUtils.DESKTOP_SEARCH_BAR_ENABLED));
        idle();
        // After the switch the container is gone from the launcher and from the view tree,
        // together with the workspace's blocker view.
        assertNull(launcher.getQsbContainer());
        assertNull(launcher.findViewById(R.id.qsb_widget_container));
        assertNull(launcher.getWorkspace().findViewById(R.id.workspace_blocker));
    }

    @Test
    public void dockSurvivesARestart() {
        ActivityController<Launcher> first = start();
        // The dock's all-apps button is present from the first start, though no app rows were
        // seeded.
        assertNotNull(first.get().getHotseat().findViewById(R.id.all_apps_button));
        // The first launcher is destroyed fully before the second is built, as on a real restart,
        // and both use the same database.
        first.pause().stop().destroy();
        Launcher launcher = start().get();
        // One child, the all-apps button, so the restart did not add the dock's content a second
        // time.
        assertEquals(1, launcher.getHotseat().getContent().getShortcutsAndWidgets().getChildCount());
        assertNotNull(launcher.getHotseat().findViewById(R.id.all_apps_button));
        // Still one row after two starts, so the second start did not store a duplicate.
        assertEquals(1, favoritesCount());
    }
}
