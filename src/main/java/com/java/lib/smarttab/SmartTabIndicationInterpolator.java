/*
 * Gives the tab layout its own abstract interpolator type while reusing the library's curves. Each
 * constant wraps a library instance in an anonymous subclass that passes getLeftEdge, getRightEdge
 * and getThickness straight through. SMART and LINEAR therefore return exactly what the library's
 * instances return.
 */
package com.java.lib.smarttab;

/**
 * How the tab indicator's edges and thickness follow the pager offset; SMART and LINEAR hand the
 * curves to the smarttablayout library's interpolators.
 */
public abstract class SmartTabIndicationInterpolator
        extends com.ogaclejapan.smarttablayout.SmartTabIndicationInterpolator {

    public static final SmartTabIndicationInterpolator SMART =
            of(com.ogaclejapan.smarttablayout.SmartTabIndicationInterpolator.SMART);
    public static final SmartTabIndicationInterpolator LINEAR =
            of(com.ogaclejapan.smarttablayout.SmartTabIndicationInterpolator.LINEAR);

    /**
     * Wraps a library interpolator in this type; the wrapped instance is captured once, and all
     * three methods delegate to it.
     */
    private static SmartTabIndicationInterpolator of(
            final com.ogaclejapan.smarttablayout.SmartTabIndicationInterpolator lib) {
        return new SmartTabIndicationInterpolator() {
            @Override
            public float getLeftEdge(float offset) {
                return lib.getLeftEdge(offset);
            }

            @Override
            public float getRightEdge(float offset) {
                return lib.getRightEdge(offset);
            }

            @Override
            public float getThickness(float offset) {
                return lib.getThickness(offset);
            }
        };
    }
}
