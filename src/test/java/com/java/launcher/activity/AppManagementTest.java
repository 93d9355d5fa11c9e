/*
 * Drives the drawer-management settings screens against a running launcher: hiding apps, editing
 * labels and icons, icon-pack pickers, drawer tabs and the licence gates. start() sets a drawer
 * preference, installs Maps beside Mail and starts the launcher through LauncherTest. Each test
 * then builds a settings activity, clicks rows that row() waits for, and checks both the all_apps
 * and tab_group tables reached through db() and what the launcher shows, read by drawerApp and
 * drawerPage. CoreActivity.isLicense is a static flag that some tests set to open gated features,
 * so tearDown resets it after each test.
 */
package com.java.launcher.activity;

import static com.java.launcher.TestApps.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.AppInfo;
import com.java.launcher.BubbleTextView;
import com.java.launcher.CellLayout;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherModel;
import com.java.launcher.LauncherSettings.Favorites;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.ShortcutInfo;
import com.java.launcher.TestApps;
import com.java.launcher.allapps.AllAppsContainerView;
import com.java.launcher.preference.PrefUtils;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppManagementTest {

    /**
     * Matches the app LauncherTest.startLauncher installs; its flattened form is the key of Mail's
     * row in all_apps.
     */
    private static final ComponentName MAIL = new ComponentName("com.example.mail", "com.example.mail.MailActivity");
    /**
     * Set only by start(), so helpers that read it need start() to have run first.
     */
    private Launcher launcher;

    @After
    public void tearDown() {
        // The flag is static and would otherwise carry over to the next test, which would then
        // skip the gates.
        CoreActivity.isLicense = false;
    }

    /** A drawer tab "Work" at the second place; its id. */
    private long workTab() {
        ContentValues tab = new ContentValues();
        tab.put("title", "Work");
        tab.put("tab_position", 2);
        // Written straight into the database, bypassing the tabs screen; the returned row id is
        // what fk_tab holds once an app is moved to this tab.
        return db().insert("tab_group", null, tab);
    }

    /** Mail's icon editor, opened by its title and component. */
    private ActivityController<AppsIconEditActivity> mailEditor() {
        // The intent carries no itemType extra, unlike the one built in the shortcut test, so the
        // editor treats Mail as an app.
        return Robolectric.buildActivity(AppsIconEditActivity.class, new Intent(launcher, AppsIconEditActivity.class)
                .putExtra("title", "Mail").putExtra("componentName", MAIL.flattenToString())).setup();
    }

    private void start() {
        // Committed before the launcher starts, so the first load already reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0).edit()
                .putBoolean(PrefUtils.ALL_APPS_IS_LATEST_ENABLED, false).commit();
        // Maps is installed before startLauncher installs Mail, so both apps exist at the first
        // load; the drawer checks expect Maps alongside Mail.
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.maps", "com.example.maps.MapsActivity", "Maps");
        launcher = LauncherTest.startLauncher();
    }

    private static Intent nextStarted() {
        // Read from the application's shadow, so it sees starts from any activity; each call
        // removes one intent and returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The row of a settings list whose text is given, once the list has loaded. */
    private static TextView row(Activity activity, int listId, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // A one-element array, because the lambda passed to await cannot assign a local variable.
        TextView[] found = new TextView[1];
        // await runs both loopers until the row appears and fails with "timed out" after 100
        // rounds.
        await(() -> (found[0] = find(list, text)) != null);
        return found[0];
    }

    /**
     * Unlike TestApps.find, returns the TextView itself rather than its clickable ancestor.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private AppInfo drawerApp(String title) {
        // Returns the first app whose title matches, or null once the app is hidden or renamed.
        for (AppInfo app : launcher.getAppsView().getApps().getApps()) {
            if (title.contentEquals(app.title)) return app;
        }
        return null;
    }

    /** Drawer tabs on, search off: as the drawer settings set them. */
    private static void tabsOn() {
        // Committed before start(), so the drawer is built with tabs from the first load.
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0).edit()
                .putBoolean(PrefUtils.ALL_APPS_IS_TAB_ENABLED, true)
                .putBoolean(PrefUtils.ALL_APPS_IS_SEARCH_ENABLED, false).commit();
    }

    /** The labels on a page of the drawer, opened from the dock, turned to by its tab. */
    private List<String> drawerPage(int tab) {
        // The drawer is opened only once per test; later calls reuse the open drawer.
        if (!launcher.isAllAppsVisible()) {
            launcher.getHotseat().findViewById(R.id.all_apps_button).performClick();
            await(() -> launcher.isAllAppsVisible());
        }
        AllAppsContainerView drawer = launcher.getAppsView();
        // For tab 0 no tab is clicked and the current page is read, so the tests ask for tab 0
        // before any other tab.
        if (tab > 0) {
            drawer.getViewPagerTab().getTabStrip().getChildAt(tab).performClick();
            await(() -> drawer.getViewPager().getCurrentItem() == tab);
        }
        // Only children attached to the RecyclerView are read, so the list holds the labels of
        // laid-out cells; non-icon rows are skipped.
        ViewGroup page = (ViewGroup) drawer.getCurrentTabView().findViewById(R.id.apps_recycler_view);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof BubbleTextView) {
                labels.add(((TextView) page.getChildAt(i)).getText().toString());
            }
        }
        return labels;
    }

    private static SQLiteDatabase db() {
        // The icon cache's database, the same one the settings screens write to, so reads here see
        // their changes at once.
        return com.java.launcher.LauncherAppState.getInstance().getIconCache().mIconDb.getWritableDatabase();
    }

    private static String mailColumn(String column) {
        // Values come back as strings, so numbers are compared as "1" or "2".
        try (Cursor c = db().query("all_apps", new String[]{column}, "componentName = ?",
                new String[]{MAIL.flattenToString()}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static MaterialDialog dialog() {
        // null when no dialog has been shown yet; the cast assumes the latest dialog is a
        // MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void hiddenAppsLeaveTheDrawer() {
        start();
        // Set before the hide screen is built, because its rows only act with the licence on.
        CoreActivity.isLicense = true;
        assertTrue(drawerApp("Mail") != null);
        ActivityController<AppsDrawerHideActivity> hide = Robolectric.buildActivity(AppsDrawerHideActivity.class).setup();
        row(hide.get(), R.id.recycler_view, "Mail").performClick();
        // The tap alone writes the visibility column; the drawer changes later.
        assertEquals("1", mailColumn("visibility"));
        // The drawer drops Mail only after the hide screen stops, as the await that follows shows.
        hide.pause().stop();
        await(() -> drawerApp("Mail") == null);
        assertEquals(List.of("Maps"), drawerPage(0));
    }

    @Test
    public void editorSavesLabelPackIconAndTabForDrawerAndDesktop() {
        // The pack is installed before start(), so it is there at the first load and later shows
        // in the drawer as "Red pack".
        LookAndFeelTest.installPack();
        tabsOn();
        start();
        // A desktop copy of Mail at cell (0, 1) of the first screen, used to check that a rename
        // reaches the workspace as well as the drawer.
        ShortcutInfo mail = new ShortcutInfo();
        mail.itemType = Favorites.ITEM_TYPE_APPLICATION;
        mail.title = "Mail";
        mail.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(MAIL);
        LauncherModel.addItemToDatabase(launcher, mail, Favorites.CONTAINER_DESKTOP,
                launcher.getWorkspace().getScreenOrder().get(0), 0, 1);
        // Created before the editor opens, so the editor's tab list includes it.
        long work = workTab();

        ActivityController<AppsIconPreferenceActivity> list = Robolectric.buildActivity(AppsIconPreferenceActivity.class).setup();
        row(list.get(), R.id.recycler_view, "Mail").performClick();
        // Built from the intent the row tap started, so the editor gets exactly the extras the
        // list passed.
        AppsIconEditActivity editor = Robolectric.buildActivity(AppsIconEditActivity.class, nextStarted()).setup().get();
        row(editor, R.id.recycler_view_tabs, "Work").performClick();
        editor.containerIcon.performClick();
        // Waits until the icon dialog shows its two choices; the first choice leads to the pack's
        // picker.
        await(() -> dialog() != null && dialog().getRecyclerView().getChildCount() == 2);
        dialog().getRecyclerView().getChildAt(0).performClick();
        Intent picker = nextStarted();
        assertEquals(IconPackPickerActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(LookAndFeelTest.PACK, picker.getStringExtra("packageName"));
        assertEquals(MAIL.getClassName(), picker.getStringExtra("appClassName"));
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Delivers the picker's result as if it had returned a 64x64 red bitmap under the "icon"
        // extra.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("icon", red));
        editor.editIconText.setText("Post");
        // Done saves the label, icon and tab and finishes the editor.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.mn_done));
        assertTrue(editor.isFinishing());

        assertEquals("Post", mailColumn("label"));
        assertEquals("1", mailColumn("customIcon"));
        assertEquals(Long.toString(work), mailColumn("fk_tab"));
        await(() -> drawerApp("Post") != null);
        // Tab 0 keeps Maps and the pack's app, while the renamed Mail is only on the Work tab at
        // index 1.
        assertEquals(List.of("Maps", "Red pack"), drawerPage(0));
        assertEquals(List.of("Post"), drawerPage(1));
        Bitmap icon = drawerApp("Post").iconBitmap;
        // The centre pixel of the cached icon is red, so the picked bitmap was stored as the app's
        // icon.
        assertEquals(Color.RED, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        ViewGroup desktop = ((CellLayout) launcher.getWorkspace().getChildAt(0)).getShortcutsAndWidgets();
        await(() -> find(desktop, "Post") instanceof BubbleTextView);
        // Resuming the list reloads it, and it then shows the new label.
        list.pause().resume();
        row(list.get(), R.id.recycler_view, "Post");
    }

    @Test
    public void editorTabTappedAgainBeforeTheListRedrawsIsChosen() {
        tabsOn();
        start();
        long work = workTab();
        AppsIconEditActivity editor = mailEditor().get();
        TextView row = row(editor, R.id.recycler_view_tabs, "Work");
        row.performClick(); // chosen
        row.performClick(); // back to all apps, and the whole list is redrawn on the next frame
        row.performClick(); // chosen again before that frame
        // The last tap wins: the stored selection is the Work tab's row id, not the all-apps value
        // set by the second tap.
        assertEquals(work, editor.singleAdapter.getSelectedTabId());
    }

    @Test
    public void packIconsWithoutDrawablesShowNoIconOnceScrolledIn() {
        start();
        String pack = "com.example.empty";
        TestApps.install(RuntimeEnvironment.getApplication(), pack, pack + ".Main", "Empty pack");
        StringBuilder filter = new StringBuilder("<resources>");
        // Sixty entries, c10 to c69, each naming a drawable icon10 to icon69.
        for (int i = 10; i < 70; i++) {
            filter.append("<item component=\"c").append(i).append("\" drawable=\"icon").append(i).append("\"/>");
        }
        Resources app = RuntimeEnvironment.getApplication().getResources();
        // Resources that only know "appfilter": getIdentifier returns 1 for it and 0 for any other
        // name, so no drawable named in the filter resolves, e.g. "icon10" gives 0; getXml returns
        // the built filter for any id.
        ShadowPackageManager.resources.put(pack, new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return name.equals("appfilter") ? 1 : 0;
            }

            @Override
            public XmlResourceParser getXml(int id) {
                return LookAndFeelTest.xml(filter + "</resources>", pack);
            }
        });
        Intent intent = new Intent(launcher, IconPackPickerActivity.class).putExtra("packageName", pack)
                .putExtra("appPackageName", MAIL.getPackageName()).putExtra("appClassName", MAIL.getClassName());
        RecyclerView grid = Robolectric.buildActivity(IconPackPickerActivity.class, intent).setup().get().getRecyclerViewPack();
        // More than one cell means the pack's entries have started to appear after the app's own
        // icon.
        await(() -> grid.getChildCount() > 1);
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.img_icon)).getDrawable()); // the app's own icon
        for (int step = 0; step < 20; step++) {
            // Twenty steps of 100 px bring recycled cells in below, which may still hold an icon
            // from an earlier position.
            grid.scrollBy(0, 100); // recycled cells come in below
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                // Every cell past adapter position 0 must have no drawable, so a reused cell is
                // cleared and does not keep the icon it showed before.
                if (grid.getChildAdapterPosition(cell) > 0) {
                    assertNull(((ImageView) cell.findViewById(R.id.img_icon)).getDrawable());
                }
            }
        }
    }

    @Test
    public void editorRecreatedByARotationStillSaves() {
        start();
        ActivityController<AppsIconEditActivity> editor = mailEditor();
        // recreate() destroys the activity and builds a new one, as a rotation does, so the
        // instance must be read again through get().
        editor.recreate();
        editor.get().editIconText.setText("Post");
        editor.get().onOptionsItemSelected(new RoboMenuItem(R.id.mn_done));
        // The save from the recreated editor reaches the database.
        assertEquals("Post", mailColumn("label"));
    }

    @Test
    public void resettingAShortcutWhoseAppIsGoneKeepsItsIcon() {
        start();
        ComponentName gone = new ComponentName("com.example.gone", "com.example.gone.GoneActivity");
        ShortcutInfo shortcut = new ShortcutInfo();
        shortcut.itemType = Favorites.ITEM_TYPE_SHORTCUT;
        shortcut.title = "Gone";
        // The component is never installed, so there is no app whose icon a reset could load.
        shortcut.intent = new Intent(Intent.ACTION_MAIN).setComponent(gone);
        LauncherModel.addItemToDatabase(launcher, shortcut, Favorites.CONTAINER_DESKTOP,
                launcher.getWorkspace().getScreenOrder().get(0), 0, 1);
        Intent edit = new Intent(launcher, AppsIconEditActivity.class).putExtra("title", "Gone")
                .putExtra("componentName", gone.flattenToString()).putExtra("itemType", Favorites.ITEM_TYPE_SHORTCUT)
                .putExtra("icon", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        AppsIconEditActivity editor = Robolectric.buildActivity(AppsIconEditActivity.class, edit).setup().get();
        Drawable icon = editor.iconView.getDrawable();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.mn_reset));
        // The same drawable object is still shown after reset, so nothing replaced it.
        assertSame(icon, editor.iconView.getDrawable());
    }

    @Test
    public void allAppsButtonRowRenamesTheButtonAndResetBringsItsNameBack() {
        start();
        ActivityController<AppsIconPreferenceActivity> list = Robolectric.buildActivity(AppsIconPreferenceActivity.class).setup();
        // The button's default label comes from the string resource; the row is found by that
        // text.
        String label = launcher.getString(R.string.all_apps_button_label);
        row(list.get(), R.id.recycler_view, label).performClick();
        AppsIconEditActivity editor = Robolectric.buildActivity(AppsIconEditActivity.class, nextStarted()).setup().get();
        // The hide checkbox is gone for the all-apps button row.
        assertEquals(View.GONE, editor.chkHideApps.getVisibility());
        editor.editIconText.setText("Everything");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.mn_done));
        // The rename reaches the dock: the button's tag title changes once the launcher has
        // applied it.
        await(() -> "Everything".contentEquals(((ShortcutInfo) launcher.getHotseat()
                .findViewById(R.id.all_apps_button).getTag()).title));

        // Resuming reloads the list, so the row now shows the new name.
        list.pause().resume();
        row(list.get(), R.id.recycler_view, "Everything").performClick();
        editor = Robolectric.buildActivity(AppsIconEditActivity.class, nextStarted()).setup().get();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.mn_reset));
        // Reset fills the text field with the resource label again, not the saved name.
        assertEquals(label, editor.editIconText.getText().toString());
    }

    @Test
    public void iconListReturnedToBeforeItLoadsShowsItsRows() {
        start();
        // AsyncTask work is queued on this executor and runs only on runAll(), so the list's load
        // is still pending during the resume.
        PausedExecutorService loads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loads);
        ActivityController<AppsIconPreferenceActivity> list = Robolectric.buildActivity(AppsIconPreferenceActivity.class).setup();
        Bundle allApps = new Bundle();
        allApps.putBoolean("isAllApps", true);
        ((AppsIconPreferenceActivity.AppsIconFragment) list.get().getSupportFragmentManager()
                .findFragmentById(R.id.container)).setExtras(allApps);
        list.pause().resume(); // back from the all-apps button's editor
        // The queued loads run only after the resume, and the rows must still appear.
        loads.runAll();
        row(list.get(), R.id.recycler_view, "Mail");
    }

    @Test
    public void tabsAreAddedFilledAndShownInTheDrawer() {
        tabsOn();
        start();
        // Adding tabs and moving apps between tabs only act with the licence on.
        CoreActivity.isLicense = true;
        ActivityController<AppsDrawerTabsPreferenceActivity> tabs = Robolectric.buildActivity(AppsDrawerTabsPreferenceActivity.class).setup();
        tabs.get().findViewById(R.id.fabAdd).performClick();
        ((EditText) dialog().getCustomView().findViewById(R.id.edit_tab_group)).setText("Work");
        // Confirming the dialog stores the tab and adds its row to the list.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        row(tabs.get(), R.id.recyclerView, "Work").performClick();
        Intent intent = nextStarted();
        // Tapping a tab row opens the app picker for that tab.
        assertEquals(AppsPickerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AppsPickerActivity> picker = Robolectric.buildActivity(AppsPickerActivity.class, intent).setup();
        TextView mail = row(picker.get(), R.id.recycler_view, "Mail");
        mail.performClick();
        String work = mailColumn("fk_tab");
        // The first tap moves Mail away from "2"; the second tap sets it back to "2", and the
        // third moves it once more, leaving Mail in Work.
        assertFalse("2".equals(work));
        mail.performClick();
        assertEquals("2", mailColumn("fk_tab"));
        mail.performClick();
        picker.pause().stop();
        tabs.pause().stop();
        // Two groups once both screens have stopped: all apps and Work.
        await(() -> launcher.getAppsView().getGroupApps().size() == 2);
        assertEquals(List.of("Maps"), drawerPage(0));
        // The strip's child 1 is the Work tab's label, the page drawerPage(1) turns to.
        assertEquals("Work", ((TextView) launcher.getAppsView().getViewPagerTab().getTabStrip().getChildAt(1)).getText().toString());
        assertEquals(List.of("Mail"), drawerPage(1));
    }

    @Test
    public void tabAppPickerRecreatedByARotationListsTheApps() {
        start();
        CoreActivity.isLicense = true;
        workTab();
        row(Robolectric.buildActivity(AppsDrawerTabsPreferenceActivity.class).setup().get(), R.id.recyclerView, "Work").performClick();
        ActivityController<AppsPickerActivity> picker = Robolectric.buildActivity(AppsPickerActivity.class, nextStarted()).setup();
        // The picker rebuilt after recreate must still load and list the apps.
        picker.recreate();
        row(picker.get(), R.id.recycler_view, "Mail");
    }

    @Test
    public void deletingATabSendsItsAppsBackToAllApps() {
        start();
        long work = workTab();
        ContentValues moved = new ContentValues();
        moved.put("fk_tab", work);
        // Mail is put into Work directly in the database, so the screen starts with an app already
        // in that tab.
        db().update("all_apps", moved, "componentName = ?", new String[]{MAIL.flattenToString()});
        ActivityController<AppsDrawerTabsPreferenceActivity> tabs = Robolectric.buildActivity(AppsDrawerTabsPreferenceActivity.class).setup();
        // The delete button sits beside the title in the row, so the search starts from the row's
        // parent.
        View item = (View) row(tabs.get(), R.id.recyclerView, "Work").getParent();
        item.findViewById(R.id.btn_delete).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the delete writes "2" to Mail's fk_tab before any looper runs.
        assertEquals("2", mailColumn("fk_tab"));
        // Idling the main looper lets the list redraw without the deleted row.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(tabs.get().findViewById(R.id.recyclerView), "Work"));
    }

    @Test
    public void licenceGatesHoldUnpaid() {
        start();
        PreferenceFragmentCompat management = (PreferenceFragmentCompat) Robolectric.buildActivity(
                AppsDrawerManagementPreferenceActivity.class).setup().get().getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The licence is off (the tearDown default), so of the three entries only the icon editor
        // entry starts an activity.
        for (String key : new String[]{"hide_app", "tab_group", "editIconPref"}) {
            management.findPreference(key).performClick();
        }
        assertEquals(AppsIconPreferenceActivity.class.getName(), nextStarted().getComponent().getClassName());
        // No intent is left, so the hide and tab entries started nothing.
        assertNull(nextStarted());

        ActivityController<AppsDrawerTabsPreferenceActivity> tabs = Robolectric.buildActivity(AppsDrawerTabsPreferenceActivity.class).setup();
        tabs.get().findViewById(R.id.fabAdd).performClick();
        ((EditText) dialog().getCustomView().findViewById(R.id.edit_tab_group)).setText("Work");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        try (Cursor c = db().query("tab_group", null, "title = ?", new String[]{"Work"}, null, null, null)) {
            // With the licence off, confirming the add dialog stores no tab.
            assertEquals(0, c.getCount());
        }

        AppsIconEditActivity editor = mailEditor().get();
        editor.chkHideApps.performClick();
        // The checkbox stays unchecked, and the latest dialog shown is the error dialog.
        assertFalse(editor.chkHideApps.isChecked());
        assertEquals(editor.getString(R.string.md_error_label), dialog().getTitleView().getText().toString());
    }
}
