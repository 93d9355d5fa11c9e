package com.java.launcher.model;

import android.graphics.Bitmap;

/**
 * An entry of the icon pack picker: a category header, a pack drawable (key = label, value =
 * drawable name) or the app's default icon.
 */
public class AppsIcon {
    private String key;
    private String value;
    private boolean category;
    private boolean defaultIcon;
    private Bitmap defaultIconBitmap;

    public AppsIcon(String key, String value, boolean category) {
        this.key = key;
        this.value = value;
        this.category = category;
    }

    /** The app's own icon, shown first. */
    public AppsIcon(String key, Bitmap defaultIconBitmap) {
        this.key = key;
        this.defaultIcon = true;
        this.defaultIconBitmap = defaultIconBitmap;
    }

    public String getKey() { return key; }
    public String getValue() { return value; }
    public boolean isCategory() { return category; }
    public boolean isDefaultIcon() { return defaultIcon; }
    public Bitmap getDefaultIconBitmap() { return defaultIconBitmap; }
}
