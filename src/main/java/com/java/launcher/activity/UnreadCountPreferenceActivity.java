/*
 * Hosts the unread-count fragment. Once its activity exists, the fragment hands itself and the
 * activity to FXUnreadService, which sets up permissions first and then the defaults.
 */
package com.java.launcher.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.java.launcher.R;
import com.java.launcher.fragment.BaseFragmentPreference;
import com.java.launcher.service.FXUnreadService;

/** Unread-count settings: which apps show counts, and the new/updated badges. */
public class UnreadCountPreferenceActivity extends BaseActivity {

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new UnreadCountFragment()).commit();
        }
    }

    public static class UnreadCountFragment extends BaseFragmentPreference {
        static final String SAMSUNG_BADGE_READ = "com.sec.android.provider.badge.permission.READ";

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The cast assumes the fragment sits in UnreadCountPreferenceActivity; any other host
            // throws ClassCastException.
            FXUnreadService service = new FXUnreadService((UnreadCountPreferenceActivity) getActivity(), this);
            service.initPermission();
            service.initDefault();
        }

        /** Asks for read access to the device's badge provider, unless already granted. */
        public void requestSamsungPermission() {
            // Asks only when the permission is not yet granted, and the answer comes back to this
            // fragment under request code 1.
            if (ContextCompat.checkSelfPermission(getContext(), SAMSUNG_BADGE_READ) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{SAMSUNG_BADGE_READ}, 1);
            }
        }
    }
}
