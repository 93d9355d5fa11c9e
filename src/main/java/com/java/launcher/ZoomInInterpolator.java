package com.java.launcher;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Interpolator for zooming in, made of an inverse Z curve followed by deceleration.
 */
public class ZoomInInterpolator implements TimeInterpolator {

    private final InverseZInterpolator inverseZInterpolator = new InverseZInterpolator(0.35f);
    private final DecelerateInterpolator decelerate = new DecelerateInterpolator(3.0f);

    @Override
    public float getInterpolation(float input) {
        // The inverse Z curve runs first and its output feeds the deceleration, so the order of
        // the two calls decides the final shape.
        return decelerate.getInterpolation(inverseZInterpolator.getInterpolation(input));
    }
}
