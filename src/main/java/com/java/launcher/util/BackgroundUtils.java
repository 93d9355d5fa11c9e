package com.java.launcher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v8.renderscript.RenderScript;
import android.view.View;

import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.blur.EBlurAlgorithm;

/**
 * Builds the background drawables of the drawer, its tabs and search bar, folders, the dock, the
 * search widget and the shortcut popup from the colours, gradients and radius flags of the
 * device profile (read when each drawable is made).
 */
public class BackgroundUtils {

    // Icon shadow: drawn at a quarter size, offset down a little, blurred and stretched back.
    private static final int SHADOW_SAMPLING = 4;
    private static final int SHADOW_RADIUS = 4;
    private static final int SHADOW_OFFSET = 1;
    private static final int SHADOW_COLOR = 0x99000000;
    // Larger than any row; GradientDrawable clamps it to half the height, giving round ends.
    private static final float PILL_RADIUS = 10000f;

    private final DeviceProfile profile;
    private final Context context;

    public BackgroundUtils(DeviceProfile profile, Context context) {
        this.profile = profile;
        this.context = context;
    }

    /** Moves each channel towards white by factor (0..1), keeping the alpha. */
    public static int lighter(int color, float factor) {
        int r = (int) (Color.red(color) + (255 - Color.red(color)) * factor);
        int g = (int) (Color.green(color) + (255 - Color.green(color)) * factor);
        int b = (int) (Color.blue(color) + (255 - Color.blue(color)) * factor);
        return Color.argb(Color.alpha(color), r, g, b);
    }

    /** Draws the view's content as a soft shadow and makes that the view's background. */
    public static void setIconShadow(Context context, View view, Bitmap dest, RenderScript rs) {
        int w = view.getWidth() / SHADOW_SAMPLING;
        int h = view.getHeight() / SHADOW_SAMPLING;
        if (w <= 0 || h <= 0) {
            return;
        }
        if (rs == null) {
            rs = RenderScript.create(context);
        }
        if (view.getBackground() != null) {
            view.setBackground(null);
        }
        Bitmap content = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(content);
        canvas.scale(1f / SHADOW_SAMPLING, 1f / SHADOW_SAMPLING);
        view.draw(canvas);
        Bitmap alpha = content.extractAlpha();
        dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(SHADOW_COLOR);
        new Canvas(dest).drawBitmap(alpha, 0, SHADOW_OFFSET, paint);
        dest = BlurUtil.blur(rs, context, dest, SHADOW_RADIUS, EBlurAlgorithm.RS_GAUSS_FAST);
        view.setBackground(new BitmapDrawable(context.getResources(), dest));
    }

    /** Random, gradient or plain colour dock background, or none. */
    public void setHotseatBackground(View view) {
        if (profile.isHotseatRandomBg) {
            view.setBackground(new ColorDrawable(profile.getRandomColor()));
        } else if (profile.isHotseatGradientBackground) {
            view.setBackground(gradient(profile.hotseatOrientationIndex,
                    new int[]{profile.hotseatIconGradientBgColor1, profile.hotseatIconGradientBgColor2}, 0));
        } else if (profile.isHotseatNormalBackground) {
            view.setBackground(new ColorDrawable(profile.hotseatNormalBgColor));
        } else {
            view.setBackground(null);
        }
    }

    public Drawable generateNormalRevealBackgroundDrawable(int color) {
        return rounded(color, drawerRadius());
    }

    public Drawable generateGradientRevealBackgroundDrawable() {
        return getDrawerGradientBgPreview(profile.allAppsOrientationIndex,
                new int[]{profile.allAppsGradientBgColor1, profile.allAppsGradientBgColor2});
    }

    public Drawable getAllAppsNormalBgPreview() {
        return generateNormalRevealBackgroundDrawable(profile.allAppsNormalBgColor);
    }

    public Drawable getDrawerGradientBgPreview(int orientation, int[] colors) {
        return gradient(orientation, colors, drawerRadius());
    }

    public Drawable getNormalDimDrawable(int color) {
        return new ColorDrawable(color);
    }

    public Drawable getDimGradientPreview(int orientation, int[] colors) {
        return gradient(orientation, colors, 0);
    }

    /** Tab strip, search bar and status bar of the drawer: top corners follow the drawer's. */
    public Drawable generateNormalTabBackgroundDrawable(int color) {
        return topRounded(color);
    }

    /** Search results container: the search colour on a plain drawer, else the drawer background. */
    public Drawable getSearchViewDrawable() {
        return profile.isAllAppsNormalBackground
                ? rounded(profile.allAppsSearchNormalBgColor, drawerRadius()) : getFragmentBackground();
    }

    /** The drawer background behind its pages: plain colour, gradient, or the blur colour. */
    public Drawable getFragmentBackground() {
        if (profile.isAllAppsNormalBackground) {
            return getAllAppsNormalBgPreview();
        } else if (profile.isAllAppsGradientBackground) {
            return generateGradientRevealBackgroundDrawable();
        }
        return rounded(profile.isAllAppsBlurBackground ? profile.blurColor : Color.TRANSPARENT, drawerRadius());
    }

    public Drawable generateFolderBackgroundDrawable(int color) {
        return folderBorder(rounded(color, backgroundRadius()));
    }

    public Drawable getFolderGradientBackground() {
        return folderBorder(gradient(profile.folderOrientationIndex,
                new int[]{profile.folderIconGradientBgColor1, profile.folderIconGradientBgColor2},
                backgroundRadius()));
    }

    /** Draws the folder border of the settings (its width in dp) around the background, if it is on. */
    private GradientDrawable folderBorder(GradientDrawable d) {
        if (profile.useFolderBorder) {
            d.setStroke(Math.round(profile.folderBorderWidth * context.getResources().getDisplayMetrics().density),
                    profile.folderBorderColor);
        }
        return d;
    }

    public Drawable getQsbWideBackground(int color, float radius) {
        return rounded(color, radius);
    }

    /** Shortcut popup row: a pill of the swatch colour. */
    public Drawable getBgPill(int color) {
        return rounded(color, PILL_RADIUS);
    }

    public void setArrowColor(ShapeDrawable drawable, int color) {
        drawable.getPaint().setColor(color);
        drawable.invalidateSelf();
    }

    private float backgroundRadius() {
        return context.getResources().getDimension(R.dimen.background_radius);
    }

    private float drawerRadius() {
        return profile.isAllAppsRadiusEnabled ? backgroundRadius() : 0;
    }

    private Drawable topRounded(int color) {
        float r = drawerRadius();
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        return d;
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    /** Orientation index = position in GradientDrawable.Orientation (0 top to bottom, 4 bottom to top). */
    private static GradientDrawable gradient(int orientation, int[] colors, float radius) {
        GradientDrawable.Orientation[] all = GradientDrawable.Orientation.values();
        GradientDrawable d = new GradientDrawable(
                all[orientation >= 0 && orientation < all.length ? orientation : 0], colors);
        d.setCornerRadius(radius);
        return d;
    }
}
