package com.java.launcher.service;

import android.content.ComponentName;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.LauncherAppState;
import com.java.launcher.SettingsActivity;
import com.java.launcher.activity.UnreadCountPreferenceActivity;
import com.java.launcher.compat.LauncherActivityInfoCompat;
import com.java.launcher.compat.LauncherAppsCompat;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.task.LoadUnreadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * This class ties the unread-count settings screen to its fragment.
 */
public class FXUnreadService {
    private UnreadCountPreferenceActivity activity;
    private UnreadCountPreferenceActivity.UnreadCountFragment fragment;

    public FXUnreadService(UnreadCountPreferenceActivity activity, UnreadCountPreferenceActivity.UnreadCountFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * The permission is requested only when Samsung badge support is reported.
     */
    public void initPermission() {
        boolean isSamsungSupport = LauncherAppState.getInstance().getSamsungBadgeSupported();
        if(isSamsungSupport)
            fragment.requestSamsungPermission();
    }

    /**
     * Binds the source switches: turning one on asks for the app whose icon shows its count,
     * turning it off drops the source.
     */
    public void initDefault() {
        PreferenceGroup sources = (PreferenceGroup) fragment.getPreferenceScreen().getPreference(0);
        for (int i = 0; i < sources.getPreferenceCount(); i++) {
            sources.getPreference(i).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((Boolean) newValue) {
                        pickApp((SwitchPreferenceCompat) preference);
                        return false;
                    }
                    fragment.provider.deleteUnreadApp(preference.getKey());
                    SettingsActivity.RELOAD_WORKSPACE = true;
                    return true;
                }
            });
        }
    }

    /** The source is switched on once an app is chosen; the counts are then read again. */
    private void pickApp(final SwitchPreferenceCompat source) {
        final UserHandleCompat user = UserHandleCompat.myUserHandle();
        final List<LauncherActivityInfoCompat> apps = LauncherAppsCompat.getInstance(activity).getActivityList(null, user);
        List<CharSequence> labels = new ArrayList<>();
        for (LauncherActivityInfoCompat app : apps) {
            labels.add(app.getLabel());
        }
        new MaterialDialog.Builder(activity)
                .title(source.getTitle())
                .items(labels)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        ComponentName cn = apps.get(position).getComponentName();
                        fragment.provider.setUnreadApp(source.getKey(), cn.flattenToString(),
                                UserHandleCompat.getUserSerial(activity, user));
                        source.setChecked(true);
                        new LoadUnreadTask(fragment).execute();
                    }
                })
                .show();
    }
}
