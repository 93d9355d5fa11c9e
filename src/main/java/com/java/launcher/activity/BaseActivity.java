/*
 * Base settings screen that loads the launcher's shared state into public fields before any
 * fragment is created, then lays out a single container and leaves filling it to subclasses
 * through bindFragment. It also keeps helpers shared by settings screens: locking and unlocking
 * orientation, and resetting drawer colours and the status bar index in both the device profile
 * and saved preferences.
 */
package com.java.launcher.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.java.launcher.DeviceProfile;
import com.java.launcher.IconCache;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherProvider;
import com.java.launcher.R;
import com.java.launcher.config.FeatureFlags;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;

public abstract class BaseActivity extends CoreActivity {
    public LauncherAppState app;
    public PreferenceUtils utils;
    public int marginLeftRight;
    public LauncherProvider provider;
    public DeviceProfile profile;
    public IconCache iconCache;
    public InvariantDeviceProfile invariant;
    /**
     * Static flag, so it is shared across all instances and outlives any one screen.
     */
    public static boolean REFRESH_ALL_APPS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which brings back the fragments of a recreated screen,
        // and before bindFragment, because fragments may read app, profile and utils.
        initState();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_main_layout);
        // Read once per creation from resources, so it follows the current configuration.
        marginLeftRight = getResources().getDimensionPixelSize(R.dimen.setting_left_right_margin);
        initLicenceService();
        FrameLayout layout = findViewById(R.id.container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        layout.setLayoutParams(params);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        bindFragment(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    public void initState(){
        // The profile is picked for the orientation at creation; a rotation recreates the activity
        // and picks again.
        app = LauncherAppState.getInstance();
        provider = LauncherAppState.getLauncherProvider();
        iconCache = app.getIconCache();
        invariant = app.getInvariantDeviceProfile();
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        profile = isLandscape ? invariant.landscapeProfile : invariant.portraitProfile;
        utils = new PreferenceUtils(this);
    }


    /**
     * Any orientation other than portrait, undefined included, is locked as landscape.
     */
    public void lockScreenOrientation() {
        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void unlockScreenOrientation() {
        // Hands rotation back to the device sensor and ends a lock set by lockScreenOrientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public void resetDrawer() {
        // Without the shared state there is nothing to reset, so the screen closes instead of
        // throwing.
        if (invariant == null || utils == null) {
            finish();
            return;
        }
        invariant.setAllAppsTextColor(Color.BLACK);
        // Saves the profile's text colour, read right after it is changed on the invariant
        // profile.
        utils.setInt(PrefUtils.ALL_APPS_ICON_TEXT_COLOR, profile.allAppsTextColor);

        int statusBarIndex;
        // With either flag value a drawer that is not full screen gets 0; only a full-screen
        // drawer gets 1.
        if (FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP && !profile.isAllAppsDrawerFullScreen) {
            statusBarIndex = 0;
        } else if (!FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP && !profile.isAllAppsDrawerFullScreen) {
            statusBarIndex = 0;
        } else {
            statusBarIndex = 1;
        }

        invariant.setStatusBarIndex(statusBarIndex);
        // Written to both the live profile and the preferences so the value holds now and after a
        // restart.
        utils.setInt(PrefUtils.STATUS_BAR_COLOR_INDEX, statusBarIndex);
    }

    /**
     * Called last in onCreate, after the content view and shared state are ready;
     * savedInstanceState is null on first creation.
     */
    public abstract void bindFragment(Bundle savedInstanceState);
}
