package com.java.launcher.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

import com.java.launcher.R;
import com.java.launcher.util.ChangelogDialog;

/** About screen: app name and version, and the changelog. */
public class AboutPreferenceActivity extends BaseActivity {

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new AboutFragment()).commit();
        }
    }

    public static class AboutFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(getContext());
            Preference version = new Preference(getContext());
            version.setTitle(R.string.app_name);
            version.setIcon(R.drawable.ic_allapps);
            try {
                version.setSummary(getContext().getPackageManager()
                        .getPackageInfo(getContext().getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                version.setSummary(getContext().getPackageName());
            }
            screen.addPreference(version);
            Preference changelog = new Preference(getContext());
            changelog.setTitle(R.string.pref_changelog);
            changelog.setOnPreferenceClickListener(this);
            screen.addPreference(changelog);
            setPreferenceScreen(screen);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            ChangelogDialog.create(false, ContextCompat.getColor(getContext(), R.color.colorAccent))
                    .show(getFragmentManager(), "changelog");
            return true;
        }
    }
}
