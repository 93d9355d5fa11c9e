package com.java.launcher;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Icons and labels of the installed apps, and the launcher's all-apps button.
 */
public class IconCache {

    /**
     * The intent of the all-apps button: the launcher's own component, marked with the
     * "all_apps_button" extra that the popup actions read.
     */
    public static Intent getAllAppsIntent() {
        return new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName("com.java.launcher", "com.java.launcher.Launcher"))
                .putExtra("all_apps_button", true);
    }
}
