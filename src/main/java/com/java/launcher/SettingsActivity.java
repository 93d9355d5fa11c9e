/*
 * Hosts the launcher settings fragment and, when it stops, tells the launcher what to reload over
 * the default EventBus. Two static flags collect pending reloads: a drawer reload and a desktop
 * reload. Each flag is posted at most once per stop and is then cleared.
 */
package com.java.launcher;

import android.content.Intent;
import android.os.Bundle;

import com.java.launcher.activity.BaseActivity;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.fragment.LauncherSettingsFragment;
import com.java.launcher.preference.PrefUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The main settings screen. Sub-screens set the static reload flags; the launcher is told once,
 * when this screen stops.
 */
public class SettingsActivity extends BaseActivity {
    /**
     * Static, so any screen can set them without holding this activity. They stay set until onStop
     * posts and clears them.
     */
    public static boolean RELOAD_ALL_APPS = false;
    public static boolean RELOAD_WORKSPACE = false;

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        // Only on first creation. After a configuration change the fragment manager restores the
        // fragment itself, so replacing it again would add a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new LauncherSettingsFragment()).commit();
        }
    }

    /** Lets the user choose a wallpaper app. */
    public void wallpaperPicker() {
        Intent pick = new Intent(Intent.ACTION_SET_WALLPAPER);
        // The chooser lists every app that handles ACTION_SET_WALLPAPER instead of opening a
        // remembered default.
        startActivity(Intent.createChooser(pick, getString(R.string.pref_wallpaper)));
    }

    @Override
    protected void onStop() {
        // Each flag is cleared right after its event is posted, so a later stop with no new
        // changes posts nothing.
        if (RELOAD_ALL_APPS) {
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.RELOAD_ALL_APPS));
            RELOAD_ALL_APPS = false;
        }
        if (RELOAD_WORKSPACE) {
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_RELOAD_ALL));
            RELOAD_WORKSPACE = false;
        }
        super.onStop();
    }
}
