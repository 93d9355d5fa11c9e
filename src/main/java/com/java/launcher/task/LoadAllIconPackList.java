/*
 * onPreExecute shows the activity's progress views. doInBackground builds a new list off the main
 * thread, reading only the activity's componentName, profileId and appsName. onPostExecute, back
 * on the main thread, stores the IconPack on the activity, replaces the contents of the activity's
 * list, refreshes the adapter and hides the progress views.
 */
package com.java.launcher.task;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.java.launcher.LauncherAppState;
import com.java.launcher.activity.IconPackPickerActivity;
import com.java.launcher.icon.IconPack;
import com.java.launcher.model.AppsIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the icon pack picker: the app's own icon first (when an app is being edited), then the
 * icons of the pack given as the parameter (none for null).
 */
public class LoadAllIconPackList extends AsyncTask<String, Void, List<AppsIcon>> {
    private final IconPackPickerActivity activity;
    private IconPack iconPack;

    public LoadAllIconPackList(IconPackPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.getProgressContainer().setVisibility(View.VISIBLE);
        activity.getProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    protected List<AppsIcon> doInBackground(String... params) {
        List<AppsIcon> list = new ArrayList<>();
        // componentName is null when the picker is not editing an app, so no own-icon entry is
        // added first.
        if (activity.componentName != null) {
            Bitmap own = LauncherAppState.getInstance().getIconCache()
                    .loadDefaultIcon(activity.componentName, activity.profileId);
            list.add(new AppsIcon(activity.appsName, own));
        }
        // Calling execute with no arguments is treated the same as null, and arguments after the
        // first are ignored.
        String packageName = params.length > 0 ? params[0] : null;
        if (packageName != null) {
            try {
                iconPack = new IconPack(activity, packageName);
                list.addAll(iconPack.loadDrawableList());
            } catch (PackageManager.NameNotFoundException e) {
                iconPack = null;
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<AppsIcon> icons) {
        activity.iconPack = iconPack;
        // Clearing before adding replaces any earlier results instead of appending to them.
        activity.list.clear();
        activity.list.addAll(icons);
        activity.adapter.notifyDataSetChanged();
        activity.getProgressBar().setVisibility(View.GONE);
        activity.getProgressContainer().setVisibility(View.GONE);
    }
}
