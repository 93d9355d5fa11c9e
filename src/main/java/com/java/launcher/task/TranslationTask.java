package com.java.launcher.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.java.launcher.activity.TranslateActivity;
import com.java.launcher.adapter.TranslateAdapter;
import com.java.launcher.model.Translate;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Task Running for Translation activity
 */
public class TranslationTask extends AsyncTask<String, String, String> {

    private ArrayList<Translate> list;
    private ProgressDialog progressDialog;
    private TranslateAdapter adapter;
    private Context context;
    private HttpURLConnection urlConnection;
    private TranslateActivity activity;
    private PreferenceUtils utils;

    /**
     * The context must be a TranslateActivity, or the cast throws a ClassCastException.
     */
    public TranslationTask(Context context, ArrayList<Translate> list, TranslateAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
        this.progressDialog = new ProgressDialog(context);
        this.activity = (TranslateActivity) context;
        utils = activity.getUtils();
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.show();
        // Cancelling the dialog cancels the task, so onPostExecute is skipped and the JSON task is
        // never started.
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface arg0) {
                TranslationTask.this.cancel(true);
            }
        });
    }

    @Override
    protected String doInBackground(String... params) {
        // A cached copy of the JSON is used first, and the network is hit only when nothing is
        // stored. A cached copy is never refreshed here.
        String result = getJsonDataFromPreference();
        if (result == null || result.isEmpty()) {
            result = getFromURL();
            // The result is stored even when it is an empty string from a failed request, so the
            // next run fetches again.
            utils.setString(PrefUtils.TRANSLATION_DATA, result);
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // getFromURL returns null when a 200/201 body was read as null, so result may be null here
        // and isEmpty would then throw.
        if (result.isEmpty()) {
            progressDialog.dismiss();
        } else {
            new TranslationJsonTask(activity, progressDialog, list, result, adapter).execute();
        }
    }

    /**
     * Returns the response body with each line ending in "\n" for status 200 or 201. Any other
     * status or exception returns an empty string.
     */
    public String getFromURL() {
        URL url = null;
        String content = null;
        StringBuilder result = new StringBuilder();
        try {
            String address = utils.getStringDefaultNull(PrefUtils.TRANSLATION_URL);
            url = new URL(address != null ? address : "http://translations.example/translate.json");
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);
            // The connect and read timeouts are each 8 s, 8 * 1000 ms.
            urlConnection.setConnectTimeout(8 * 1000);
            urlConnection.setReadTimeout(8 * 1000);
            urlConnection.connect();
            int status = urlConnection.getResponseCode();
            switch (status) {
                case HttpURLConnection.HTTP_OK:
                case HttpURLConnection.HTTP_CREATED:
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    br.close();
                    content = sb.toString();
                    break;
                default:
                    // disconnect also runs in finally, so it is called twice on this path.
                    urlConnection.disconnect();
                    return result.toString();
            }
        } catch (Exception e) {
            Log.e("ERROR", "ERROR", e);
            return result.toString();
        } finally {
            // If the URL or openConnection throws, urlConnection is still null here.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return content;
    }

    public String getJsonDataFromPreference() {
        return utils.getStringDefaultNull(PrefUtils.TRANSLATION_DATA);
    }
}
