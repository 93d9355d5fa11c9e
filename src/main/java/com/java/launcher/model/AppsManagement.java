package com.java.launcher.model;

import com.java.launcher.AppInfo;

/**
 * A change to one drawer app for the tab page with id tabId: the app with its new label and
 * icon, and whether it leaves that page (moved to another tab or hidden).
 */
public class AppsManagement {
    private final AppInfo appInfo;
    private final int tabId;
    private final boolean remove;

    public AppsManagement(AppInfo appInfo, int tabId, boolean remove) {
        this.appInfo = appInfo;
        this.tabId = tabId;
        this.remove = remove;
    }

    public AppInfo getAppInfo() { return appInfo; }
    public int getTabId() { return tabId; }
    public boolean isRemove() { return remove; }
}
