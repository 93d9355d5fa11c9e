package com.java.lib.nfolder.shapes;

/**
 * Geometry of a polygon outline: centre, diameter of the circle through its corners, number of
 * corners (0 a circle, 1 the full square, 2 a rounded rectangle), rotation in degrees and border
 * width.
 */
public class PolygonShapeSpec {
    public float centerX;
    public float centerY;
    public float diameter;
    public int numVertex;
    public float rotation;
    public float borderWidth;

    public PolygonShapeSpec(float centerX, float centerY, float diameter, int numVertex,
                            float rotation, float borderWidth) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.diameter = diameter;
        this.numVertex = numVertex;
        this.rotation = rotation;
        this.borderWidth = borderWidth;
    }
}
