package com.java.launcher.shortcuts;

import android.content.ComponentName;

import com.java.launcher.compat.UserHandleCompat;

/**
 * Names one app shortcut: its package and id (kept as the component's class name) and its user.
 */
public class ShortcutKey {
    public final ComponentName componentName;
    public final UserHandleCompat user;

    public ShortcutKey(String packageName, UserHandleCompat user, String id) {
        componentName = new ComponentName(packageName, id);
        this.user = user;
    }

    public String getId() {
        return componentName.getClassName();
    }
}
