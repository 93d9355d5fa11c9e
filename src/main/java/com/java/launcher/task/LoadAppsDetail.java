package com.java.launcher.task;

import android.content.ComponentName;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.FastBitmapDrawable;
import com.java.launcher.IconCache;
import com.java.launcher.LauncherProvider;
import com.java.launcher.activity.AppsIconEditActivity;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.model.AppsTabModel;

import java.util.ArrayList;

/**
 * Loads the stored label, icon, tab and visibility of one app for the icon edit screen, together
 * with the tab list. Fields are copied from the activity when the task is built, so later changes
 * to the activity's fields are not seen here.
 */
public class LoadAppsDetail extends AsyncTask<Void, Void, ArrayList<AppsTabModel>> {

    LauncherProvider launcherProvider;
    ImageView iconView;
    TextInputEditText editIconText;
    ComponentName componentName;
    IconCache iconCache;
    View containerIcon;
    TextInputLayout inputIconView;
    CheckedTextView chkHideApps;
    DeviceProfile profile;
    AppsIconEditActivity activity;
    private AllApplicationModel apps;

    public LoadAppsDetail(AppsIconEditActivity activity) {
        this.activity = activity;
        this.profile = activity.profile;
        this.launcherProvider = activity.launcherProvider;
        this.iconView = activity.iconView;
        this.editIconText = activity.editIconText;
        this.componentName = activity.componentName;
        this.iconCache = activity.iconCache;
        this.containerIcon = activity.containerIcon;
        this.inputIconView = activity.inputIconView;
        this.chkHideApps = activity.chkHideApps;
    }

    @Override
    protected ArrayList<AppsTabModel> doInBackground(Void... voids) {
        ArrayList<AppsTabModel> list = activity.getAllTabs();
        // Only rows with profileId 0 are looked up; an app stored under another profile is not
        // found and nothing on the screen is filled in.
        long userSerialNumber = 0;
        // Column positions follow the projection order below (_id, label, icon, fk_tab,
        // visibility); reordering the projection means changing these.
        int labelKey = 1;
        int iconKey = 2;
        int tabIdKey = 3;
        int visibilityKey = 4;

        SQLiteDatabase db = iconCache.mIconDb.getReadableDatabase();
        Cursor c = db.query(LauncherProvider.TABLE_ALL_APPS,
                new String[]{
                        "_id",
                        "label",
                        "icon",
                        "fk_tab",
                        "visibility"
                },
                "componentName = ? AND profileId = ?", new String[]{componentName.flattenToString(), Long.toString(userSerialNumber)},
                null, null, null);
        final int count = c.getCount();
        // With no matching row, apps stays null and onPostExecute leaves the views and adapter
        // untouched. Only the first row is read if several match.
        if (count > 0) {
            c.moveToFirst();
            int id = c.getInt(0);
            String appName = c.getString(labelKey);
            Bitmap bm = IconCache.loadIconNoResize(c, iconKey, null);
            int tabId = c.getInt(tabIdKey);
            int visibility = c.getInt(visibilityKey);

            apps = new AllApplicationModel();
            apps.setId(id);
            apps.setAppName(appName);
            apps.setTabId(tabId);
            apps.setVisibility(visibility);
            apps.setAppBitmap(bm);
        }
        c.close();

        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<AppsTabModel> allTabs) {
        // The tab list is handed to the adapter only when the app row was found.
        if (apps != null) {
            editIconText.setText(apps.getAppName());
            // The same model is tagged on the text field and the checkbox so their listeners edit
            // one shared object.
            editIconText.setTag(apps);

            Bitmap bmp = apps.getAppBitmap();
            activity.setTintColor(bmp);

            FastBitmapDrawable icon = new FastBitmapDrawable(bmp);
            icon.setBounds(0, 0, profile.defaultIconSizePx, profile.defaultIconSizePx);
            iconView.setImageDrawable(icon);

            chkHideApps.setTag(apps);
            // A visibility of 1 shows the checkbox as checked; any other value shows it unchecked.
            chkHideApps.setChecked(apps.getVisibility() == 1);

            // The app must be set on the adapter before the tabs are added, since addData runs
            // after it.
            activity.singleAdapter.setApps(apps);
            activity.singleAdapter.addData(allTabs);
        }

    }
}
