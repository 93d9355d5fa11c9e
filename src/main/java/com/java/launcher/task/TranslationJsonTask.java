package com.java.launcher.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.java.launcher.activity.TranslateActivity;
import com.java.launcher.adapter.TranslateAdapter;
import com.java.launcher.model.Translate;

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
                    // throws, which drops every item from that one on, while the items parsed
                    // before it are kept.
                    translates.add(new Translate(dataJson.getString("res_id"),
                            dataJson.getString("rest_value"), dataJson.getString("translate_value")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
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
    }
}
