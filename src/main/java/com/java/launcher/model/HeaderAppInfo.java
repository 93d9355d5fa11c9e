package com.java.launcher.model;

import com.java.launcher.AppInfo;

/**
 * The header row of a drawer list. It is not an app and is left out of search results.
 */
public class HeaderAppInfo extends AppInfo {
    public HeaderAppInfo(CharSequence title) {
        this.title = title;
    }
}
