package com.java.launcher.blur.algorithms;

import android.graphics.Bitmap;

/**
 * Plain-Java box blur: every pixel becomes the mean of the (2r+1)x(2r+1) square around it.
 * Also holds the running-sum pass the other Java blurs build on.
 */
public class BoxBlur {

    public Bitmap blur(int radius, Bitmap original) {
        if (radius < 1) {
            return original;
        }
        Bitmap out = original.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pix = new int[w * h];
        out.getPixels(pix, 0, w, 0, 0, w, h);
        box(pix, w, h, radius, radius);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    /** Box over [x-left, x+right] along rows, then along columns, in place. */
    static void box(int[] pix, int w, int h, int left, int right) {
        int[] tmp = new int[pix.length];
        pass(pix, tmp, w, h, left, right);
        pass(tmp, pix, h, w, left, right);
    }

    /**
     * Averages each row of in (w x h) over [x-left, x+right], edges clamped, and writes the
     * result transposed (h x w) to out, so a second call blurs the columns.
     */
    static void pass(int[] in, int[] out, int w, int h, int left, int right) {
        int div = left + right + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -left; i <= right; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
                int add = in[row + Math.min(x + right + 1, w - 1)];
                int sub = in[row + Math.max(x - left, 0)];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }
}
