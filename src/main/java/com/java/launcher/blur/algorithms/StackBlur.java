package com.java.launcher.blur.algorithms;

import android.graphics.Bitmap;

/**
 * Plain-Java stack blur: a triangle kernel of the given radius (weights 1..r+1..1), run as a
 * left-leaning and a right-leaning box of width r+1 in each direction.
 */
public class StackBlur {

    public Bitmap blur(int radius, Bitmap original) {
        if (radius < 1) {
            return original;
        }
        Bitmap out = original.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pix = new int[w * h];
        out.getPixels(pix, 0, w, 0, 0, w, h);
        blur(pix, w, h, radius);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    static void blur(int[] pix, int w, int h, int radius) {
        BoxBlur.box(pix, w, h, radius, 0);
        BoxBlur.box(pix, w, h, 0, radius);
    }
}
