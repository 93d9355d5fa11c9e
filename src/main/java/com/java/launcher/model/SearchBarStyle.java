/*
 * Mutable holder for one row of the search bar style list. The type number says which kind of row
 * it is. Title, style, logo and drawable are plain values, 0 or null until set, and nothing checks
 * that they fit the type.
 */
package com.java.launcher.model;

import android.graphics.drawable.Drawable;

/**
 * A row of the search bar style list: header (4), style (0, 2) or logo (3).
 */
public class SearchBarStyle {
    private int type;
    private String title;
    private int style;
    private int logo;
    private Drawable drawable;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public int getStyle() { return style; }
    public void setStyle(int style) { this.style = style; }
    public int getLogo() { return logo; }
    public void setLogo(int logo) { this.logo = logo; }
    public Drawable getDrawable() { return drawable; }
    public void setDrawable(Drawable drawable) { this.drawable = drawable; }
}
