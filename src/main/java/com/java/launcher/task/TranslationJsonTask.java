package com.java.launcher.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.java.launcher.activity.TranslateActivity;
import com.java.launcher.adapter.TranslateAdapter;
import com.java.launcher.model.Translate;
import com.java.launcher.preference.PrefUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the JSON text received from TranslationTask into Translate rows and refills the shared
 * list. The dialog it receives is owned by TranslationTask and is dismissed here.
 */
public class TranslationJsonTask extends AsyncTask<String, String, ArrayList<Translate>> {

    private ArrayList<Translate> list;
    private ProgressDialog progressDialog;
    private TranslateAdapter adapter;
    private String result;
    private TranslateActivity activity;
    private boolean failed;

    public TranslationJsonTask(TranslateActivity activity, ProgressDialog progressDialog,
                               ArrayList<Translate> list, String result, TranslateAdapter adapter) {
        this.progressDialog = progressDialog;
        this.result = result;
        this.list = list;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    protected ArrayList<Translate> doInBackground(String... params) {
        ArrayList<Translate> translates = new ArrayList<>();
        // Null or empty input gives an empty list, which still clears the screen's list below.
        if (result != null && !result.isEmpty()) {
            try {
                JSONObject json = new JSONObject(result);
                JSONArray listJson = json.getJSONArray("dataset");
                for (int i = 0; i < listJson.length(); i++) {
                    JSONObject dataJson = listJson.getJSONObject(i);
                    // Each item needs res_id, rest_value and translate_value. A missing key
                    // throws, which fails the whole list.
                    translates.add(new Translate(dataJson.getString("res_id"),
                            dataJson.getString("rest_value"), dataJson.getString("translate_value")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A bad list shows no rows, and its stored copy is dropped so the next load
                // fetches it again.
                failed = true;
                translates.clear();
                activity.getUtils().setString(PrefUtils.TRANSLATION_DATA, "");
            }
        }
        return translates;
    }

    @Override
    protected void onPostExecute(ArrayList<Translate> translates) {
        // The list is cleared and refilled in place because the adapter holds this same list
        // object.
        progressDialog.dismiss();
        list.clear();
        list.addAll(translates);
        adapter.notifyDataSetChanged();
        if (failed) {
            Toast.makeText(activity, "Unable to read the translation list!", Toast.LENGTH_LONG).show();
        }
    }
}
