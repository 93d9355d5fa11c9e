package com.java.lib.nfolder.shapes;

import android.graphics.Path;

/**
 * Builds outline and center paths from a shape spec.
 */
public interface PolygonShape {

    /**
     * Returns a polygon drawn path
     */
    Path getPolygonPath(PolygonShapeSpec spec);

    /**
     * Returns a polygon center drawn path
     */
    Path getPolygonCenterPath(PolygonShapeSpec spec);
}
