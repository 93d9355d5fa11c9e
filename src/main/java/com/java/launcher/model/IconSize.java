package com.java.launcher.model;

/**
 * An icon size choice: label, size in px and index.
 */
public class IconSize {
    public String name;
    public int iconSize;
    public int index;

    public IconSize(String name, int iconSize, int index) {
        this.name = name;
        this.iconSize = iconSize;
        this.index = index;
    }
}
