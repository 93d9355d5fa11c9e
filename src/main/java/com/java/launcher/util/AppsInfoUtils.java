/*
 * Turns a package and class name, or a ComponentName, into an AppInfo or a resolved
 * LauncherActivityInfoCompat for a user. Most methods first pass the component through isValid,
 * which defers to LauncherModel.isValidPackageActivity. They then resolve an Intent aimed at that
 * component through LauncherAppsCompat and wrap the result with an IconCache. The overloads differ
 * in where the user and icon cache come from and in the action and categories on the Intent. Each
 * returns null when validation or resolution fails.
 */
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

public class AppsInfoUtils {

    /**
     * Uses the context's current user and the IconCache of the LauncherAppState singleton. The
     * Intent carries only the component, with no action or category.
     */
    public static AppInfo getAppInfo(Context context, String packageName, String className) {
        final IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        UserHandleCompat user = UserHandleCompat.getUser(context);

        ComponentName componentName = new ComponentName(packageName, className);
        if(isValid(context, componentName, user)) {
            LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);

            Intent newIntent = new Intent().setComponent(componentName);

            LauncherActivityInfoCompat app = launcherApps.resolveActivity(newIntent, user);

            if (app != null) {
                return new AppInfo(context, app, user, iconCache);
            }
        }
        return null;
    }

    /**
     * The user is looked up from its serial number rather than taken from the context.
     */
    public static AppInfo getAppInfo(Context context, ComponentName componentName, int userSerial) {
        final IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        UserHandleCompat user = UserHandleCompat.getUser(context, userSerial);
        if(isValid(context, componentName, user)) {

            LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);

            Intent newIntent = new Intent().setComponent(componentName);

            LauncherActivityInfoCompat app = launcherApps.resolveActivity(newIntent, user);

            if (app != null) {
                return new AppInfo(context, app, user, iconCache);
            }
        }
        return null;
    }


    /**
     * The caller supplies both user and icon cache. Unlike the other methods, a valid component
     * that fails to resolve also shows a short toast naming it before null is returned.
     */
    public static AppInfo getAppInfo(Context context, ComponentName componentName, UserHandleCompat user, IconCache iconCache) {
        if(isValid(context, componentName, user)) {
            LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);

            Intent newIntent = new Intent().setComponent(componentName);

            LauncherActivityInfoCompat app = launcherApps.resolveActivity(newIntent, user);

            if (app != null) {
                return new AppInfo(context, app, user, iconCache);
            } else {
                Toast.makeText(context, "Missing activity found in Apps Info: " + componentName, Toast.LENGTH_SHORT).show();
            }
        }
        return null;
    }

    /**
     * Skips the isValid check and resolves the bare component Intent directly for the current
     * user.
     */
    public static AppInfo getAppInfoNoProfile(Context context, String packageName, String className) {
        final IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        UserHandleCompat user = UserHandleCompat.getUser(context);
        ComponentName componentName = new ComponentName(packageName, className);

            Intent newIntent = new Intent().setComponent(componentName);
        AppInfo appInfo = null;
        if (newIntent != null) {
            LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
            LauncherActivityInfoCompat act = launcherApps.resolveActivity(newIntent, user);

            if (act != null) {
                appInfo = new AppInfo(context, act, user, iconCache);
            }
        }
        return appInfo;
    }


    /**
     * Resolution goes through getInfoCompat, so the Intent carries ACTION_MAIN and
     * CATEGORY_LAUNCHER.
     */
    public static AppInfo getAppInfo(Context context, String packageName, String className, UserHandleCompat user, IconCache iconCache) {

        ComponentName componentName = new ComponentName(packageName, className);
        LauncherActivityInfoCompat activityInfo = getInfoCompat(context, componentName, user);

        if(null != activityInfo) {
            return new AppInfo(context, activityInfo, user, iconCache);
        }

        return null;
    }



    /**
     * Returns null without querying LauncherAppsCompat when isValid fails.
     */
    public static LauncherActivityInfoCompat getInfoCompat(Context context, ComponentName componentName, UserHandleCompat user) {

        if(isValid(context, componentName, user)) {
            LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
            Intent newIntent = new Intent(Intent.ACTION_MAIN);
            newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            newIntent.setComponent(componentName);
            return launcherApps.resolveActivity(newIntent, user);

        } else {
            return null;
        }
    }

    public static boolean isValid(Context context, ComponentName cn, UserHandleCompat user) {
        return LauncherModel.isValidPackageActivity(context, cn, user);
    }

    /**
     * Builds the ComponentName and delegates to the ComponentName overload below.
     */
    public static AppInfo getSettingAppInfo(Context context, String packageName, String className, UserHandleCompat user, IconCache iconCache) {

        ComponentName componentName = new ComponentName(packageName, className);
        return getSettingAppInfo(context, componentName, user, iconCache);
    }

    /**
     * Adds the DEFAULT and MONKEY categories on top of MAIN and LAUNCHER before resolving.
     */
    public static AppInfo getSettingAppInfo(Context context, ComponentName componentName, UserHandleCompat user, IconCache iconCache) {

        if(isValid(context, componentName, user)) {
            LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);

            Intent newIntent = new Intent(Intent.ACTION_MAIN);
            newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            newIntent.addCategory(Intent.CATEGORY_DEFAULT);
            newIntent.addCategory(Intent.CATEGORY_MONKEY);

            newIntent.setComponent(componentName);

            LauncherActivityInfoCompat activityInfo = launcherApps.resolveActivity(newIntent, user);

            if (activityInfo != null) {
                return new AppInfo(context, activityInfo, user, iconCache);
            }
        }
        return null;
    }

    /**
     * Uses the same check and categories as above with HOME added, and returns the resolved
     * activity info itself instead of an AppInfo.
     */
    public static LauncherActivityInfoCompat getSettingAppInfo(Context context, ComponentName componentName, UserHandleCompat user) {
        if(isValid(context, componentName, user)) {
            LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);

            Intent newIntent = new Intent(Intent.ACTION_MAIN);
            newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            newIntent.addCategory(Intent.CATEGORY_DEFAULT);
            newIntent.addCategory(Intent.CATEGORY_HOME);
            newIntent.addCategory(Intent.CATEGORY_MONKEY);

            newIntent.setComponent(componentName);

            return launcherApps.resolveActivity(newIntent, user);
        } else {
            return null;
        }
    }
}
