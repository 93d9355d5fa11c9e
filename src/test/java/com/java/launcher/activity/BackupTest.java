/*
 * Drives the launcher's backup screen the way a user would: it opens a preference row, picks a
 * folder or file as the chooser would, confirms the dialog, and then checks the stored settings
 * and the desktop. The helpers `openRow` and `restore` locate a row by its preference key and
 * always act on the most recently shown dialog, so each test must open dialogs in the order the
 * screen shows them. The tests cover three cases: a backup written and then restored, a folder
 * chosen after the screen is rebuilt, and a file with the right extension but foreign contents
 * that the screen refuses.
 */
package com.java.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherTest;
import com.java.launcher.R;
import com.java.launcher.TestApps;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // The flag is static, so it survives into later tests; the refused-file test asserts that
        // it stays false, and it would fail if a restore from an earlier test had left it set.
        Launcher.RESET_MAIN_LAYOUT = false;
    }

    /**
     * Returns whatever dialog the click opened, so a row that opens nothing hands back an older
     * dialog.
     */
    private static MaterialDialog openRow(BackupPreferenceActivity activity, String key) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The adapter maps the preference key to its list position, so callers need no knowledge
        // of row order.
        int pos = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        // The row must already be laid out; otherwise no view holder exists at that position and
        // this line throws.
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Runs the posted click work so the dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks the file in the restore dialog, as the file chooser does, and restores it. */
    private static void restore(BackupPreferenceActivity activity, File file) {
        openRow(activity, "backup_restore");
        // A null dialog is passed because only the chosen file is used; this call opens the
        // confirmation dialog that the next line accepts.
        activity.onFileSelection(null, file);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The storage access that backup and the translation's Send ask for is declared, so a user can allow it. */
    @Test
    public void theStorageAccessThatBackupAndSendAskForIsDeclared() throws Exception {
        Launcher launcher = LauncherTest.startLauncher();
        // Points the translation screen at a local port with no server, so its start-up fetch has
        // nothing to reach.
        new PreferenceUtils(launcher).setString(PrefUtils.TRANSLATION_URL, "http://127.0.0.1:1/translate.json"); // no server
        List<String> declared = Arrays.asList(launcher.getPackageManager()
                .getPackageInfo(launcher.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Each screen is started once, and the permissions it last requested must all appear in
        // the manifest's requested list.
        for (Class<? extends Activity> screen : Arrays.asList(BackupPreferenceActivity.class, TranslateActivity.class)) {
            String[] asked = shadowOf(Robolectric.buildActivity(screen).setup().get()).getLastRequestedPermission().requestedPermissions;
            assertTrue(declared.containsAll(Arrays.asList(asked)));
        }
    }

    /**
     * Changes two settings and wipes the desktop after a backup, so the restore is proven to bring
     * back the saved state rather than leave the current one in place.
     */
    @Test
    public void backupToAFolderThenRestoreBringsBackSettingsAndDesktop() throws Exception {
        Launcher launcher = LauncherTest.startLauncher();
        PreferenceUtils prefs = new PreferenceUtils(launcher);
        prefs.setInt(PrefUtils.LNF_SHORTCUTS_COLOR, 0xff112233);
        prefs.setInt(PrefUtils.HOTSEAT_ICON_NUMBER, 5);
        BackupPreferenceActivity activity = Robolectric.buildActivity(BackupPreferenceActivity.class).setup().get();

        MaterialDialog dialog = openRow(activity, "backup_app");
        // Confirm stays disabled until a folder has been chosen.
        assertFalse(dialog.getActionButton(DialogAction.POSITIVE).isEnabled());
        // Choosing the folder shows a fresh dialog, which the next line picks up in place of the
        // old one.
        activity.onFolderSelection(null, folder.getRoot());
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.getCustomView().findViewById(R.id.edit_backup)).setText("home");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The typed name "home" plus the fixed extension gives the expected file name.
        final File backup = new File(folder.getRoot(), "home.javalbackup");
        // The backup finishes in the background; the stored "backup_app" value appears only when
        // it is done, and the size check relies on that.
        TestApps.await(() -> prefs.getStringDefaultNull("backup_app") != null);
        assertTrue(backup.length() > 0);
        // The folder of the last backup is offered again on the next visit.
        BackupPreferenceActivity again = Robolectric.buildActivity(BackupPreferenceActivity.class).setup().get();
        // A new screen reads the stored folder back, so the next backup starts there.
        assertEquals(folder.getRoot().getAbsolutePath(), again.fragment.getFilePath());

        prefs.setInt(PrefUtils.LNF_SHORTCUTS_COLOR, 0xff445566);
        prefs.setInt(PrefUtils.HOTSEAT_ICON_NUMBER, 6);
        // The live device profile is changed as well, so the hotseat count checked after the
        // restart must come from the restore.
        launcher.getDeviceProfile().inv.setNumHotseatIcons(6);
        // With every favourite deleted, the all-apps button can only come back through the
        // restored layout.
        LauncherAppState.getLauncherProvider().deleteAllFavorites();
        restore(activity, backup);
        // The restore raises this flag when it completes, so waiting on it orders the checks that
        // follow.
        TestApps.await(() -> Launcher.RESET_MAIN_LAYOUT);
        assertEquals(0xff112233, prefs.getInt(PrefUtils.LNF_SHORTCUTS_COLOR, 0));
        assertEquals(0xff112233, launcher.getDeviceProfile().shortcutColor);
        Launcher restarted = LauncherTest.startLauncher();
        assertNotNull(restarted.getHotseat().findViewById(R.id.all_apps_button));
        // The hotseat count of 5 comes from the backup, not from the 6 set before the restore.
        assertEquals(5, restarted.getHotseat().getContent().getCountX());
    }

    @Test
    public void folderPickedAfterARotationIsOfferedForTheBackup() {
        LauncherTest.startLauncher();
        ActivityController<BackupPreferenceActivity> screen = Robolectric.buildActivity(BackupPreferenceActivity.class).setup();
        // Rebuilds the activity as a rotation would; the folder is then chosen on the new
        // instance.
        screen.recreate();
        screen.get().onFolderSelection(null, folder.getRoot());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(folder.getRoot().getAbsolutePath(),
                ((TextView) dialog.getCustomView().findViewById(R.id.backup_path)).getText().toString());
    }

    @Test
    public void fileThatIsNotABackupIsRefusedAndNothingChanges() throws Exception {
        Launcher launcher = LauncherTest.startLauncher();
        PreferenceUtils prefs = new PreferenceUtils(launcher);
        prefs.setInt(PrefUtils.LNF_SHORTCUTS_COLOR, 0xff112233);
        BackupPreferenceActivity activity = Robolectric.buildActivity(BackupPreferenceActivity.class).setup().get();
        // The name has the backup extension but the contents are plain text, so only a check of
        // the contents can reject it.
        File notes = folder.newFile("notes.javalbackup");
        FileWriter writer = new FileWriter(notes);
        writer.write("shopping list");
        writer.close();

        restore(activity, notes);
        String refused = activity.getString(R.string.error_file_ext);
        // The refusal arrives as a toast carrying the extension error string, posted
        // asynchronously, so the test polls for it.
        TestApps.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Launcher.RESET_MAIN_LAYOUT);
        assertEquals(0xff112233, prefs.getInt(PrefUtils.LNF_SHORTCUTS_COLOR, 0));
        assertNotNull(launcher.getHotseat().findViewById(R.id.all_apps_button));
    }
}
