/*
 * Points this preference screen at the device preference file and fills it from the unread count
 * preference layout. It then copies the hosting activity's icon cache, invariant profile and
 * device profile, plus the app-wide launcher provider, into public fields for subclasses and
 * callers to use. Once the list view exists, a shared item decoration is added to it, and dividers
 * are always drawn transparent.
 */
package com.java.launcher.fragment;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.IconCache;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherProvider;
import com.java.launcher.R;
import com.java.launcher.activity.BaseActivity;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.service.DesktopService;

/**
 * Preference fragment that takes icon and device profile data from the hosting activity.
 */
public class BaseFragmentPreference extends PreferenceFragmentCompat {
    public PackageManager mPackageManager;
    public boolean isSamsungSupportBadge = false;
    public IconCache iconCache;
    public InvariantDeviceProfile invariant;
    public LauncherProvider provider;
    public DeviceProfile profile;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The shared preferences name is set before the XML is inflated, so the inflated
        // preferences read and write that file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(PrefUtils.DEVICE_PREFERENCE_NAME);
        addPreferencesFromResource(R.xml.unread_count_preference_layout);

        // The host must be a BaseActivity, or this cast throws and the fields below stay unset.
        BaseActivity activity = (BaseActivity) getActivity();
        mPackageManager = getContext().getPackageManager();
        iconCache = activity.iconCache;
        invariant = activity.invariant;
        provider = LauncherAppState.getLauncherProvider();
        profile = activity.profile;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView recyclerView = getListView();
        // The null check skips the decoration when there is no list view.
        if (recyclerView != null) {
            recyclerView.addItemDecoration(DesktopService.getPreferenceDecoration(getContext(), recyclerView, false));
        }
    }

    @Override
    public void setDivider(Drawable divider) {
        // The passed drawable is ignored and a transparent one is passed on, so no visible divider
        // lines appear between preferences.
        super.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }
}
