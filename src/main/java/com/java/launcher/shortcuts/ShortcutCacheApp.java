package com.java.launcher.shortcuts;

/**
 * Type of DeepShortcutManager's unused cache field; shortcuts of apps are read from
 * LauncherProvider each time, so it holds nothing.
 */
public class ShortcutCacheApp extends ShortcutCache {
}
