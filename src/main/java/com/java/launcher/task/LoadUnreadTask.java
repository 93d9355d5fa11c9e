package com.java.launcher.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.java.launcher.R;
import com.java.launcher.activity.BaseActivity;
import com.java.launcher.SettingsActivity;
import com.java.launcher.activity.UnreadCountPreferenceActivity;
import com.java.launcher.config.UnreadCountHelper;

/**
 * Shows a wait dialog with the screen orientation locked while the unread counts are read
 */
public class LoadUnreadTask extends AsyncTask<Void, Void, Void> {
    private ProgressDialog progressDialog;
    private BaseActivity activity;
    private UnreadCountPreferenceActivity.UnreadCountFragment fragment;

    public LoadUnreadTask(UnreadCountPreferenceActivity.UnreadCountFragment fragment) {
        this.fragment = fragment;
        this.activity = ((BaseActivity) fragment.getActivity());
    }

    /**
     * Orientation is locked after the dialog is shown, so a rotation cannot recreate the activity
     * while the dialog is up; onPostExecute unlocks it.
     */
    @Override
    protected void onPreExecute() {
        String mess = activity.getResources().getString(R.string.please_wait);
        progressDialog = ProgressDialog.show(activity, null, mess);
        activity.lockScreenOrientation();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        UnreadCountHelper.loadCounts(activity);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        activity.unlockScreenOrientation();
        SettingsActivity.RELOAD_WORKSPACE = true;
    }
}
