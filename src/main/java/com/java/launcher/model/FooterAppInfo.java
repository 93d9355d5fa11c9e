package com.java.launcher.model;

import com.java.launcher.AppInfo;

/**
 * The footer row of a drawer list. It is not an app and is left out of search results.
 */
public class FooterAppInfo extends AppInfo {
    public FooterAppInfo(CharSequence title) {
        this.title = title;
    }
}
