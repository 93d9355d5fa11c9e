/*
 * Wraps one ResolveInfo of a MAIN/LAUNCHER activity together with its user, and reads label, icon,
 * app info and install time from the PackageManager on each call rather than caching them.
 * Instances are made by LauncherAppsCompat; the swatch is the only mutable state and stays null
 * until a caller sets it.
 */
package com.java.launcher.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.java.launcher.model.DeepShortcutsSwatch;

/**
 * A launchable activity of an installed app, from PackageManager.
 */
public class LauncherActivityInfoCompat {
    private final PackageManager mPm;
    private final ResolveInfo mResolveInfo;
    private final ComponentName mComponentName;
    private final UserHandleCompat mUser;
    private DeepShortcutsSwatch mSwatch;

    LauncherActivityInfoCompat(Context context, ResolveInfo info, UserHandleCompat user) {
        mPm = context.getPackageManager();
        mResolveInfo = info;
        // Built once from the activity's package and class name; resolveActivity matches intents
        // against this component.
        mComponentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        mUser = user;
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    public UserHandleCompat getUser() {
        return mUser;
    }

    public CharSequence getLabel() {
        CharSequence label = mResolveInfo.loadLabel(mPm);
        // Falls back to the short class name when the activity has no label.
        return label == null ? mComponentName.getShortClassName() : label;
    }

    /** The activity's icon at the given density, or the app's default icon. */
    public Drawable getIcon(int density) {
        int iconRes = mResolveInfo.getIconResource();
        Drawable d = null;
        // Density 0, or an activity without its own icon resource, skips the density-specific
        // lookup. A missing package or resource there falls through to loadIcon, and only after
        // that to the system's default activity icon.
        if (density != 0 && iconRes != 0) {
            try {
                d = mPm.getResourcesForApplication(mResolveInfo.activityInfo.applicationInfo)
                        .getDrawableForDensity(iconRes, density);
            } catch (PackageManager.NameNotFoundException | RuntimeException e) {
                d = null;
            }
        }
        if (d == null) {
            d = mResolveInfo.loadIcon(mPm);
        }
        if (d == null) {
            d = mPm.getDefaultActivityIcon();
        }
        return d;
    }

    public ApplicationInfo getApplicationInfo() {
        return mResolveInfo.activityInfo.applicationInfo;
    }

    public long getFirstInstallTime() {
        try {
            // Flags 0 are enough because only the install time is read. Returns 0 when the package
            // was removed since the query.
            PackageInfo info = mPm.getPackageInfo(mComponentName.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public DeepShortcutsSwatch getSwatch() {
        return mSwatch;
    }

    public void setSwatch(DeepShortcutsSwatch swatch) {
        mSwatch = swatch;
    }
}
