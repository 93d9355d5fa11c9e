package com.java.launcher;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A dock icon with its faded mirror image below it, as the dock's icon reflection shows it. The
 * bounds are the icon's, made a third taller by the reflection (the room the dock bar keeps below
 * its icons when reflection is on).
 */
public class ReflectionDrawable extends Drawable {
    private static final int REFLECTION_ALPHA = 80;
    private final Drawable mIcon;
    private final int mReflectionHeight;

    public ReflectionDrawable(Drawable icon) {
        mIcon = icon;
        Rect b = icon.getBounds();
        mReflectionHeight = b.height() / 3;
        setBounds(b.left, b.top, b.right, b.bottom + mReflectionHeight);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = mIcon.getBounds();
        mIcon.draw(canvas);
        canvas.save();
        canvas.clipRect(b.left, b.bottom, b.right, b.bottom + mReflectionHeight);
        canvas.scale(1, -1, 0, b.bottom);
        int alpha = mIcon.getAlpha();
        mIcon.setAlpha(alpha * REFLECTION_ALPHA / 255);
        mIcon.draw(canvas);
        mIcon.setAlpha(alpha);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        mIcon.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mIcon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
