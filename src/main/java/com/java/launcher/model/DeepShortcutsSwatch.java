package com.java.launcher.model;

/**
 * Background and text colours of an icon's shortcuts popup.
 */
public class DeepShortcutsSwatch {
    private final int backgroundColor;
    private final int textColor;

    public DeepShortcutsSwatch(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public int getBackgroundColor() { return backgroundColor; }
    public int getTextColor() { return textColor; }
}
