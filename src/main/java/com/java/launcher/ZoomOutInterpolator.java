package com.java.launcher;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * Interpolator for zooming out, made of a Z curve followed by deceleration.
 */
public class ZoomOutInterpolator implements TimeInterpolator {

    private final DecelerateInterpolator decelerate = new DecelerateInterpolator(0.75f);
    private final ZInterpolator zInterpolator = new ZInterpolator(0.13f);

    @Override
    public float getInterpolation(float input) {
        // The Z curve reshapes the time before deceleration applies; swapping the two calls would
        // give a different curve.
        return decelerate.getInterpolation(zInterpolator.getInterpolation(input));
    }
}
