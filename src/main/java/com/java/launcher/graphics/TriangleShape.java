/*
 * Builds a closed triangle path in a width-by-height box. Pointing up, the base runs along the
 * bottom edge and the tip is at the top centre. Pointing down, the base runs along the top edge
 * and the tip is at the bottom centre.
 */
package com.java.launcher.graphics;

import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

/**
 * An isosceles triangle filling its bounds, pointing up or down; the popup arrow.
 */
public class TriangleShape extends PathShape {

    /**
     * Private, so instances come only from create.
     */
    private TriangleShape(Path path, float width, float height) {
        super(path, width, height);
    }

    public static TriangleShape create(float width, float height, boolean isPointingUp) {
        Path path = new Path();
        if (isPointingUp) {
            path.moveTo(0, height);
            path.lineTo(width, height);
            path.lineTo(width / 2, 0);
        } else {
            path.moveTo(0, 0);
            path.lineTo(width / 2, height);
            path.lineTo(width, 0);
        }
        path.close();
        return new TriangleShape(path, width, height);
    }
}
