/*
 * Describes one launchable activity for the drawer. The full constructor takes the component from
 * the activity info, builds the launch intent for it and then has the icon cache fill in title and
 * icon. makeShortcut and toComponentKey derive other forms of the same app from these fields.
 */
package com.java.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.java.launcher.compat.LauncherActivityInfoCompat;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.util.ComponentKey;

/**
 * An app of the drawer.
 */
public class AppInfo extends ItemInfo {
    public Intent intent;
    public ComponentName componentName;
    public Bitmap iconBitmap;
    /** 1 when the user set this app's icon. */
    public int mCustomIcon;

    public AppInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    /** The app of a launcher activity, with its title and icon from the cache. */
    public AppInfo(Context context, LauncherActivityInfoCompat info, UserHandleCompat user,
                   IconCache iconCache) {
        this();
        componentName = info.getComponentName();
        this.user = user;
        infoCompat = info;
        intent = makeLaunchIntent(componentName);
        iconCache.getTitleAndIcon(this, info);
    }

    public static Intent makeLaunchIntent(ComponentName cn) {
        // NEW_TASK starts the activity in its own task, and RESET_TASK_IF_NEEDED returns an
        // existing task to the state it has when launched from home.
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public ShortcutInfo makeShortcut() {
        return new ShortcutInfo(this);
    }

    public ComponentKey toComponentKey() {
        // The key pairs component and user, so the same app under two user profiles gives two
        // distinct keys.
        return new ComponentKey(componentName, user);
    }
}
