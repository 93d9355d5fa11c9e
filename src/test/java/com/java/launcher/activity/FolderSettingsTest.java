/*
 * Robolectric tests for the folder settings screen: the folder background and preview style
 * dialogs with and without the licence, and the delete button of the folder apps picker.
 * openFolderSettings, also used by FolderIconLayoutTest, opens the settings home, clicks its
 * folder entry and builds the next activity from the recorded intent, returning that screen's
 * preference fragment. click, pick and ok drive a preference's single-choice MaterialDialog; prefs
 * and profile read back what was stored and what the live portrait profile now holds. Each dialog
 * test checks the stored value, the profile field and the preference summary.
 */
package com.java.launcher.activity;

import static com.java.launcher.activity.DesktopSettingsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherSettings.Favorites;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.java.launcher.TestApps;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.folder.FolderIcon;
import com.java.launcher.preference.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Folder settings, opened from the settings home screen. */
@RunWith(RobolectricTestRunner.class)
public class FolderSettingsTest {
    /**
     * Only set by tests that start the launcher, hence the null check in tearDown.
     */
    private Launcher launcher;
    private PreferenceFragmentCompat fragment;

    @After
    public void tearDown() {
        CoreActivity.isLicense = false;
        if (launcher != null) EventBus.getDefault().unregister(launcher);
    }

