package com.java.launcher.blur.algorithms;

import android.graphics.Bitmap;

/**
 * Plain-Java quick blur: shrinks the bitmap four times, box-blurs the small copy and scales it
 * back up with filtering, which smooths it further.
 */
public class SuperFastBlur {

    private static final int SCALE = 4;

    public Bitmap blur(int radius, Bitmap original) {
        if (radius < 1) {
            return original;
        }
        int w = original.getWidth();
        int h = original.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(original,
                Math.max(1, w / SCALE), Math.max(1, h / SCALE), true);
        small = new BoxBlur().blur(Math.max(1, radius / SCALE), small);
        return Bitmap.createScaledBitmap(small, w, h, true);
    }
}
