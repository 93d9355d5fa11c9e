package com.java.launcher.folder;

import static com.java.launcher.TestApps.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.java.launcher.CellLayout;
import com.java.launcher.FolderInfo;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherModel;
import com.java.launcher.LauncherSettings.Favorites;
import com.java.launcher.LauncherSettings.WorkspaceScreens;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.ShortcutInfo;
import com.java.launcher.TestApps;
import com.java.launcher.activity.FolderAddPickerActivity;
import com.java.launcher.activity.FolderAppsPickActivity;
import com.java.launcher.activity.DesktopFolderIconLayoutPreferenceActivity;
import com.java.launcher.activity.DesktopSettingsTest;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.shortcuts.DeepShortcutsContainer;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Folders on the desktop through the real Launcher: shown, opened, edited, filled and made. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private Launcher launcher;

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(launcher);
    }

    static void settle() {
        for (int i = 0; i < 2; i++) {
            shadowOf(LauncherModel.getWorkerLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private long insert(ContentValues v) {
        return ContentUris.parseId(context.getContentResolver().insert(Favorites.CONTENT_URI, v));
    }

    private void addScreen() {
        ContentValues s = new ContentValues();
        s.put(WorkspaceScreens._ID, 0);
        s.put(WorkspaceScreens.SCREEN_RANK, 0);
        context.getContentResolver().insert(WorkspaceScreens.CONTENT_URI, s);
    }

    /** A folder at (1,1) of the first page, holding the installed apps of these names. */
    private long addFolder(String title, String... apps) {
        addScreen();
        ContentValues f = new ContentValues();
        f.put(Favorites.TITLE, title);
        f.put(Favorites.ITEM_TYPE, Favorites.ITEM_TYPE_FOLDER);
        f.put(Favorites.CONTAINER, Favorites.CONTAINER_DESKTOP);
        f.put(Favorites.SCREEN, 0);
        f.put(Favorites.CELLX, 1);
        f.put(Favorites.CELLY, 1);
        f.put(Favorites.SPANX, 1);
        f.put(Favorites.SPANY, 1);
        long folderId = insert(f);
        for (int i = 0; i < apps.length; i++) {
            insert(app(apps[i], folderId, i));
        }
        return folderId;
    }

    private ContentValues app(String name, long container, int rank) {
        String pkg = "com.example." + name.toLowerCase();
        TestApps.install(context, pkg, pkg + "." + name + "Activity", name);
        ContentValues v = TestApps.favorite(name, container);
        v.put(Favorites.RANK, rank);
        return v;
    }

    private void start() {
        LauncherTest.newEventBus();
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        settle();
    }

    private ViewGroup page() {
        return ((CellLayout) launcher.getWorkspace().getChildAt(0)).getShortcutsAndWidgets();
    }

    private FolderIcon folderIcon() {
        ViewGroup items = page();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof FolderIcon) return (FolderIcon) items.getChildAt(i);
        }
        return null;
    }

    @Test
    public void tapOpensTheFolderAnAppStartsAndBackCloses() {
        addFolder("Work", "Mail", "Maps", "Notes");
        start();
        FolderIcon icon = folderIcon();
        assertNotNull(icon);
        assertEquals("Work", icon.mFolderName.getText().toString());
        icon.performClick();
        settle();
        Folder folder = icon.getFolder();
        assertTrue(folder.getParent() == launcher.getDragLayer());
        assertEquals(3, folder.getItemsInReadingOrder().size());
        find(folder, "Maps").performClick();
        assertEquals("com.example.maps.MapsActivity",
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        icon.performClick();
        settle();
        // The popup of an app inside: remove takes it out of the folder.
        find(folder, "Notes").performLongClick();
        settle();
        find(launcher.getOpenShortcutsContainer(), launcher.getString(R.string.remove_drop_target_label)).performClick();
        assertEquals("Mail Maps", titles(folder.getInfo()));
        launcher.onBackPressed();
        assertNull(folder.getParent());
    }

    /** Long-presses the folder and taps the popup row with this label. */
    private void popupAction(FolderIcon icon, int label) {
        icon.performLongClick();
        settle();
        DeepShortcutsContainer popup = launcher.getOpenShortcutsContainer();
        assertNotNull(popup);
        find(popup, launcher.getString(label)).performClick();
        settle();
    }

    private String stored(long id, String column) {
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, null, Favorites._ID + " = ?",
                new String[]{Long.toString(id)}, null);
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        } finally {
            c.close();
        }
    }

    private boolean inFolder(long folderId, String title) {
        Cursor c = context.getContentResolver().query(Favorites.CONTENT_URI, null,
                Favorites.CONTAINER + " = ? AND " + Favorites.TITLE + " = ?",
                new String[]{Long.toString(folderId), title}, null);
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    @Test
    public void editSavesTitleAndColourAndTheIconShowsThem() {
        long id = addFolder("Work", "Mail", "Maps");
        start();
        FolderIcon icon = folderIcon();
        popupAction(icon, R.string.edit);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.input_title)).setText("Games");
        dialog.getCustomView().findViewById(R.id.btn_bg_color).performClick();
        settle();
        int color = DesktopSettingsTest.pickColor(launcher, "FolderExtender");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The folder is saved by an AsyncTask, on a thread of its own.
        TestApps.await(() -> "Games".equals(icon.mFolderName.getText().toString()));
        assertEquals("Games", stored(id, Favorites.TITLE));
        assertEquals(Integer.toString(color), stored(id, Favorites.FOLDER_COLOR));
        assertEquals("Games", icon.mFolderName.getText().toString());
        assertEquals(color, ReflectionHelpers.<Paint>getField(icon.mPreviewBackground, "mFillPaint").getColor());
    }

    /** Waits for the list that the activity loads in the background, then lays it out. */
    private static RecyclerView list(Activity activity) throws InterruptedException {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Idling also lets the buttons take the next tap (they ignore taps until a posted reset).
        for (int i = 0; i == 0 || i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String titles(FolderInfo info) {
        StringBuilder b = new StringBuilder();
        for (ShortcutInfo item : info.contents) b.append(item.title).append(' ');
        return b.toString().trim();
    }

    @Test
    public void appsListRemovesAndItsPickerAddsApps() throws InterruptedException {
        long id = addFolder("Work", "Mail", "Maps");
        TestApps.install(context, "com.example.notes", "com.example.notes.NotesActivity", "Notes");
        start();
        FolderIcon icon = folderIcon();
        popupAction(icon, R.string.edit);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        FolderAppsPickActivity apps = Robolectric.buildActivity(FolderAppsPickActivity.class, next).setup().get();
        RecyclerView appList = list(apps);
        assertEquals(3, appList.getAdapter().getItemCount()); // two apps and the footer

        ((View) find(appList, "Mail").getParent()).findViewById(R.id.btn_delete).performClick();
        assertEquals("Maps", titles(icon.getFolder().getInfo()));
        assertFalse(inFolder(id, "Mail"));

        apps.findViewById(R.id.fabAdd).performClick();
        next = shadowOf(apps).getNextStartedActivity();
        FolderAddPickerActivity picker = Robolectric.buildActivity(FolderAddPickerActivity.class, next).setup().get();
        find(list(picker), "Notes").performClick();
        picker.findViewById(R.id.btnSave).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("Maps Notes", titles(icon.getFolder().getInfo()));
        assertTrue(inFolder(id, "Notes"));
        assertEquals(2, icon.getFolder().getItemsInReadingOrder().size());
    }

    @Test
    public void settingsOpensTheLayoutScreenAndRemoveTakesTheFolderAway() {
        long id = addFolder("Work", "Mail", "Maps");
        start();
        popupAction(folderIcon(), R.string.overview_settings);
        assertEquals(DesktopFolderIconLayoutPreferenceActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        popupAction(folderIcon(), R.string.remove_drop_target_label);
        assertNull(folderIcon());
        assertNull(stored(id, Favorites.TITLE));
        assertFalse(inFolder(id, "Mail"));
    }

    /** Long-presses the view and drags it onto the target. */
    private void drag(View view, View target) {
        int[] to = new int[2];
        target.getLocationInWindow(to);
        TestApps.drag(view, to[0] + target.getWidth() / 2f, to[1] + target.getHeight() / 2f);
        settle();
    }

    @Test
    public void dropOntoAnIconOfAFullPageMakesAFolderThatSurvivesARestart() {
        addScreen();
        start();
        CellLayout grid = (CellLayout) launcher.getWorkspace().getChildAt(0);
        launcher.finish();
        EventBus.getDefault().unregister(launcher);
        app("Mail", 0, 0); // installed: in the drawer only
        for (int x = 0; x < grid.getCountX(); x++) {
            for (int y = 0; y < grid.getCountY(); y++) {
                ContentValues v = app(x == 2 && y == 1 ? "Maps" : "Notes", Favorites.CONTAINER_DESKTOP, 0);
                v.put(Favorites.SCREEN, 0);
                v.put(Favorites.CELLX, x);
                v.put(Favorites.CELLY, y);
                insert(v);
            }
        }
        start();
        View maps = find(page(), "Maps");
        launcher.showAppsView(null, false);
        settle();
        drag(find(launcher.getAppsView(), "Mail"), maps);
        FolderIcon icon = folderIcon();
        assertNotNull(icon);
        assertEquals(2, ((CellLayout.LayoutParams) icon.getLayoutParams()).cellX);
        assertEquals("Maps Mail", titles(icon.getFolder().getInfo()));
        drag(find(page(), "Notes"), icon); // a desktop icon joins the folder
        assertEquals("Maps Mail Notes", titles(icon.getFolder().getInfo()));
        launcher.finish();
        EventBus.getDefault().unregister(launcher);
        start();
        icon = folderIcon();
        assertEquals(1, ((CellLayout.LayoutParams) icon.getLayoutParams()).cellY);
        assertEquals(3, icon.getFolder().getItemsInReadingOrder().size());
    }

    @Test
    public void anAppDraggedOutOfTheFolderLandsOnTheDesktopAndLeavesTheFolder() {
        long id = addFolder("Work", "Mail", "Maps");
        start();
        FolderIcon icon = folderIcon();
        icon.performClick();
        settle();
        Folder folder = icon.getFolder();
        CellLayout grid = (CellLayout) launcher.getWorkspace().getChildAt(0);
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        TestApps.drag(find(folder, "Maps"), at[0] + grid.getWidth() / 2, at[1] + grid.getHeight() - 10); // a free cell
        settle();
        assertNull(folder.getParent()); // closed as the drag began
        assertEquals("Mail", titles(folder.getInfo()));
        assertNotNull(find(page(), "Maps"));
        assertFalse(inFolder(id, "Maps"));
        assertTrue(inFolder(Favorites.CONTAINER_DESKTOP, "Maps"));
    }

    /** The folder icon as drawn, one pixel per entry. */
    private int[] drawn(FolderIcon icon) {
        Bitmap b = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(b));
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return pixels;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachPreviewStyleDrawsTheFolderByItsRule() {
        addFolder("Work", "Mail", "Maps", "Notes", "Clock", "Phone");
        start();
        InvariantDeviceProfile inv = launcher.getApp().getInvariantDeviceProfile();
        for (int background : new int[]{7, 132}) { // a picture, then a pentagon of the N styles
            inv.setFolderBackgroundIndex(background);
            List<int[]> styles = new ArrayList<>();
            for (int style = 0; style <= 8; style++) {
                if (background > 100) inv.setFolderIconNPreview(style); else inv.setFolderIconPreview(style);
                EventBus.getDefault().post(new SubscribeEventMain(2, PrefUtils.FOLDER_ICON_VIEW));
                settle();
                int[] pixels = drawn(folderIcon());
                for (int[] other : styles) {
                    assertFalse("style " + style + " of " + background, Arrays.equals(other, pixels));
                }
                styles.add(pixels);
            }
        }
    }
}
