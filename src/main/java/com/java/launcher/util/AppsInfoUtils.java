package com.java.launcher.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.java.launcher.AppInfo;
import com.java.launcher.IconCache;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherModel;
import com.java.launcher.compat.LauncherActivityInfoCompat;
import com.java.launcher.compat.LauncherAppsCompat;
import com.java.launcher.compat.UserHandleCompat;

/**
 * Helpers that resolve a component and user into AppInfo or LauncherActivityInfoCompat; each
 * returns null when the activity is not valid or does not resolve.
 */
public class AppsInfoUtils {

    /**
     * Resolves for the current user with an intent that carries only the component, so no action
     * or category must match.
     */
    public static AppInfo getAppInfo(Context context, String packageName, String className) {
        final IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        UserHandleCompat mUser = UserHandleCompat.getUser(context);

        ComponentName componentName = new ComponentName(packageName, className);
        if(isValid(context, componentName, mUser)) {
            LauncherAppsCompat mLauncherApps = LauncherAppsCompat.getInstance(context);

            Intent newIntent = new Intent().setComponent(componentName);

            LauncherActivityInfoCompat app = mLauncherApps.resolveActivity(newIntent, mUser);

            if (app != null) {
                return new AppInfo(context, app, mUser, iconCache);
            }
        }
        return null;
    }

    public static AppInfo getAppInfo(Context context, ComponentName componentName, int user) {
        final IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        // The int is turned into a user handle, so an app in another profile can be looked up.
        UserHandleCompat mUser = UserHandleCompat.getUser(context, user);
        if(isValid(context, componentName, mUser)) {

            LauncherAppsCompat mLauncherApps = LauncherAppsCompat.getInstance(context);

            Intent newIntent = new Intent().setComponent(componentName);

            LauncherActivityInfoCompat app = mLauncherApps.resolveActivity(newIntent, mUser);

            if (app != null) {
                return new AppInfo(context, app, mUser, iconCache);
            }
        }
        return null;
    }


    public static AppInfo getAppInfo(Context context, ComponentName componentName, UserHandleCompat mUser, IconCache iconCache) {
        if(isValid(context, componentName, mUser)) {
            LauncherAppsCompat mLauncherApps = LauncherAppsCompat.getInstance(context);

            Intent newIntent = new Intent().setComponent(componentName);

            LauncherActivityInfoCompat app = mLauncherApps.resolveActivity(newIntent, mUser);

            if (app != null) {
                return new AppInfo(context, app, mUser, iconCache);
            } else {
                // A valid package whose activity does not resolve shows a toast before returning
                // null.
                Toast.makeText(context, "Missing activity found in Apps Info: " + componentName, Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }

    /**
     * Unlike the overloads above, this skips the validity check and resolves directly.
     */
    public static AppInfo getAppInfoNoProfile(Context context, String packs, String acts) {
        final IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        UserHandleCompat mUser = UserHandleCompat.getUser(context);
        ComponentName componentName = new ComponentName(packs, acts);

            Intent newIntent = new Intent().setComponent(componentName);
        AppInfo deck = null;
        // A freshly constructed Intent is never null, so this branch always runs.
        if (newIntent != null) {
            LauncherAppsCompat mLauncherApps = LauncherAppsCompat.getInstance(context);
            LauncherActivityInfoCompat act = mLauncherApps.resolveActivity(newIntent, mUser);

            if (act != null) {
                deck = new AppInfo(context, act, mUser, iconCache);
            }
        }
        return deck;
    }


    public static AppInfo getAppInfo(Context context, String packageName, String className, UserHandleCompat mUser, IconCache iconCache) {

        ComponentName componentName = new ComponentName(packageName, className);
        LauncherActivityInfoCompat mAppCompact = getInfoCompat(context, componentName, mUser);

        if(null != mAppCompact) {
            return new AppInfo(context, mAppCompact, mUser, iconCache);
        }

        return null;
    }



    public static LauncherActivityInfoCompat getInfoCompat(Context context, ComponentName componentName, UserHandleCompat mUser) {

        if(isValid(context, componentName, mUser)) {
            LauncherAppsCompat mLauncherApps = LauncherAppsCompat.getInstance(context);
            // Resolution uses a MAIN/LAUNCHER intent, so only launcher entry points are returned.
            Intent newIntent = new Intent(Intent.ACTION_MAIN);
            newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            newIntent.setComponent(componentName);
            LauncherActivityInfoCompat mAppCompact = mLauncherApps.resolveActivity(newIntent, mUser);
            return mAppCompact;

        } else {
            return null;
        }
    }

    /**
     * All lookups here share this package and activity check from LauncherModel.
     */
    public static boolean isValid(Context context, ComponentName cn, UserHandleCompat user) {
        return LauncherModel.isValidPackageActivity(context, cn, user);
    }

    public static AppInfo getSettingAppInfo(Context context, String packageName, String className, UserHandleCompat mUser, IconCache iconCache) {

        ComponentName componentName = new ComponentName(packageName, className);
        return getSettingAppInfo(context, componentName, mUser, iconCache);
    }

    /**
     * Adds DEFAULT and MONKEY categories to the MAIN/LAUNCHER intent; every category must match
     * for the activity to resolve.
     */
    public static AppInfo getSettingAppInfo(Context context, ComponentName componentName, UserHandleCompat mUser, IconCache iconCache) {

        if(isValid(context, componentName, mUser)) {
            LauncherAppsCompat mLauncherApps = LauncherAppsCompat.getInstance(context);

            Intent newIntent = new Intent(Intent.ACTION_MAIN);
            newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            newIntent.addCategory(Intent.CATEGORY_DEFAULT);
            newIntent.addCategory(Intent.CATEGORY_MONKEY);

            newIntent.setComponent(componentName);

            LauncherActivityInfoCompat mAppCompact = mLauncherApps.resolveActivity(newIntent, mUser);

            if (mAppCompact != null) {
                return new AppInfo(context, mAppCompact, mUser, iconCache);
            }
        }
        return null;
    }

    /**
     * Same as above plus the HOME category, and returns the raw activity info instead of building
     * AppInfo.
     */
    public static LauncherActivityInfoCompat getSettingAppInfo(Context context, ComponentName componentName, UserHandleCompat mUser) {
        if(isValid(context, componentName, mUser)) {
            LauncherAppsCompat mLauncherApps = LauncherAppsCompat.getInstance(context);

            Intent newIntent = new Intent(Intent.ACTION_MAIN);
            newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            newIntent.addCategory(Intent.CATEGORY_DEFAULT);
            newIntent.addCategory(Intent.CATEGORY_HOME);
            newIntent.addCategory(Intent.CATEGORY_MONKEY);

            newIntent.setComponent(componentName);

            LauncherActivityInfoCompat mAppCompact = mLauncherApps.resolveActivity(newIntent, mUser);

            return mAppCompact;
        } else {
            return null;
        }
    }
}
