/*
 * Lists and resolves launcher activities by querying PackageManager for MAIN/LAUNCHER intents and
 * wrapping each ResolveInfo in a LauncherActivityInfoCompat tagged with the caller's user. One
 * process-wide instance exists, made lazily by getInstance; resolveActivity builds on
 * getActivityList.
 */
package com.java.launcher.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The launchable activities of installed apps (MAIN/LAUNCHER), from PackageManager.
 */
public class LauncherAppsCompat {
    private static LauncherAppsCompat sInstance;
    private final Context mContext;
    private final PackageManager mPm;

    private LauncherAppsCompat(Context context) {
        mContext = context;
        mPm = context.getPackageManager();
    }

    public static synchronized LauncherAppsCompat getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the shared instance does not hold on to
            // whichever activity asked first.
            sInstance = new LauncherAppsCompat(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Launcher activities of a package, or of every package when packageName is null. */
    public List<LauncherActivityInfoCompat> getActivityList(String packageName, UserHandleCompat user) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        // Each call queries anew and nothing is cached, so a package installed or removed since
        // the last call shows up at once.
        List<ResolveInfo> infos = mPm.queryIntentActivities(intent, 0);
        List<LauncherActivityInfoCompat> list = new ArrayList<>(infos.size());
        for (ResolveInfo info : infos) {
            list.add(new LauncherActivityInfoCompat(mContext, info, user));
        }
        return list;
    }

    /** The launcher activity the intent's component names, or null. */
    public LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandleCompat user) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            return null;
        }
        // Only the named package is queried, and then the full component must match. An intent
        // naming an activity that lacks the launcher category yields null.
        for (LauncherActivityInfoCompat info : getActivityList(cn.getPackageName(), user)) {
            if (info.getComponentName().equals(cn)) {
                return info;
            }
        }
        return null;
    }

}