    static PreferenceFragmentCompat openFolderSettings() {
        SettingsActivity home = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((PreferenceFragmentCompat) home.getSupportFragmentManager().findFragmentById(R.id.container))
                .findPreference("folderPreference").performClick();
        // The next screen is built from the recorded intent so it receives the extras the home
        // screen sent.
        Intent next = shadowOf(home).getNextStartedActivity();
        return (PreferenceFragmentCompat) Robolectric.buildActivity(DesktopFolderIconLayoutPreferenceActivity.class, next)
                .setup().get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private MaterialDialog click(String key) {
        fragment.findPreference(key).performClick();
        settle();
        // The latest dialog is the one the preference click just opened.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(MaterialDialog dialog, int position) {
        ListView list = (ListView) dialog.findViewById(R.id.single_choice_list_view);
        // performItemClick needs a row view, so one is taken from the list's adapter; the position
        // is passed as the id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void ok(MaterialDialog dialog) {
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    private SharedPreferences prefs() {
        return fragment.getContext().getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, 0);
    }

    private DeviceProfile profile() {
        // Reads the portrait profile from the invariant profile, so changes applied to it are
        // visible even when no launcher has run.
        return LauncherAppState.getInstance().getInvariantDeviceProfile().portraitProfile;
    }

    @Test
    public void unpaidPicksAnImageAndAFreePreviewButNoShape() { // the launcher has not run
        fragment = openFolderSettings();
        MaterialDialog background = click(PrefUtils.FOLDER_BACKGROUND_INDEX);
        // Position 2 is a shape; without the licence the OK button stays disabled for it.
        pick(background, 2); // a shape
        assertFalse(background.getActionButton(DialogAction.POSITIVE).isEnabled());
        background.getActionButton(DialogAction.NEUTRAL).performClick(); // premium: the purchase fails
        assertFalse(CoreActivity.isLicense);
        pick(background, 9); // an image
        ok(background);
        // An image pick is stored as its list position, 9, in both the preferences and the
        // profile.
        assertEquals(9, prefs().getInt(PrefUtils.FOLDER_BACKGROUND_INDEX, 0));
        assertEquals(9, profile().folderBackgroundIndex);
        assertEquals(fragment.getString(R.string.folder_bg_3), fragment.findPreference(PrefUtils.FOLDER_BACKGROUND_INDEX).getSummary());

        MaterialDialog preview = click(PrefUtils.DESKTOP_FOLDER_ICON_PREVIEW);
        // Position 4 also leaves OK disabled without the licence, while position 2 is accepted.
        pick(preview, 4);
        assertFalse(preview.getActionButton(DialogAction.POSITIVE).isEnabled());
        pick(preview, 2);
        ok(preview);
        assertEquals(2, prefs().getInt(PrefUtils.DESKTOP_FOLDER_ICON_PREVIEW, 0));
        assertEquals(2, profile().folderIconPreview);
        assertEquals(fragment.getString(R.string.folder_carousel_view), fragment.findPreference(PrefUtils.DESKTOP_FOLDER_ICON_PREVIEW).getSummary());
    }

    /** The folder icon on the desktop as drawn. */
    private static Bitmap drawn(Launcher launcher) {
        settle();
        FolderIcon icon = FolderIconLayoutTest.folderIcon(launcher);
        // The bitmap takes the icon's own laid-out size, so the icon must have been measured
        // before this call.
        Bitmap b = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(b));
        return b;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paidShapeSavesItsIdAndTurnsThePreviewListToShapeStyles() {
        CoreActivity.isLicense = true;
        FolderIconLayoutTest.addFolder();
        launcher = LauncherTest.startLauncher();
        // The icon is drawn before the change so a redraw with the shape can be detected by
        // comparing bitmaps.
        Bitmap before = drawn(launcher);
        fragment = openFolderSettings();
        MaterialDialog background = click(PrefUtils.FOLDER_BACKGROUND_INDEX);
        pick(background, 2); // the pentagon
        ok(background);
        Bitmap shape = drawn(launcher);
        assertFalse(shape.sameAs(before));
        // The stored value is 132, not the list position 2: a shape is saved under its id.
        assertEquals(132, prefs().getInt(PrefUtils.FOLDER_BACKGROUND_INDEX, 0));
        // Choosing a shape switches the profile to the N preview list, whose default summary is
        // the grid view.
        assertTrue(profile().isFolderNPreview);
        assertEquals(fragment.getString(R.string.folder_grid_view), fragment.findPreference(PrefUtils.DESKTOP_FOLDER_ICON_PREVIEW).getSummary());
        // OK on the reopened list without a new pick keeps the shape's id, not its position
        ok(click(PrefUtils.FOLDER_BACKGROUND_INDEX));
        assertEquals(132, prefs().getInt(PrefUtils.FOLDER_BACKGROUND_INDEX, 0));

        MaterialDialog preview = click(PrefUtils.DESKTOP_FOLDER_ICON_PREVIEW);
        pick(preview, 4); // stack up, found in the shape list only
        ok(preview);
        // With a shape active the pick goes to the N preview key and profile field, not to
        // DESKTOP_FOLDER_ICON_PREVIEW.
        assertEquals(4, prefs().getInt(PrefUtils.DESKTOP_FOLDER_ICON_N_PREVIEW, 0));
        assertEquals(4, profile().folderIconNPreview);
        assertFalse(drawn(launcher).sameAs(shape));
        assertEquals(fragment.getString(R.string.folder_stack_up_view), fragment.findPreference(PrefUtils.DESKTOP_FOLDER_ICON_PREVIEW).getSummary());
    }

    @Test
    public void folderAppDeleteTappedTwiceBeforeTheListRedrawsRemovesOneApp() {
        long folder = FolderIconLayoutTest.addFolder();
        TestApps.install(RuntimeEnvironment.getApplication(), "com.example.maps", "com.example.maps.MapsActivity", "Maps");
        // The folder now holds two apps, Mail from addFolder and Maps added here.
        RuntimeEnvironment.getApplication().getContentResolver().insert(Favorites.CONTENT_URI, TestApps.favorite("Maps", folder));
        launcher = LauncherTest.startLauncher();
        // The extras name the folder and the user profile whose apps the picker shows.
        Intent intent = new Intent(launcher, FolderAppsPickActivity.class).putExtra("folderId", folder)
                .putExtra("profileId", UserHandleCompat.getUserSerial(launcher));
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(FolderAppsPickActivity.class, intent).setup().get()
                .findViewById(R.id.recycler_view);
        TestApps.await(() -> list.getChildCount() == 3); // two apps and the blank row
        // The first row's delete button is clicked twice through the same view object.
        View delete = list.getChildAt(0).findViewById(R.id.btn_delete);
        delete.performClick();
        delete.performClick(); // before the list is redrawn
        // Three items less one removed app leaves two; a second removal would leave one.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
