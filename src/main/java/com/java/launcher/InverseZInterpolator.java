package com.java.launcher;

import android.animation.TimeInterpolator;

/**
 * The inverse of ZInterpolator: time from the perceived size of an object moving along Z.
 */
public class InverseZInterpolator implements TimeInterpolator {
    private final ZInterpolator zInterpolator;

    public InverseZInterpolator(float foc) {
        zInterpolator = new ZInterpolator(foc);
    }

    @Override
    public float getInterpolation(float input) {
        return 1 - zInterpolator.getInterpolation(1 - input);
    }
}
