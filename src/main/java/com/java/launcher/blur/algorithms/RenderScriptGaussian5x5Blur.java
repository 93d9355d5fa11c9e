/*
 * Builds a Gaussian-weighted 5x5 kernel and holds the shared convolve loop, which the box variant
 * also calls with its own kernel.
 */
package com.java.launcher.blur.algorithms;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicConvolve5x5;

/**
 * Gaussian blur with the RenderScript 5x5 convolution (binomial 1-4-6-4-1 weights), run
 * radius / 2 times so a larger radius spreads further.
 */
public class RenderScriptGaussian5x5Blur {

    private static final float[] KERNEL = new float[25];

    static {
        int[] row = {1, 4, 6, 4, 1};
        for (int i = 0; i < 25; i++) {
            // The outer product of 1-4-6-4-1 with itself sums to 256, so the weights add up to 1
            // and keep brightness; the centre is 36/256 and each corner 1/256.
            KERNEL[i] = row[i / 5] * row[i % 5] / 256f;
        }
    }

    private final RenderScript rs;

    public RenderScriptGaussian5x5Blur(RenderScript rs) {
        this.rs = rs;
    }

    public Bitmap blur(int radius, Bitmap original) {
        return convolve(rs, KERNEL, radius, original);
    }

    /** Runs the 5x5 kernel max(1, radius / 2) times, feeding each output back as input. */
    static Bitmap convolve(RenderScript rs, float[] kernel, int radius, Bitmap original) {
        // Below 1, the input bitmap itself is returned, not a copy.
        if (radius < 1) {
            return original;
        }
        Bitmap out = original.copy(Bitmap.Config.ARGB_8888, true);
        // Two allocations take turns as input and output, so each pass reads the previous pass's
        // result.
        Allocation a = Allocation.createFromBitmap(rs, out, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation b = Allocation.createFromBitmap(rs, out, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        ScriptIntrinsicConvolve5x5 script = ScriptIntrinsicConvolve5x5.create(rs, Element.U8_4(rs));
        script.setCoefficients(kernel);
        // Radius 1 gives 1 pass and radius 7 gives 3 passes.
        for (int i = Math.max(1, radius / 2); i > 0; i--) {
            script.setInput(a);
            script.forEach(b);
            Allocation t = a;
            a = b;
            b = t;
        }
        // After the final swap, a holds the last output.
        a.copyTo(out);
        return out;
    }
}
