/*
 * Mutable holder for one choice of a preview list. It pairs an id, a name and a drawable with
 * layout numbers: angle, vertex count, type and item count. It only stores values and does no
 * drawing or checking, so every field is 0 or null until set.
 */
package com.java.launcher.model;

import android.graphics.drawable.Drawable;

/**
 * One choice of a preview list (folder backgrounds, folder styles, indicators).
 */
public class DrawableIconPreview {
    private int id;
    private String name;
    private Drawable drawable;
    private float angle;
    private int vertex;
    private int type;
    private int itemsInPreview;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Drawable getDrawable() { return drawable; }
    public void setDrawable(Drawable drawable) { this.drawable = drawable; }
    public float getAngle() { return angle; }
    public void setAngle(float angle) { this.angle = angle; }
    /** Polygon vertex count; 0 = circle. */
    public int getVertex() { return vertex; }
    /**
     * Accepts any int as given.
     */
    public void setVertex(int vertex) { this.vertex = vertex; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getItemsInPreview() { return itemsInPreview; }
    /**
     * Not checked against any layout rule's maximum.
     */
    public void setItemsInPreview(int itemsInPreview) { this.itemsInPreview = itemsInPreview; }
}
