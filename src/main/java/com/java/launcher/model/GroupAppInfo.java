package com.java.launcher.model;

import com.java.launcher.AppInfo;

/**
 * A section title row of a drawer list. It is not an app and is left out of search results.
 */
public class GroupAppInfo extends AppInfo {
    public GroupAppInfo(CharSequence title) {
        this.title = title;
    }
}
