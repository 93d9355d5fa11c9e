/*
 * Plain mutable holder for one app or favorite row with no logic. Each field has its own getter
 * and setter and starts at the Java default (0, false or null). Nothing ties fields together, so
 * callers must keep packageName, className, componentName and name consistent themselves.
 */
package com.java.launcher.model;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * One app (a row of the all_apps table) or favorite as the settings screens list it.
 */
public class AllApplicationModel {
    /**
     * id (int) and favoriteId (long) are separate keys, and nothing here links them.
     */
    private int id;
    private long favoriteId;
    private String appName;
    /**
     * appIcon and appBitmap are stored independently; setting one never updates the other.
     */
    private Drawable appIcon;
    private Bitmap appBitmap;
    private String packageName;
    private String className;
    private String componentName;
    /**
     * Object form of the component, kept apart from the componentName string; neither setter
     * updates the other.
     */
    private ComponentName name;
    private int profileId;
    /**
     * profileId and tabId are plain ints with no range checks.
     */
    private int tabId;
    private int visibility;
    private int itemType;
    /**
     * Both flags are false until set.
     */
    private boolean allApps;
    private boolean checked;
    /**
     * Null unless set.
     */
    private Intent shortcutIntent;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public long getFavoriteId() { return favoriteId; }
    public void setFavoriteId(long favoriteId) { this.favoriteId = favoriteId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public Drawable getAppIcon() { return appIcon; }
    public void setAppIcon(Drawable appIcon) { this.appIcon = appIcon; }
    public Bitmap getAppBitmap() { return appBitmap; }
    public void setAppBitmap(Bitmap appBitmap) { this.appBitmap = appBitmap; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    /** The flattened component name. */
    public String getComponentName() { return componentName; }
    public void setComponentName(String componentName) { this.componentName = componentName; }
    public ComponentName getName() { return name; }
    public void setName(ComponentName name) { this.name = name; }
    public int getProfileId() { return profileId; }
    public void setProfileId(int profileId) { this.profileId = profileId; }
    public int getTabId() { return tabId; }
    public void setTabId(int tabId) { this.tabId = tabId; }
    /** 1 = hidden from the drawer. */
    public int getVisibility() { return visibility; }
    /**
     * Accepts any int; nothing here limits it to known values.
     */
    public void setVisibility(int visibility) { this.visibility = visibility; }
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public boolean isAllApps() { return allApps; }
    public void setAllApps(boolean allApps) { this.allApps = allApps; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public Intent getShortcutIntent() { return shortcutIntent; }
    public void setShortcutIntent(Intent shortcutIntent) { this.shortcutIntent = shortcutIntent; }
}
