/*
 * Runs in three stages. onPreExecute puts up a blocking spinner. doInBackground saves the first
 * IconPackInfo, clears the stored icon columns, unloads the current pack and flushes the
 * IconCache. onPostExecute, on the main thread, closes the spinner, resets the shape preference
 * and posts drawer and desktop reload events through the fragment.
 */
package com.java.launcher.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.IconCache;
import com.java.launcher.LauncherProvider;
import com.java.launcher.R;
import com.java.launcher.activity.LookAndFeelPreferenceActivity;
import com.java.launcher.icon.IconPackInfo;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.service.LookAndFeelService;

/**
 * Applies the chosen icon pack (or the system icons): stores the choice, drops the stored app
 * icons that are not custom so they are drawn again from the new source, and asks the launcher
 * to reload.
 */
public class IconPackTask extends AsyncTask<IconPackInfo, Void, Void> {
    private final Context context;
    private final LookAndFeelPreferenceActivity.ThemeFragment fragment;
    private final IconCache iconCache;

    public IconPackTask(Context context, LookAndFeelPreferenceActivity.ThemeFragment fragment, IconCache iconCache) {
        this.context = context;
        this.fragment = fragment;
        this.iconCache = iconCache;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is stored on the fragment so that fragment.dismissProgressDialog can close it
        // later. Because it is not cancelable, the user cannot leave it while the update runs.
        fragment.materialDialog = new MaterialDialog.Builder(context)
                .content(R.string.please_wait)
                .progress(true, 0)
                .cancelable(false)
                .show();
    }

    @Override
    protected Void doInBackground(IconPackInfo... infos) {
        // Only infos[0] is used, so execute must be given at least one IconPackInfo or this
        // throws.
        fragment.getIconPackService().save(infos[0]);
        ContentValues values = new ContentValues();
        // Both columns are nulled only where customIcon is "0", so icons the user picked by hand
        // keep their stored bitmaps.
        values.putNull("icon");
        values.putNull("icon_low_res");
        iconCache.mIconDb.getWritableDatabase().update(LauncherProvider.TABLE_ALL_APPS, values,
                "customIcon = ?", new String[]{"0"});
        // Unloading the old pack and flushing the cache means later icon lookups cannot reuse
        // anything from the previous pack.
        iconCache.getIconPackHelper().unloadIconPack();
        iconCache.flush();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.dismissProgressDialog();
        // choosing a pack resets the icon shape
        new LookAndFeelService(fragment).setIconShapeSummary(fragment.findPreference(PrefUtils.ICON_SHAPE));
        fragment.setVisibilityIconShape(false);
        // The drawer and the desktop each get their own event, made of a preference key and a
        // reload action.
        fragment.executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.RELOAD_ALL_APPS);
        fragment.executeEventBus(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_RELOAD_ALL);
    }
}
