/*
 * Shows the tab groups fragment. When the screen stops, it posts one reload event for the drawer
 * if a tab change was flagged.
 */
package com.java.launcher.activity;

import android.os.Bundle;

import com.java.launcher.R;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.fragment.TabsGroupFragment;
import com.java.launcher.preference.PrefUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Drawer tab groups screen. A change to the tabs (or a caller's "RELOAD_ALL_APPS" extra) makes
 * the drawer reload once this screen stops.
 */
public class AppsDrawerTabsPreferenceActivity extends BaseActivity {
    /**
     * Static and public, so code outside this activity can flag a change, and the flag outlives
     * the activity instance until onStop clears it.
     */
    public static boolean RELOAD_ALL_APPS = false;

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        // The extra can only set the flag, never clear one already set.
        if (getIntent().getBooleanExtra("RELOAD_ALL_APPS", false)) {
            RELOAD_ALL_APPS = true;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, TabsGroupFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onStop() {
        if (RELOAD_ALL_APPS) {
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.RELOAD_ALL_APPS));
            // Cleared after posting, so a later stop does not reload again without a new change.
            RELOAD_ALL_APPS = false;
        }
        super.onStop();
    }
}
