/*
 * Pairs a drawer tab with its apps keyed by component. The map is stored as passed, not copied, so
 * its insertion order is the apps' order and the caller's later changes show through getData.
 */
package com.java.launcher.model;

import com.java.launcher.AppInfo;
import com.java.launcher.util.ComponentKey;

import java.util.LinkedHashMap;

/**
 * One drawer tab and its apps.
 */
public class GroupAppList {
    private final AppsTabModel appsTabModel;
    private final LinkedHashMap<ComponentKey, AppInfo> data;

    public GroupAppList(AppsTabModel appsTabModel, LinkedHashMap<ComponentKey, AppInfo> data) {
        this.appsTabModel = appsTabModel;
        this.data = data;
    }

    public AppsTabModel getAppsTabModel() { return appsTabModel; }
    public LinkedHashMap<ComponentKey, AppInfo> getData() { return data; }
}
