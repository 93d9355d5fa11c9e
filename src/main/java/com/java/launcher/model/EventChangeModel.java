package com.java.launcher.model;

/**
 * The theme pack a ThemePackEventModel announces.
 */
public class EventChangeModel {
    public String packageName;

    public EventChangeModel(String packageName) {
        this.packageName = packageName;
    }
}
