package com.java.launcher.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Finds how much an icon must shrink so that icons of any shape cover about the same area.
 */
public class IconNormalizer {

    private static final int SIZE = 64;
    // Largest share of the square an icon's visible area may cover (a circle about 0.92 wide).
    private static final float MAX_AREA = 0.66f;
    private static final int MIN_ALPHA = 40;

    private static IconNormalizer sInstance;

    private final Bitmap mBitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
    private final Canvas mCanvas = new Canvas(mBitmap);
    private final int[] mPixels = new int[SIZE * SIZE];

    public static synchronized IconNormalizer getInstance() {
        if (sInstance == null) {
            sInstance = new IconNormalizer();
        }
        return sInstance;
    }

    /**
     * Returns the scale (at most 1) for the icon; outBounds, if given, gets the transparent
     * margins on each side as fractions of the icon size.
     */
    public synchronized float getScale(Drawable d, RectF outBounds) {
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            w = h = SIZE;
        }
        float f = (float) SIZE / Math.max(w, h);
        int dw = Math.max(1, Math.round(w * f));
        int dh = Math.max(1, Math.round(h * f));

        mBitmap.eraseColor(0);
        Rect old = new Rect(d.getBounds());
        d.setBounds(0, 0, dw, dh);
        d.draw(mCanvas);
        d.setBounds(old);
        mBitmap.getPixels(mPixels, 0, SIZE, 0, 0, SIZE, SIZE);

        // Area counts each row from its first to its last visible pixel.
        int top = -1, bottom = -1, left = SIZE, right = -1;
        long area = 0;
        for (int y = 0; y < dh; y++) {
            int rowLeft = -1, rowRight = -1;
            for (int x = 0; x < dw; x++) {
                if ((mPixels[y * SIZE + x] >>> 24) > MIN_ALPHA) {
                    if (rowLeft < 0) rowLeft = x;
                    rowRight = x;
                }
            }
            if (rowLeft >= 0) {
                area += rowRight - rowLeft + 1;
                if (top < 0) top = y;
                bottom = y;
                left = Math.min(left, rowLeft);
                right = Math.max(right, rowRight);
            }
        }
        if (top < 0) {
            if (outBounds != null) outBounds.setEmpty();
            return 1f;
        }
        if (outBounds != null) {
            outBounds.set((float) left / dw, (float) top / dh,
                    1f - (float) (right + 1) / dw, 1f - (float) (bottom + 1) / dh);
        }
        float coverage = (float) area / (SIZE * SIZE);
        return coverage > MAX_AREA ? (float) Math.sqrt(MAX_AREA / coverage) : 1f;
    }
}
