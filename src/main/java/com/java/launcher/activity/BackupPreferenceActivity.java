/*
 * Lets the user save the launcher's preferences to a backup file in a chosen folder and load them
 * back from such a file. The nested fragment shows two preferences; each opens a dialog, and each
 * dialog's browse button opens a folder or file chooser that reports back to the activity. The
 * activity's callbacks store the chosen folder in the fragment's filepath and reopen the dialog,
 * so the fragment's filepath and the activity's fileName carry state between the dialog and the
 * chooser. Writing and reading the file run on background tasks behind a modal progress dialog,
 * and a successful backup saves its folder so later dialogs can prefill it.
 */
package com.java.launcher.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.folderselector.FileChooserDialog;
import com.afollestad.materialdialogs.folderselector.FolderChooserDialog;
import com.google.gson.Gson;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.model.BackupApp;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.DeviceAppsUtils;
import com.java.launcher.util.PreferenceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Backup Restore facility
 */
public class BackupPreferenceActivity extends BaseActivity implements FolderChooserDialog.FolderCallback, FileChooserDialog.FileCallback {

    /**
     * Extension without its leading dot, compared against the text after the last dot of a file
     * name.
     */
    private static String BACKUP_EXT = "javalbackup";
    /**
     * Name typed into the backup dialog, saved just before the folder chooser opens so the dialog
     * can be reopened with the same text.
     */
    private String fileName;
    private static int chooserDialog;
    /**
     * The shown fragment: added on first creation, and after a recreation the one the fragment
     * manager restored, so chooser callbacks reach it.
     */
    BackupFragment fragment;

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        // On first creation the fragment is added; after a recreation the fragment manager has
        // already restored one, and adding another would replace the restored instance.
        if (savedInstanceState == null) {
            fragment = new BackupFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        } else {
            fragment = (BackupFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    /**
     * Holds the dialogs and background tasks; input and txtPath point at the views of whichever
     * dialog was built last.
     */
    public static class BackupFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {
        /**
         * Shared by both dialogs: each showBackupDialog or showRestoreDialog call rebinds it to
         * its own text field.
         */
        private EditText input;
        private TextView txtPath;
        PreferenceUtils preferenceUtils;
        /**
         * Request code passed with the storage permission request.
         */
        private static final int STORAGE_PERMISSION_RC = 0x45;
        /**
         * Folder used for both backup and restore; empty until a saved backup, a folder choice or
         * a file choice sets it.
         */
        private String filepath = "";
        private TextInputLayout txtInputLayout;
        ArrayList<String> filePath = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            preferenceUtils = new PreferenceUtils(getActivity());
            // The preferences are found by key, so they exist only after onCreatePreferences has
            // loaded the XML.
            Preference backupAppsPreference = findPreference("backup_app");
            bindPreferenceListener(backupAppsPreference);
            Preference restorePreference = findPreference("backup_restore");
            bindPreferenceListener(restorePreference);
            // Prefills the folder from the last successful backup.
            initFilePath();
            // Called here so the permission prompt appears on opening; the result is ignored at
            // this point.
            hasReadPermission();
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            getPreferenceManager().setSharedPreferencesName(PrefUtils.DEVICE_PREFERENCE_NAME);
            addPreferencesFromResource(R.xml.backup_preference_layout);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            if (preference.getKey().equals("backup_app")) {
                showBackupDialog(null);
            } else if (preference.getKey().equals("backup_restore")) {
                showRestoreDialog(null);
            }
            // Returning false leaves the click unconsumed, so the preference's default click
            // handling still runs after the dialog opens.
            return false;
        }

        /**
         * Reads the JSON that BackupTask stores under "backup_app" and keeps only its folder; if
         * nothing was saved, filepath stays empty.
         */
        private void initFilePath() {
            String backupJson = preferenceUtils.getStringDefaultNull("backup_app");
            if (backupJson != null) {
                Gson gson = new Gson();
                BackupApp backupApp = gson.fromJson(backupJson, BackupApp.class);
                if (backupApp != null) {
                    filepath = backupApp.getPath();
                }
            }
        }

        private void bindPreferenceListener(Preference preference) {
            preference.setOnPreferenceClickListener(this);
        }

        /**
         * Builds and shows the backup dialog; fileName is the text to prefill, or null for a
         * timestamp name.
         */
        public void showBackupDialog(String fileName) {
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.backup_now)
                    .customView(R.layout.add_backup_dialog_layout, true)
                    .positiveText(android.R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .neutralText(R.string.browse_icon)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The typed name goes to the activity because the chooser result
                            // arrives there, and onFolderSelection passes it back when it reopens
                            // this dialog.
                            if (input != null) {
                                BackupPreferenceActivity activity = (BackupPreferenceActivity) getActivity();
                                String backupName = input.getText().toString();
                                activity.setFileName(backupName);
                                showFolderChooser();
                            }
                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // OK goes ahead only when a folder is known; the text watcher can
                            // enable the button before a folder is chosen, so the path is checked
                            // again here.
                            if (input != null && !filepath.isEmpty()) {
                                String backupFileName = input.getText().toString();
                                BackupApp backupApp = new BackupApp();
                                backupApp.setFileName(backupFileName);
                                backupApp.setPath(filepath);
                                BackupTask task = new BackupTask(getActivity());
                                task.execute(backupApp);
                            } else {
                                Toast.makeText(getContext(), getResources().getString(R.string.path_unavailable), Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .build();

            // Kept so the text watcher can turn OK on and off while the user types.
            final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
            input = dialog.getCustomView().findViewById(R.id.edit_backup);
            txtInputLayout = dialog.getCustomView().findViewById(R.id.txtInputLayout);

            // A null name gives a timestamp default; a name passed back from the folder chooser
            // keeps what the user typed.
            if (fileName == null) {
                input.setText(getDateTime());
            } else {
                input.setText(fileName);
            }

            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Whitespace-only text disables OK, since trim leaves a length of zero.
                    positiveAction.setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            txtPath = dialog.getCustomView().findViewById(R.id.backup_path);
            // OK starts disabled until a folder is known; typing then enables it whenever the
            // trimmed text is not empty.
            boolean hasPath = (filepath != null && !filepath.isEmpty());

            if (hasPath) {
                txtPath.setText(filepath);
            }

            positiveAction.setEnabled(hasPath);
            dialog.show();
        }

        /**
         * If permission is missing, the request is sent and no chooser opens; the user has to
         * press browse again once permission is granted.
         */
        private void showFolderChooser() {
            boolean granted = hasReadPermission();
            if (granted) {
                BackupPreferenceActivity activity = (BackupPreferenceActivity) getActivity();
                FolderChooserDialog.Builder builder = new FolderChooserDialog.Builder(activity);
                builder.chooseButton(android.R.string.ok); // changes label of the choose button

                // The chooser opens at the shown path only if that path still exists on disk;
                // otherwise it uses its own default start folder.
                if (txtPath != null) {
                    String path = txtPath.getText().toString();
                    if (!path.isEmpty()) {
                        File file = new File(path);
                        if (file.exists()) {
                            builder.initialPath(txtPath.getText().toString());
                        }
                    }
                }
                builder.show(activity);
            }
        }

        /**
         * The default name contains dots, but restore checks only the text after the last dot, and
         * BackupTask adds ".javalbackup" after it.
         */
        private String getDateTime() {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd.HH.mm.ss", Locale.getDefault());
            Date date = new Date();
            return dateFormat.format(date);
        }

        /**
         * Builds and shows the restore dialog; fileName is the file name picked in the file
         * chooser, or null to leave the field empty.
         */
        public void showRestoreDialog(String fileName) {
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(R.string.restore_now)
                    .customView(R.layout.restore_dialog_layout, true)
                    .positiveText(R.string.restore_now)
                    .negativeText(android.R.string.cancel)
                    .neutralText(R.string.restore_browse)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showFileChooser();
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The typed name must end in "." plus BACKUP_EXT: "home.javalbackup"
                            // passes, "home.json" and "home" get the extension error, and empty
                            // text gets the chooser error.
                            if (input != null && input.getText() != null) {
                                String name = input.getText().toString();
                                if (name.isEmpty()) {
                                    Toast.makeText(getActivity(), getString(R.string.error_file_chooser), Toast.LENGTH_SHORT).show();
                                } else if (name.lastIndexOf(".") != -1) {
                                    // Takes the text after the last dot, so "a.b.javalbackup"
                                    // yields "javalbackup".
                                    String extFile = name.substring(name.lastIndexOf(".") + 1);
                                    if (extFile.equals(BACKUP_EXT)) {
                                        BackupApp backupApp = new BackupApp();
                                        backupApp.setFileName(name);
                                        // The name is joined to the current filepath, so a name
                                        // typed by hand is looked up in the last folder set by a
                                        // backup or a file choice.
                                        backupApp.setPath(filepath);
                                        RestoreTask restoreTask = new RestoreTask(getActivity());
                                        restoreTask.execute(backupApp);
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.error_file_ext), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.error_file_ext), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }).build();

            dialog.getActionButton(DialogAction.POSITIVE);
            input = dialog.getCustomView().findViewById(R.id.restore_file);
            // Null clears the field, so a name rejected by onFileSelection is not kept.
            if (fileName == null) {
                input.setText(null);
            } else {
                input.setText(fileName);
            }
            dialog.show();
        }

        /**
         * Uses the same permission gate as showFolderChooser and starts in filepath when that
         * folder exists.
         */
        public void showFileChooser() {
            boolean granted = hasReadPermission();
            if (granted) {
                BackupPreferenceActivity activity = (BackupPreferenceActivity) getActivity();
                FileChooserDialog.Builder builder = new FileChooserDialog.Builder(activity);
                // The chooser is limited to files with this extension; onFileSelection still
                // checks the extension after a pick.
                builder.extensionsFilter(".javalbackup");

                if (filepath != null && !filepath.isEmpty()) {
                    File file = new File(filepath);
                    if (file.exists()) {
                        builder.initialPath(filepath);
                    }
                }
                builder.show(activity);
            }
        }

        /**
         * Returns true only when read permission is already held; otherwise it asks for it and
         * returns false immediately, before the user answers.
         */
        private boolean hasReadPermission() {
            boolean granted = false;
            BackupPreferenceActivity activity = (BackupPreferenceActivity) getActivity();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_RC);
            } else {
                granted = true;
            }
            return granted;
        }

        public String getFilePath() {
            return filepath;
        }

        public void setFilePath(String filepath) {
            this.filepath = filepath;
        }

        public PreferenceUtils getPreferenceUtils() {
            return preferenceUtils;
        }

        /**
         * Restores settings from the file described by a BackupApp, with a progress dialog the
         * user cannot cancel while it runs.
         */
        class RestoreTask extends AsyncTask<BackupApp, Void, Boolean> {
            MaterialDialog materialDialog;
            MaterialDialog.Builder builder;

            /**
             * The dialog is configured here but shown in onPreExecute on the UI thread;
             * cancelable(false) blocks back-press dismissal during the restore.
             */
            public RestoreTask(Context context) {
                builder = new MaterialDialog.Builder(context)
                        .title(R.string.restore_now)
                        .content(R.string.please_wait)
                        .progress(true, 0)
                        .progressIndeterminateStyle(true)
                        .cancelable(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Kept so onPostExecute can dismiss the same dialog.
                materialDialog = builder.show();
            }

            @Override
            protected Boolean doInBackground(BackupApp... params) {
                BackupApp backupApp = params[0];
                if (backupApp != null) {
                    // The file name already includes its extension here, because it came from the
                    // restore field, unlike in BackupTask.
                    String file = backupApp.getPath() + "/" + backupApp.getFileName();
                    return DeviceAppsUtils.restoreConfig(BackupFragment.this, file);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Boolean restored) {
                super.onPostExecute(restored);
                materialDialog.dismiss();
                // Only an explicit false shows the error and returns early.
                if (Boolean.FALSE.equals(restored)) {
                    Toast.makeText(getActivity(), getString(R.string.error_file_ext), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sets a static flag that tells the launcher to rebuild its main layout after
                // settings change.
                Launcher.RESET_MAIN_LAYOUT = true;
            }
        }

        /**
         * Writes the preferences to a file and records where it went, again behind a progress
         * dialog that cannot be cancelled.
         */
        class BackupTask extends AsyncTask<BackupApp, Void, Void> {
            MaterialDialog materialDialog;
            MaterialDialog.Builder builder;

            public BackupTask(Context context) {
                builder = new MaterialDialog.Builder(context)
                        .title(R.string.backup_now)
                        .content(R.string.please_wait)
                        .progress(true, 0)
                        .progressIndeterminateStyle(true)
                        .cancelable(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                materialDialog = builder.show();
            }

            @Override
            protected Void doInBackground(BackupApp... params) {

                BackupApp backupApp = params[0];
                if (backupApp != null) {
                    Gson gson = new Gson();
                    // The extension is added here, so a typed name "home" becomes
                    // "home.javalbackup" inside the chosen folder.
                    String fileName = backupApp.getFileName() + ".javalbackup";
                    String pathAndFileName = backupApp.getPath() + "/" + fileName;
                    // Saves the preferences reached through preferenceUtils, which are the
                    // settings a restore reads back.
                    DeviceAppsUtils.writeConfigJSON(preferenceUtils.getPreferences(), pathAndFileName);
                    String json = gson.toJson(backupApp);
                    // The BackupApp is stored without the extension; only its path is read back,
                    // by initFilePath.
                    preferenceUtils.setString("backup_app", json);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                materialDialog.dismiss();
            }
        }
    }

    /**
     * Returns null when external storage is not mounted, or is mounted read-only; otherwise it
     * returns a backup folder under a launcher folder in external storage, created if missing.
     */
    public File getExternalFile() {
        File file = null;
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {
        } else {
            file = new File(Environment.getExternalStorageDirectory()
                    + "/FX-Launcher", "backup");
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return file;
    }

    /**
     * Creates a backup subfolder inside the app-private directory and returns that private
     * directory itself.
     */
    public File getInternalFile() {
        File fileInter = this.getDir("FX-Launcher", MODE_PRIVATE);
        File subFolder = new File(fileInter, "backup");
        if (!subFolder.mkdir()) {
            subFolder.mkdir();
        }
        return fileInter;
    }

    private static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
    }

    private static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(extStorageState);
    }

    private static boolean isInternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(extStorageState)
                && !Environment.isExternalStorageRemovable()
                && Environment.getExternalStorageDirectory().canWrite();
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Only a writable folder is accepted; its absolute path becomes the fragment's filepath and
     * the backup dialog reopens with the saved name.
     */
    @Override
    public void onFolderSelection(@NonNull FolderChooserDialog dialog, @NonNull File folder) {
        if (fragment != null) {
            if (folder.canWrite()) {
                fragment.setFilePath(folder.getAbsolutePath());
                fragment.showBackupDialog(getFileName());
            } else {
                Toast.makeText(this, getString(R.string.error_create_folder), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFolderChooserDismissed(@NonNull FolderChooserDialog dialog) {

    }

    @Override
    public void onFileSelection(@NonNull FileChooserDialog dialog, @NonNull File file) {
        // The parent folder becomes filepath and the bare file name is passed to the restore
        // dialog, which joins them again before restoring.
        String directoryPath = file.getParent();
        String name = file.getName();

        if (fragment != null) {
            // A directory pick skips the extension check and only shows the chooser error, with no
            // dialog reopened.
            if (file.getAbsoluteFile().isFile()) {
                if (name.lastIndexOf(".") != -1) {
                    String extFile = name.substring(name.lastIndexOf(".") + 1);
                    if (extFile.equals(BACKUP_EXT)) {
                        // For a valid pick the folder is set before the dialog is reopened, so the
                        // path stays in step with the name shown.
                        fragment.setFilePath(directoryPath);
                        fragment.showRestoreDialog(name);
                    } else {
                        Toast.makeText(this, getString(R.string.error_file_ext), Toast.LENGTH_SHORT).show();
                        fragment.showRestoreDialog(null);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.error_file_ext), Toast.LENGTH_SHORT).show();
                    fragment.showRestoreDialog(null);
                }
            } else {
                Toast.makeText(this, getString(R.string.error_file_chooser), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFileChooserDismissed(@NonNull FileChooserDialog dialog) {

    }

    /**
     * Every menu item, the home/up arrow included, closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return super.onOptionsItemSelected(item);
    }
}
