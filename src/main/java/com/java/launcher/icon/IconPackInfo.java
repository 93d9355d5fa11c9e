/*
 * Describes one entry in an icon pack list. The ResolveInfo constructor fills the package,
 * activity class, icon and label through the package manager. The other two constructors take an
 * id and label, and optionally an icon, and leave the package and class null.
 */
package com.java.launcher.icon;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class IconPackInfo {
    public static int NONE_ID = -1;
    public static int GET_MORE_ICON = 1000;
    public int id;

    public Drawable icon;
    public CharSequence label;
    public String packageName;

    public String className;

    /**
     * On this path id keeps Java's default of 0, not NONE_ID, so callers that need an id must set
     * it afterwards.
     */
    public IconPackInfo(ResolveInfo info, PackageManager pm) {
        super();
        packageName = info.activityInfo.packageName;
        className = info.activityInfo.name;
        icon = info.loadIcon(pm);
        label = info.loadLabel(pm);
    }

    public IconPackInfo(int _id, String _label) {
        this.id = _id;
        this.label = _label;
    }

    public IconPackInfo(int _id, String _label, Drawable _icon) {
        this.id = _id;
        this.label = _label;
        this.icon = _icon;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
