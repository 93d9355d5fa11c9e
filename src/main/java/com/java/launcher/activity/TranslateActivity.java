/*
 * Shows translation entries in a list and lets the user reset them or mail them as Android string
 * resources. onCreate binds the views and sets up one list, which is shared by the adapter and by
 * each TranslationTask that load starts. Send first checks storage permissions, then asks for a
 * name and a language. It then builds XML from the list in the background, writes the XML to a
 * file, and offers that file through a share chooser. Reset removes the stored data and loads the
 * list again. onStop posts the list on the EventBus.
 */
package com.java.launcher.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.adapter.DefaultSpinnerAdapter;
import com.java.launcher.adapter.TranslateAdapter;
import com.java.launcher.event.TranslateEvent;
import com.java.launcher.model.Translate;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.task.TranslationTask;
import com.java.launcher.util.DialogUtils;
import com.java.launcher.util.PreferenceUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TranslateActivity extends AppCompatActivity {
    public static final String FILE_NAME = "translation.txt";

    /**
     * These fields are filled by the generated binder during ButterKnife.bind in onCreate and set
     * to null when the binder's unbind runs.
     */
    @BindView(R.id.recyclerList) RecyclerView recyclerView;
    @BindView(R.id.btnSend) Button btnSend;
    @BindView(R.id.btnReset) Button btnReset;

    /**
     * This list object is shared with the adapter and with each TranslationTask, so the task's
     * changes show in the adapter. reset clears it, and sendToEmail reads it on a background
     * thread.
     */
    private ArrayList<Translate> list = new ArrayList<>();
    private TranslateAdapter adapter;
    /**
     * These two fields are set again each time showInputInfoDialog builds its dialog. They stay
     * null until that dialog is first shown.
     */
    TextInputEditText mEditName;
    AppCompatSpinner mSpinnerCountry;
    private PreferenceUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
        // This call must come before recyclerView is used below, because it is what fills the
        // @BindView fields.
        ButterKnife.bind(this);
        utils = new PreferenceUtils(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created before load so the task receives a non-null adapter.
        adapter = new TranslateAdapter(recyclerView, list);
        recyclerView.setAdapter(adapter);

        // The result is ignored here. Asking at startup means a later send usually finds the
        // permissions already granted.
        checkPermissions();

        load();


    }

    @OnClick(R.id.btnSend)
    public void send(){
        // When a request has just been issued, this returns false and no dialog opens. The user
        // must tap send again after granting.
        boolean isAllow = checkPermissions();
        if(isAllow){
            showInputInfoDialog();
        }
    }

    @OnClick(R.id.btnReset)
    public void reset(){
        showResetDialog();

    }

    public void showResetDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.reset)
                .content(getString(R.string.reset_yes_no))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The stored data is removed and the in-memory list emptied, then load
                        // runs a fresh task on the same list and adapter.
                        utils.removePreference(PrefUtils.TRANSLATION_DATA);
                        list.clear();
                        load();
                    }
                })
                .build();

        dialog.show();
    }

    /**
     * Before Marshmallow this returns true without checking. Otherwise it requests only the
     * permissions still missing: if just WRITE is denied, only WRITE is requested and the method
     * returns false. Code 100 matches the case handled in onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        boolean allGranted = true;
        if (Utilities.ATLEAST_MARSHMALLOW) {
            String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : permissions) {
                int result = ContextCompat.checkSelfPermission(this, p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(p);
                }
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
                allGranted = false;
            }
        }
        return allGranted;
    }

    @Override
    protected void onStop() {
        // The current list is posted each time the activity stops, so subscribers get the latest
        // entries.
        EventBus.getDefault().post(new TranslateEvent(list));
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Every menu item, including the home/up arrow, closes the activity.
        finish();
        return super.onOptionsItemSelected(item);
    }

    public void load(){
        // An AsyncTask instance can execute only once, so each load creates a new task.
        TranslationTask task = new TranslationTask(this, list, adapter);
        task.execute();
    }

    private void sendToEmail(final String name, final String lang){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        AsyncTask<Void, Void, String> translateTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                progressDialog.setCancelable(false);
            }

            @Override
            public String doInBackground(final Void... args) {
                // Entries with a null or empty translation are skipped. A list with no translated
                // entries returns "", which onPostExecute reports with a toast.
                String result = "";
                for (int i = 0, size = list.size(); i < size; i++) {
                    Translate translate = list.get(i);
                    if(translate.getTranslate() == null || translate.getTranslate().isEmpty()){
                        continue;
                    }
                    // Each entry becomes one Android string resource line. For example, resId
                    // "app_name" with text "Hola" gives <string name="app_name">Hola</string>. The
                    // text is escaped for XML and for Android's quotes: "L'app & co" gives
                    // L\'app &amp; co.
                    String text = translate.getTranslate().replace("&", "&amp;").replace("<", "&lt;")
                            .replace(">", "&gt;").replace("'", "\\'").replace("\"", "\\\"");
                    result += "<string name=\"" + translate.getResId() + "\">" + text + "</string>\n";
                }
                return result;
            }

            @Override
            public void onPostExecute(String result) {
                progressDialog.dismiss();
                if (result.isEmpty()) {
                    Toast.makeText(TranslateActivity.this, "No translation!!",
                            Toast.LENGTH_LONG).show();
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"translate@mail.example"});
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, name + " - " + lang);
                    // If a file could be written, it is attached and the body is left empty.
                    // Otherwise the XML itself goes into the message body after a warning.
                    File fileToSend = createFileWithContent(result);
                    if (fileToSend != null) {
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + fileToSend.getAbsoluteFile()));
                    } else {
                        DialogUtils.showWarning(TranslateActivity.this, "Unable create attachment file!\n the translation will be create in content message");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, result);
                    }

                    // Without an app to handle ACTION_SEND, the chooser launch throws
                    // ActivityNotFoundException, which is turned into a toast.
                    try {
                        startActivity(Intent.createChooser(sendIntent, "Send mail..."));

                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(TranslateActivity.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        translateTask.execute();
    }

    /**
     * Locations are tried in order: the FX folder, then a Downloads file that already exists, then
     * Documents on KitKat and later. The method returns null for empty content, when no location
     * is found, or when writing fails; a write failure also shows a warning.
     */
    private File createFileWithContent(final String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        File result = getDefaultFile();
        if (result == null) {
            result = getDownloadFile();
        }

        if (Utilities.ATLEAST_KITKAT && result == null) {
            result = getDocFile();
        }

        if (result == null) {
            return null;
        }

        // Any existing file at that path is overwritten. The writer is closed even when write
        // throws.
        try (FileWriter writer = new FileWriter(result)) {
            writer.write(content);

        } catch (IOException e) {
            DialogUtils.showWarning(this, "Unable create temp file: " + e.getMessage());
            return null;
        }

        return result;
    }

    private File getDefaultFile(){
        // mkdir creates only the last folder. If that fails, the method returns null and the
        // caller moves on to the next location.
        File folderFX = new File(Environment.getExternalStorageDirectory() + "/FX");
        boolean isPresent = true;
        if (!folderFX.exists()) {
            isPresent = folderFX.mkdir();
        }
        return isPresent ? new File(folderFX.getAbsolutePath(), FILE_NAME) : null;
    }

    private File getDownloadFile() {
        final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FILE_NAME);

        // The Downloads path is used only when a file of that name is already present.
        return file.exists() ? file : null;
    }

    private File getDocFile () {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), FILE_NAME);
    }

    public void showInputInfoDialog(){
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.translation);
        builder.titleGravity(GravityEnum.CENTER);
        builder.customView(R.layout.translate_info_layout, true);
        builder.positiveText(android.R.string.ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // These fields stay null when the dialog has no custom view, and then OK does
                // nothing.
                if (mSpinnerCountry != null && mEditName != null) {
                    String name = mEditName.getText().toString();
                    String lang = (String) mSpinnerCountry.getSelectedItem();
                    // An empty name sends nothing. The OK button is normally disabled in that
                    // state anyway.
                    if(!name.isEmpty()){
                        sendToEmail(name, lang);
                    }
                }
            }
        });

        final MaterialDialog dialog = builder.build();
        // OK starts disabled and is enabled by the text watcher below once a name is typed.
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        positiveAction.setEnabled(false);
        if (dialog.getCustomView() != null) {
            final View view = dialog.getCustomView();
            mEditName = view.findViewById(R.id.edit_name);
            mEditName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The button is enabled once the name field holds at least one character and
                    // disabled again when the field is cleared.
                    int textLength = s.length();
                    int nameLength = mEditName.getText().length();
                    positiveAction.setEnabled(textLength > 0 && nameLength > 0);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            mSpinnerCountry = view.findViewById(R.id.spinner_country);
            // The spinner items are plain strings from the array resource, which is why onPositive
            // can cast the selected item to String.
            List<String> countries = Arrays.asList(getResources().getStringArray(R.array.country_arrays));
            mSpinnerCountry.setAdapter(new DefaultSpinnerAdapter(this, R.layout.country_spinner_adapter, countries));
        }

        dialog.show();
    }

    /**
     * This returns the stored translation data, or null when none is stored, for example after
     * reset removes the key.
     */
    public String getFromPreference() {
        return utils.getStringDefaultNull(PrefUtils.TRANSLATION_DATA);
    }

    public PreferenceUtils getUtils() {
        return utils;
    }
}
