package com.java.launcher.shortcuts;

/**
 * Handed to DeepShortcutManager when it is made; shortcuts are read from LauncherProvider each
 * time, so it holds nothing.
 */
public class ShortcutCache {
}
