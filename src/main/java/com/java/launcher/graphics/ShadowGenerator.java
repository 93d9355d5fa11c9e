package com.java.launcher.graphics;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Redraws an icon over a soft drop shadow made from its own alpha.
 */
public class ShadowGenerator {
    // Shadow blur and offset as parts of the icon size; alpha of the shadow colour
    private static final float BLUR_FACTOR = 1f / 48, OFFSET_FACTOR = 1f / 64;
    private static final int SHADOW_ALPHA = 0x3D;

    private final Paint mBlurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Returns a new bitmap of the same size: the icon, shrunk a little so the shadow fits, above
     * its blurred shadow.
     */
    public Bitmap recreateIcon(Bitmap icon) {
        int w = icon.getWidth(), h = icon.getHeight();
        float blur = Math.max(1f, Math.max(w, h) * BLUR_FACTOR);
        float offset = Math.max(w, h) * OFFSET_FACTOR;
        mBlurPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        int[] shift = new int[2];
        Bitmap shadow = icon.extractAlpha(mBlurPaint, shift);

        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float scale = 1 - 2 * (blur + offset) / Math.max(w, h);
        canvas.scale(scale, scale, w / 2f, h / 2f);
        mDrawPaint.setAlpha(SHADOW_ALPHA);
        canvas.drawBitmap(shadow, shift[0], shift[1] + offset, mDrawPaint);
        mDrawPaint.setAlpha(255);
        canvas.drawBitmap(icon, 0, 0, mDrawPaint);
        canvas.setBitmap(null);
        shadow.recycle();
        return result;
    }
}
