package com.java.launcher.model;

/**
 * A text size choice: label, size in px and index.
 */
public class TextSize {
    public String title;
    public int textSize;
    public int index;

    public TextSize(String title, int textSize, int index) {
        this.title = title;
        this.textSize = textSize;
        this.index = index;
    }
}
