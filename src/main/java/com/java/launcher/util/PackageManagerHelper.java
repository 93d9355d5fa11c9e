/*
 * Wraps a package look-up so that a package that is not installed yields false instead of an
 * exception.
 */
package com.java.launcher.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Package look-ups.
 */
public class PackageManagerHelper {

    /** True when the package is installed and enabled. */
    public static boolean isAppEnabled(PackageManager pm, String packageName, int flags) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, flags);
            return info != null && info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name is reported the same as a disabled app.
            return false;
        }
    }
}
