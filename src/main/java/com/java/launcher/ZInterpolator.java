package com.java.launcher;

import android.animation.TimeInterpolator;

/**
 * Maps time to the perceived size of an object moving towards the viewer along Z, with the
 * given focal length.
 */
public class ZInterpolator implements TimeInterpolator {
    private final float focalLength;

    public ZInterpolator(float foc) {
        focalLength = foc;
    }

    @Override
    public float getInterpolation(float input) {
        return (1.0f - focalLength / (focalLength + input)) /
                (1.0f - focalLength / (focalLength + 1.0f));
    }
}
