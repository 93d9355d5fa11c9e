package com.java.launcher.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws the part of the blurred wallpaper that lies behind the view it is the background of,
 * with an overlay colour on top. While listening it redraws when the provider has a new blur.
 */
public class BlurDrawable extends Drawable implements BlurWallpaperProvider.Listener {

    private final BlurWallpaperProvider mProvider;
    private final Paint mBlurPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mOverlayPaint = new Paint();
    private final int[] mLocation = new int[2];
    private final RectF mDst = new RectF();
    private Integer mOverlayColor;
    private int mAlpha = 255;
    private int mOpacity = 255;
    private float mTranslation;

    BlurDrawable(BlurWallpaperProvider provider) {
        mProvider = provider;
    }

    public void startListening() {
        mProvider.addListener(this);
        invalidateSelf();
    }

    public void stopListening() {
        mProvider.removeListener(this);
    }

    @Override
    public void onWallpaperChanged() {
        invalidateSelf();
    }

    /** Moves the wallpaper image down by translation pixels, e.g. while the view slides. */
    public void setTranslation(float translation) {
        mTranslation = translation;
        invalidateSelf();
    }

    /** Colour drawn over the blur; until set, the provider's blur colour is used. */
    public void setOverlayColor(int color) {
        mOverlayColor = color;
        invalidateSelf();
    }

    /** Alpha of the blurred wallpaper alone; the overlay keeps its own. */
    public void setOpacity(int opacity) {
        mOpacity = opacity;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(getBounds());
        Bitmap wallpaper = mProvider.getWallpaper();
        if (wallpaper != null) {
            // The wallpaper covers the screen; the owning view's screen position says which part to show.
            Callback callback = getCallback();
            while (callback instanceof Drawable) {
                callback = ((Drawable) callback).getCallback();
            }
            if (callback instanceof View) {
                ((View) callback).getLocationOnScreen(mLocation);
            } else {
                mLocation[0] = mLocation[1] = 0;
            }
            mDst.set(-mLocation[0], -mLocation[1] + mTranslation,
                    mProvider.getScreenWidth() - mLocation[0],
                    mProvider.getScreenHeight() - mLocation[1] + mTranslation);
            mBlurPaint.setAlpha(mOpacity * mAlpha / 255);
            canvas.drawBitmap(wallpaper, null, mDst, mBlurPaint);
        }
        int color = mOverlayColor != null ? mOverlayColor : mProvider.getOverlayColor();
        mOverlayPaint.setColor(color);
        mOverlayPaint.setAlpha(Color.alpha(color) * mAlpha / 255);
        canvas.drawRect(getBounds(), mOverlayPaint);
        canvas.restore();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBlurPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
