/*
 * Keeps one blurred, screen-sized copy of the wallpaper, its overlay colour and the screen size,
 * which each BlurDrawable reads when it draws. updateAsync reads the settings and the display size
 * on the calling thread, then crops, shrinks and blurs on a new thread. It posts the result to the
 * main looper, where a generation counter drops every result except the newest before the fields
 * are set and the listeners are told. After construction, the result fields are written only
 * inside that posted task.
 */
package com.java.launcher.blur;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import com.java.launcher.R;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.BlurUtil;

import java.util.ArrayList;

/**
 * Blurs the system wallpaper on a background thread and hands the result to its BlurDrawables.
 * The wallpaper is cropped to the screen, shrunk by the "hotseatSampling" factor and blurred with
 * a radius from the "hotseatRadius" strength (0..100 gives 1..25 px on the shrunk bitmap).
 */
public class BlurWallpaperProvider {

    interface Listener {
        void onWallpaperChanged();
    }

    private static final String TAG = "BlurWallpaperProvider";
    /**
     * Strength maps linearly onto this radius: 100 gives 25 px and 40 gives 10 px.
     */
    private static final int MAX_RADIUS = 25;

    private final Context mContext;
    /**
     * Results and listener callbacks run on the main thread, whichever thread called updateAsync.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Listener> mListeners = new ArrayList<>();
    private Bitmap mWallpaper;
    private int mOverlayColor;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Raised by each updateAsync call; a finished blur is applied only if no later call has raised
     * it again.
     */
    private int mGeneration;

    public BlurWallpaperProvider(Context context) {
        mContext = context.getApplicationContext();
        // Seeds the overlay colour so drawables have one before the first update; the wallpaper
        // stays null until then.
        mOverlayColor = prefs().getInt(PrefUtils.LNF_BLUR_COLOR,
                ContextCompat.getColor(mContext, R.color.hotseat_blur_color));
    }

    /** Rebuilds the blurred wallpaper from the current wallpaper and settings; the last call wins. */
    public void updateAsync() {
        final int generation = ++mGeneration;
        SharedPreferences prefs = prefs();
        // Clamped to at least 1, so the size division below never divides by zero; the default 3
        // turns a 1080x2340 screen into 360x780.
        final int sampling = Math.max(1, prefs.getInt(PrefUtils.HOTSEAT_SAMPLING, 3));
        final int strength = Math.max(0, Math.min(100, prefs.getInt(PrefUtils.HOTSEAT_RADIUS, 100)));
        final int color = prefs.getInt(PrefUtils.LNF_BLUR_COLOR,
                ContextCompat.getColor(mContext, R.color.hotseat_blur_color));
        // The real size includes the system bars, matching the full-screen area that BlurDrawable
        // maps the bitmap over.
        final Point size = new Point();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // May return null when there is no wallpaper, and that null is still applied.
                final Bitmap blurred = blurWallpaper(size.x, size.y, sampling, strength);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // For two quick calls, the first result arrives with generation 1 while
                        // mGeneration is already 2, so it is dropped.
                        if (generation != mGeneration) {
                            return;
                        }
                        mWallpaper = blurred;
                        mOverlayColor = color;
                        mScreenWidth = size.x;
                        mScreenHeight = size.y;
                        // Iterates over a copy, so a listener can add or remove itself inside its
                        // callback.
                        for (Listener listener : new ArrayList<>(mListeners)) {
                            listener.onWallpaperChanged();
                        }
                    }
                });
            }
        }, "BlurWallpaper").start();
    }

    public BlurDrawable createDrawable() {
        return new BlurDrawable(this);
    }

    private Bitmap blurWallpaper(int width, int height, int sampling, int strength) {
        Drawable wallpaper = readWallpaper();
        if (wallpaper == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width / sampling), Math.max(1, height / sampling),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the crop below use screen coordinates while drawing onto the
        // shrunk bitmap.
        canvas.scale((float) bitmap.getWidth() / width, (float) bitmap.getHeight() / height);
        // Centre-crop the wallpaper onto the screen.
        int dw = wallpaper.getIntrinsicWidth();
        int dh = wallpaper.getIntrinsicHeight();
        if (dw > 0 && dh > 0) {
            // The larger ratio makes the wallpaper cover the screen: for 2160x1920 on 1080x2340
            // the ratios are 0.5 and 1.21875, so it is drawn 2633 wide with left at -776.
            float scale = Math.max((float) width / dw, (float) height / dh);
            int left = Math.round((width - dw * scale) / 2);
            int top = Math.round((height - dh * scale) / 2);
            wallpaper.setBounds(left, top, left + Math.round(dw * scale), top + Math.round(dh * scale));
        } else {
            // A wallpaper with no intrinsic size is stretched to the screen.
            wallpaper.setBounds(0, 0, width, height);
        }
        wallpaper.draw(canvas);
        // The minimum of 1 means strength 0 still blurs by 1 px.
        int radius = Math.max(1, strength * MAX_RADIUS / 100);
        // The plain-Java stack blur needs no RenderScript.
        return BlurUtil.blur(null, mContext, bitmap, radius, EBlurAlgorithm.STACKBLUR);
    }

    private Drawable readWallpaper() {
        try {
            WallpaperManager wm = WallpaperManager.getInstance(mContext);
            try {
                // SecurityException from this call is caught by the inner handler; any other
                // runtime failure falls through to the outer catch.
                return wm.getDrawable();
            } catch (SecurityException e) {
                // Without storage access newer systems refuse the user's wallpaper.
                return wm.getBuiltInDrawable();
            }
        } catch (RuntimeException | LinkageError e) {
            // No usable wallpaper service (e.g. on a test runtime): only the overlay is drawn.
            Log.w(TAG, "No wallpaper to blur", e);
            return null;
        }
    }

    private SharedPreferences prefs() {
        // The same preference file is read both by the constructor and by updateAsync.
        return mContext.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /** The blurred wallpaper at screen proportions, or null before the first update or without a wallpaper. */
    Bitmap getWallpaper() {
        return mWallpaper;
    }

    int getOverlayColor() {
        return mOverlayColor;
    }

    int getScreenWidth() {
        return mScreenWidth;
    }

    int getScreenHeight() {
        return mScreenHeight;
    }

    void addListener(Listener listener) {
        // Duplicates are ignored, so a drawable that starts listening twice is still notified once
        // per update.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    void removeListener(Listener listener) {
        mListeners.remove(listener);
    }
}
