/*
 * Opens the app drawer inside a real Launcher under Robolectric and checks its lists, search,
 * tabs, options menu, open and close transitions, and restyling on settings events. openDrawer
 * installs Zeta and Alpha, starts the launcher through LauncherTest.startLauncher, where Mail
 * appears alongside them, and clicks the dock's all-apps button. idle runs the worker and main
 * loopers between steps. labels reads icon text back from the current tab's RecyclerView. Provider
 * rows and preferences that a test needs are written before openDrawer, so they are in place when
 * the drawer first loads.
 */
package com.java.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.allapps.AllAppsContainerView;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app drawer through the real Launcher: open, close, tap, search, tabs, options, transitions. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Two rounds, each moving the main clock one second, so that work the worker and main
        // loopers post to each other gets to run.
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.getWorkerLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The row of latest apps is off but in the test of it. */
    @Before
    public void latestAppsOff() {
        setLatestApps(false);
    }

    private void setLatestApps(boolean on) {
        // commit rather than apply, so the value is written before the launcher reads it.
        context.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PrefUtils.ALL_APPS_IS_LATEST_ENABLED, on).commit();
    }

    /** Starts the launcher with Mail, Zeta and Alpha installed, and opens the drawer from the dock. */
    private Launcher openDrawer() {
        TestApps.install(context, "com.example.zeta", "com.example.zeta.Z", "Zeta");
        TestApps.install(context, "com.example.alpha", "com.example.alpha.A", "Alpha");
        Launcher launcher = LauncherTest.startLauncher();
        idle();
        launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
        idle();
        return launcher;
    }

    /** The labels of the app icons a list shows, in their order. */
    private static List<String> labels(ViewGroup list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // Only app icons are counted; other children, such as a divider or the no-results
            // message, are left out. This is why an empty search gives an empty list while the
            // view still has one child.
            if (v instanceof BubbleTextView) {
                labels.add(((TextView) v).getText().toString());
            }
        }
        return labels;
    }

    private static RecyclerView page(AllAppsContainerView drawer) {
        // Each tab has its own RecyclerView, so this returns the list of whichever tab is current.
        return (RecyclerView) drawer.getCurrentTabView().findViewById(R.id.apps_recycler_view);
    }

    @Test
    public void dockButtonOpensTheSortedVisibleAppsAndBackCloses() {
        ContentValues hidden = new ContentValues();
        hidden.put("componentName", "com.example.zeta/com.example.zeta.Z");
        hidden.put("visibility", 1);
        // With visibility 1 stored for Zeta before the launcher starts, Zeta is expected to be
        // left out of the drawer, which shows only Alpha and Mail.
        LauncherAppState.getLauncherProvider().saveAllApps(hidden);
        Launcher launcher = openDrawer();
        AllAppsContainerView drawer = launcher.getAppsView();
        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, drawer.getVisibility());
        assertEquals(List.of("Alpha", "Mail"), labels(page(drawer)));
        BubbleTextView alpha = (BubbleTextView) page(drawer).getChildAt(0);
        // Index 1 of the compound drawables is the top one, so the icon must sit above the label.
        assertTrue(alpha.getCompoundDrawables()[1] != null);
        launcher.onBackPressed();
        idle();
        assertFalse(launcher.isAllAppsVisible());
        // A closed drawer is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, drawer.getVisibility());
    }

    @Test
    public void tapAnAppStartsIt() {
        Launcher launcher = openDrawer();
        RecyclerView list = page(launcher.getAppsView());
        // Child 2 is Zeta, the third app in name order after Alpha and Mail.
        list.getChildAt(2).performClick();
        assertEquals("com.example.zeta.Z",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFiltersTheAppsAndShowsTheEmptyState() {
        Launcher launcher = openDrawer();
        AllAppsContainerView drawer = launcher.getAppsView();
        EditText input = (EditText) drawer.findViewById(R.id.search_box_input);
        input.requestFocus();
        // "ze" matches Zeta at the start of its label, so Zeta is the only result.
        input.setText("ze");
        idle();
        RecyclerView results = (RecyclerView) drawer.findViewById(R.id.apps_list_view);
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.all_apps_search_container).getVisibility());
        assertEquals(List.of("Zeta"), labels(results));
        // A query matches at the start of the label or of one of its words only.
        input.setText("eta");
        idle();
        assertEquals(List.of(), labels(results));
        // The single child left is the no-results message, whose text includes the query.
        assertEquals(1, results.getChildCount());
        assertTrue(((TextView) results.getChildAt(0)).getText().toString().contains("eta"));
        // The back arrow leaves the search for the tab pages.
        drawer.findViewById(R.id.search_back_button).performClick();
        idle();
        assertEquals(View.INVISIBLE, drawer.findViewById(R.id.all_apps_search_container).getVisibility());
        assertEquals(View.VISIBLE, drawer.getAllAppsTabContainerView().getVisibility());
        // Leaving the search also empties the query.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void anAppInstalledWhileTheDrawerIsOpenTakesItsPlaceAndTheLatestRow() {
        setLatestApps(true);
        Launcher launcher = openDrawer();
        // The latest apps (install times tie here: by name), a divider, then all apps.
        assertEquals(List.of("Alpha", "Mail", "Zeta", "Alpha", "Mail", "Zeta"), labels(page(launcher.getAppsView())));
        TestApps.install(context, "com.example.beta", "com.example.beta.B", "Beta");
        // The install broadcast is sent by hand. Beta must then appear in both the latest row and
        // the full list, each in name order.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.beta")));
        idle();
        assertEquals(List.of("Alpha", "Beta", "Mail", "Zeta", "Alpha", "Beta", "Mail", "Zeta"),
                labels(page(launcher.getAppsView())));
    }

    @Test
    public void eachTabIsAPageAndTheTabStripSwitchesPages() {
        context.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PrefUtils.ALL_APPS_IS_TAB_ENABLED, true)
                .putBoolean(PrefUtils.ALL_APPS_IS_SEARCH_ENABLED, false).commit();
        ContentValues tab = new ContentValues();
        tab.put("title", "Work");
        tab.put("tab_position", 2);
        long tabId = LauncherAppState.getLauncherProvider().insertIntoTabGroupTable(tab);
        ContentValues zeta = new ContentValues();
        zeta.put("componentName", "com.example.zeta/com.example.zeta.Z");
        // fk_tab ties Zeta to the new Work tab, so the first page keeps Alpha and Mail, and the
        // pager has two pages.
        zeta.put("fk_tab", tabId);
        LauncherAppState.getLauncherProvider().saveAllApps(zeta);
        Launcher launcher = openDrawer();
        AllAppsContainerView drawer = launcher.getAppsView();
        assertEquals(2, drawer.getViewPager().getAdapter().getCount());
        assertEquals(View.VISIBLE, drawer.getSmartTabBarView().getVisibility());
        assertEquals(List.of("Alpha", "Mail"), labels(page(drawer)));
        ViewGroup strip = drawer.getViewPagerTab().getTabStrip();
        // Strip child 1 is the second tab, Work; clicking it must move the pager to item 1 and
        // show only Zeta.
        assertEquals("Work", ((TextView) strip.getChildAt(1)).getText().toString());
        strip.getChildAt(1).performClick();
        idle();
        assertEquals(1, drawer.getViewPager().getCurrentItem());
        assertEquals(List.of("Zeta"), labels(page(drawer)));
    }

    @Test
    public void scrollingAllPagesToTheTopKeepsThemInThePager() {
        Launcher launcher = openDrawer();
        AllAppsContainerView drawer = launcher.getAppsView();
        int pages = drawer.getViewPager().getChildCount();
        drawer.scrollAllToTop();
        idle();
        // The pager's page count must be the same before and after scrolling, and the first page
        // must still list all three apps.
        assertEquals(pages, drawer.getViewPager().getChildCount());
        assertEquals(List.of("Alpha", "Mail", "Zeta"), labels(page(drawer)));
    }

    @Test
    public void optionsOpenSettingsAndSortAndKeepAddTabBehindTheLicence() {
        Launcher launcher = openDrawer();
        AllAppsContainerView drawer = launcher.getAppsView();
        drawer.findViewById(R.id.img_opt).performClick();
        ListPopupWindow popup = drawer.getAllAppsContainerService().getListPopupWindow();
        assertTrue(popup.isShowing());
        // Menu item 0 opens the settings activity; the steps below use item 2 for the sorting
        // dialog and item 3 for the add-tab dialog.
        popup.performItemClick(0);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // Sort Z to A: written to the settings and applied to the open pages.
        drawer.findViewById(R.id.img_opt).performClick();
        drawer.getAllAppsContainerService().getListPopupWindow().performItemClick(2);
        idle();
        MaterialDialog sorting = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The second choice in the sorting list, confirmed with the positive button; it is stored
        // as 1 under ALL_APPS_SORTING.
        sorting.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        sorting.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(1, context.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getInt(PrefUtils.ALL_APPS_SORTING, 0));
        assertEquals(List.of("Zeta", "Mail", "Alpha"), labels(page(drawer)));
        // Unpaid: OK on a new tab's name adds no tab.
        int tabs = LauncherAppState.getLauncherProvider().getMaxTabIndex();
        drawer.findViewById(R.id.img_opt).performClick();
        drawer.getAllAppsContainerService().getListPopupWindow().performItemClick(3);
        MaterialDialog addTab = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) addTab.getCustomView().findViewById(R.id.edit_tab_group)).setText("Games");
        addTab.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Comparing the highest tab index before and after shows whether a tab row was inserted.
        assertEquals(tabs, LauncherAppState.getLauncherProvider().getMaxTabIndex());
    }

    @Test
    public void everyTransitionOpensAndClosesTheDrawer() {
        Launcher launcher = openDrawer();
        launcher.onBackPressed();
        idle();
        AllAppsContainerView drawer = launcher.getAppsView();
        View button = launcher.getHotseat().findViewById(R.id.all_apps_button);
        // Transition types 0 through 6 are set on the profile one at a time before each click, so
        // each open and close uses that type.
        for (int type = 0; type <= 6; type++) {
            launcher.getApp().getInvariantDeviceProfile().setAllAppsTransition(type);
            button.performClick();
            // Robolectric runs each animation to its end on the first frame.
            assertTrue("transition " + type, launcher.getWorkspace().isSwitchingState());
            idle();
            assertFalse(launcher.getWorkspace().isSwitchingState());
            assertEquals(View.VISIBLE, drawer.getRevealContentView().getVisibility());
            // After opening, the reveal view must be visible at full alpha and scale; after
            // closing, the workspace must be back at full alpha and scale. Together these show
            // that no transition leaves views part-way.
            assertEquals(1f, drawer.getContentView().getAlpha(), 0.01f);
            assertEquals(1f, drawer.getRevealContentView().getScaleX(), 0.01f);
            launcher.onBackPressed();
            idle();
            assertEquals("transition " + type, View.INVISIBLE, drawer.getVisibility());
            assertEquals(1f, launcher.getWorkspace().getAlpha(), 0.01f);
            assertEquals(1f, launcher.getWorkspace().getScaleX(), 0.01f);
        }
    }

    @Test
    public void drawerSettingsEventsRestyleTheOpenDrawer() {
        Launcher launcher = openDrawer();
        AllAppsContainerView drawer = launcher.getAppsView();
        InvariantDeviceProfile inv = launcher.getApp().getInvariantDeviceProfile();
        // With two columns, Zeta, the third icon, wraps to a second row, so child 2 must sit lower
        // than child 0.
        new PreferenceUtils(launcher).setInt(PrefUtils.ALL_APPS_GRID_COLUMN_NUMBER, 2);
        inv.setAllAppsTextColor(Color.RED);
        // The event carries the changed key; the open drawer must then take its grid from the
        // preferences and its text colour from the profile.
        EventBus.getDefault().post(new SubscribeEventMain(4, PrefUtils.DRAWER_GRID_CHANGE));
        idle();
        RecyclerView list = page(drawer);
        assertTrue(list.getChildAt(2).getTop() > list.getChildAt(0).getTop());
        assertEquals(Color.RED, ((TextView) list.getChildAt(0)).getCurrentTextColor());
        // The profile is changed first, and the event then tells the open drawer to read it again;
        // the search bar container must become GONE.
        inv.setAllAppsSearchEnabled(false);
        EventBus.getDefault().post(new SubscribeEventMain(4, PrefUtils.DRAWER_SEARCH_BAR_ENABLED));
        idle();
        assertEquals(View.GONE, drawer.getSearchBarContainerView().getVisibility());
    }
}
