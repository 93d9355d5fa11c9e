/*
 * Provides a background panel whose drawable is picked from DeviceProfile flags when the view is
 * built: a blur drawable from the launcher's blur wallpaper provider, or no background. The chosen
 * drawable is kept in mBaseDrawable. Attach and detach start and stop its listening, and the
 * color, opacity, alpha and translation setters forward to it only when its type supports the
 * call; otherwise they do nothing.
 */
package com.java.launcher.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.blur.BlurDrawable;

public class RevealView extends FrameLayout {

    private DeviceProfile profile;
    private Drawable mBaseDrawable;
    private Launcher launcher;

    public RevealView(Context context) {
        this(context, null, 0);
    }

    public RevealView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view requires a Launcher context; the device profile read here drives
        // setBlurBackground, which runs at the end of this constructor.
        launcher = (Launcher) context;
        profile = launcher.getDeviceProfile();
        setBlurBackground();
    }


    /**
     * Insets the content by edgeMarginPx on all four sides, and clipToPadding keeps children drawn
     * inside that padding.
     */
    public void setFullScreen() {
        setClipToPadding(true);
        int size = profile.edgeMarginPx;
        setPadding(size, size, size, size);
    }

    public void setBlurBackground() {
        // Blur is used when the hotseat blur flag is set together with a normal or gradient
        // all-apps background, or when the all-apps blur flag is set. Otherwise the background is
        // cleared but mBaseDrawable is left as it was, so it stays null if no blur was ever
        // chosen.
        boolean isAllAppsVisible = profile.isAllAppsNormalBackground || profile.isAllAppsGradientBackground;
        if (profile.isHotseatBlurBackground && isAllAppsVisible) {
            Drawable background = launcher.getBlurWallpaperProvider().createDrawable();
            setBaseDrawable(background);
            super.setBackground(background);
        } else if (profile.isAllAppsBlurBackground) {
            Drawable background = launcher.getBlurWallpaperProvider().createDrawable();
            setBaseDrawable(background);
            super.setBackground(background);
        } else {
            super.setBackground(null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a BlurDrawable listens; starting here and stopping on detach keeps listening
        // limited to while the view is in a window.
        if (mBaseDrawable instanceof BlurDrawable) {
            ((BlurDrawable) mBaseDrawable).startListening();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBaseDrawable instanceof BlurDrawable) {
            ((BlurDrawable) mBaseDrawable).stopListening();
        }
    }

    public void setWallpaperTranslation(float translation) {
        if (mBaseDrawable instanceof BlurDrawable) {
            ((BlurDrawable) mBaseDrawable).setTranslation(translation);
        }
    }

    /**
     * Does not call super, so the view's own background is never replaced. Instead the color goes
     * to the stored drawable: an overlay for blur, a fill for color or gradient drawables, and
     * nothing when mBaseDrawable is null.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (mBaseDrawable instanceof BlurDrawable) {
            ((BlurDrawable) mBaseDrawable).setOverlayColor(color);
        } else if (mBaseDrawable instanceof ColorDrawable) {
            ((ColorDrawable) mBaseDrawable).setColor(color);
        } else if (mBaseDrawable instanceof GradientDrawable) {
            ((GradientDrawable) mBaseDrawable).setColor(color);
        }
    }

    public void setBlurOpacity(int opacity) {
        if (mBaseDrawable instanceof BlurDrawable) {
            ((BlurDrawable) mBaseDrawable).setOpacity(opacity);
        }
    }

    public void setBlurAlpha(int alpha) {
        if (mBaseDrawable instanceof BlurDrawable) {
            ((BlurDrawable) mBaseDrawable).setAlpha(alpha);
        }
    }

    public Drawable getBaseDrawable() {
        return mBaseDrawable;
    }

    /**
     * This only records the drawable; it does not change the view's background, which
     * setBlurBackground does alongside this call.
     */
    public void setBaseDrawable(Drawable mBaseDrawable) {
        this.mBaseDrawable = mBaseDrawable;
    }
}
