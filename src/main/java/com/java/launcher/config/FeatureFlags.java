package com.java.launcher.config;

import android.content.Context;

/**
 * Utility class to host flags related to launcher features.
 */
public final class FeatureFlags {

    private FeatureFlags() { }

    /**
     * The Context parameter is unused and this always returns false, so callers get the same
     * answer on every device.
     */
    public static boolean useFullWidthSearchbar(Context context) {
        return false;
    }

    public static boolean showPixelBar(Context context) {
        return true;
    }

    public static final String KEY_SHOW_VOICE_SEARCH_BUTTON = "pref_showMic";
    public static boolean showVoiceSearchButton(Context context) {
        return true;
    }

    /**
     * These three are non-final, so they can be reassigned at runtime, unlike the final flags
     * below, which the compiler can fold into callers.
     */
    public static boolean IS_DEV_BUILD = false;
    public static boolean IS_ALPHA_BUILD = false;
    public static boolean IS_RELEASE_BUILD = true;

    /**
     * Changing a final flag needs a recompile of every class that reads it.
     */
    public static final boolean LIGHT_STATUS_BAR = false;

    public static final boolean QSB_ON_FIRST_SCREEN = true;

    public static final boolean NO_ALL_APPS_ICON = true;

    public static boolean LAUNCHER3_ICON_NORMALIZATION = true;

    public static boolean LAUNCHER3_DISABLE_ICON_NORMALIZATION = false;

    public static boolean LAUNCHER3_LEGACY_WORKSPACE_DND = false;

    public static boolean LAUNCHER3_LEGACY_FOLDER_ICON = false;

    public static boolean LAUNCHER3_USE_SYSTEM_DRAG_DRIVER = true;

    public static boolean LAUNCHER3_ALL_APPS_PULL_UP = true;

    public static boolean LAUNCHER3_DISABLE_PINCH_TO_OVERVIEW = false;

    /**
     * Pulldown search
     */
    public static final boolean PULLDOWN_SEARCH = false;
}
