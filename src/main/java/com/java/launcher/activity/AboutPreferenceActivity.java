/*
 * Builds the about screen in code rather than from XML: a version row, a changelog row, a row
 * opening TranslateActivity and an editable address row. bindFragment attaches the fragment once.
 * The fragment is itself the changelog row's click listener, and that click shows the changelog
 * dialog.
 */
package com.java.launcher.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.EditTextPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

import com.java.launcher.R;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.ChangelogDialog;

/** About screen: app name and version, the changelog, and the translation screen with its list's address. */
public class AboutPreferenceActivity extends BaseActivity {

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the existing fragment, so replacing only on
        // a fresh start avoids a second copy.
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
            // Looks up this app's own package. If that lookup throws, the summary shows the
            // package name instead of a version.
            try {
                version.setSummary(getContext().getPackageManager()
                        .getPackageInfo(getContext().getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                version.setSummary(getContext().getPackageName());
            }
            screen.addPreference(version);
            Preference changelog = new Preference(getContext());
            changelog.setTitle(R.string.pref_changelog);
            // Only this row gets the listener, so every onPreferenceClick call means the changelog
            // was tapped.
            changelog.setOnPreferenceClickListener(this);
            screen.addPreference(changelog);
            Preference translation = new Preference(getContext());
            translation.setKey("translation");
            translation.setTitle(R.string.translation);
            translation.setIntent(new Intent(getContext(), TranslateActivity.class));
            screen.addPreference(translation);
            // This is set before the address row is added, so that row's key is stored in the
            // device preference file rather than the default one.
            getPreferenceManager().setSharedPreferencesName(PrefUtils.DEVICE_PREFERENCE_NAME);
            EditTextPreference address = new EditTextPreference(getPreferenceManager().getContext());
            address.setKey(PrefUtils.TRANSLATION_URL);
            address.setTitle(R.string.translation_url);
            address.setDialogTitle(R.string.translation_url);
            screen.addPreference(address);
            setPreferenceScreen(screen);
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            ChangelogDialog.create(false, ContextCompat.getColor(getContext(), R.color.colorAccent))
                    .show(getFragmentManager(), "changelog");
            // Returning true marks the click as handled.
            return true;
        }
    }
}
