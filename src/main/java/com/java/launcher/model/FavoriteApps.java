package com.java.launcher.model;

import android.graphics.Bitmap;

/**
 * The all-apps button's favorites row: id, custom title and icon (both may be null).
 */
public class FavoriteApps {
    private int id;
    private String title;
    private Bitmap icon;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Bitmap getIcon() { return icon; }
    public void setIcon(Bitmap icon) { this.icon = icon; }
}
