package com.java.launcher.blur.algorithms;

import android.graphics.Bitmap;

/**
 * Plain-Java Gaussian approximation: three box blurs whose combined spread matches a Gaussian
 * with sigma = radius / 3.
 */
public class GaussianFastBlur {

    public Bitmap blur(int radius, Bitmap original) {
        if (radius < 1) {
            return original;
        }
        Bitmap out = original.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pix = new int[w * h];
        out.getPixels(pix, 0, w, 0, 0, w, h);
        float sigma = radius / 3f;
        // Three boxes of radius b have variance 3 * ((2b+1)^2 - 1) / 12 = sigma^2.
        int box = Math.max(1, Math.round((float) (Math.sqrt(4 * sigma * sigma + 1) - 1) / 2));
        for (int i = 0; i < 3; i++) {
            BoxBlur.box(pix, w, h, box, box);
        }
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }
}
