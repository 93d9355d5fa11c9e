package com.java.launcher.service;

import com.java.launcher.LauncherAppState;
import com.java.launcher.activity.UnreadCountPreferenceActivity;

/**
 * This class ties the unread-count settings screen to its fragment.
 */
public class FXUnreadService {
    private UnreadCountPreferenceActivity activity;
    private UnreadCountPreferenceActivity.UnreadCountFragment fragment;

    public FXUnreadService(UnreadCountPreferenceActivity activity, UnreadCountPreferenceActivity.UnreadCountFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * The permission is requested only when Samsung badge support is reported.
     */
    public void initPermission() {
        boolean isSamsungSupport = LauncherAppState.getInstance().getSamsungBadgeSupported();
        if(isSamsungSupport)
            fragment.getRequestSamsungPermission();
    }

    public void initDefault() {

    }
}
