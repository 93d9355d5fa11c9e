package com.java.launcher.blur.algorithms;

import android.graphics.Bitmap;
import android.support.v8.renderscript.RenderScript;

/**
 * Box blur with the RenderScript 5x5 convolution: all 25 weights equal, run radius / 2 times.
 */
public class RenderScriptBox5x5Blur {

    private static final float[] KERNEL = new float[25];

    static {
        java.util.Arrays.fill(KERNEL, 1f / 25);
    }

    private final RenderScript rs;

    public RenderScriptBox5x5Blur(RenderScript rs) {
        this.rs = rs;
    }

    public Bitmap blur(int radius, Bitmap original) {
        return RenderScriptGaussian5x5Blur.convolve(rs, KERNEL, radius, original);
    }
}
