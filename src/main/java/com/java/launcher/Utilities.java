/*
 * Static helpers with no state of their own apart from one shared bitmap Paint. They cover
 * platform levels, dp/sp to pixel conversion, tinting, keyboard hiding, and building icon bitmaps.
 * createIconBitmap draws an optional back, the icon scaled in a square, an optional mask cut and
 * an optional top layer. createScaledBitmapWithoutShadow and createBadgedIconBitmap build on it,
 * and flattenBitmap turns the result into PNG bytes for storage. The remaining helpers compare and
 * map points between view coordinate spaces. The icon square's size comes from LauncherAppState,
 * which must already exist when icons are built.
 */
package com.java.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.graphics.Palette;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.config.FeatureFlags;
import com.java.launcher.model.DeepShortcutsSwatch;
import com.java.launcher.util.IconNormalizer;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Static helpers: platform levels, unit conversion, icon bitmaps and view geometry.
 */
public final class Utilities {

    /**
     * Evaluated once, when the class loads.
     */
    public static final boolean ATLEAST_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /** Runs background work such as database writes. */
    public static final Executor THREAD_POOL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Filtered and anti-aliased for scaled bitmap drawing. It is never changed after creation
     * here, so every call shares it.
     */
    private static final Paint sPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public static boolean isNycMR1OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Rounds to the nearest pixel; 48dp at density 2.0 gives 96.
     */
    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    public static int pxFromSp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics));
    }

    /** Height in px of one line of text of the given size. */
    public static int calculateTextHeight(float textSizePx) {
        Paint p = new Paint();
        p.setTextSize(textSizePx);
        Paint.FontMetrics fm = p.getFontMetrics();
        // fm.top lies above the baseline and is negative, so bottom minus top is the full line
        // height. For example, top -20.3 and bottom 5.2 give 25.5, which ceil makes 26 so no glyph
        // is cut.
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /** Rotation is allowed by default on large screens. */
    public static boolean getAllowRotationDefaultValue(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // Measured on the smaller screen side, so the result is the same in either orientation.
        return config.smallestScreenWidthDp >= 600;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static Drawable getDrawableTintColor(Context context, int drawableRes, int color) {
        // mutate() keeps the tint from reaching other drawables loaded from the same resource,
        // which share constant state.
        Drawable wrapped = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /** A drawable resource (bitmap or XML) as a bitmap. */
    public static Bitmap getBitmap(Resources res, int drawableRes) {
        Drawable d = ResourcesCompat.getDrawable(res, drawableRes, null);
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        return getBitmapFromVectorDrawable(d);
    }

    /** Draws a drawable at its intrinsic size; null when it has none. */
    public static Bitmap getBitmapFromVectorDrawable(Drawable d) {
        if (d == null) {
            return null;
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1, and so do colour fills; for these there
        // is nothing to size a bitmap from.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        return b;
    }

    /** PNG bytes of a bitmap, for the icon columns. */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        // The initial capacity is the raw ARGB size, so the stream rarely has to grow. PNG is
        // lossless, so the quality value of 100 has no effect.
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Popup colours taken from an icon: its dominant swatch, or null. */
    public static DeepShortcutsSwatch getColorApp(Bitmap bitmap) {
        Palette.Swatch s = Palette.from(bitmap).generate().getDominantSwatch();
        // getDominantSwatch returns null when Palette finds no swatch, for example on a fully
        // transparent bitmap.
        return s == null ? null : new DeepShortcutsSwatch(s.getRgb(), s.getTitleTextColor());
    }

    private static int getIconBitmapSize() {
        // Every icon built here uses this one square size from the invariant device profile.
        return LauncherAppState.getInstance().getInvariantDeviceProfile().iconBitmapSize;
    }

    /** The icon drawn into a launcher-sized square, scaled by scale about the centre. */
    public static Bitmap createIconBitmap(Drawable icon, Context context, float scale) {
        return createIconBitmap(icon, context, null, null, null, scale);
    }

    /**
     * An icon-pack style icon: back below, the icon scaled by scale and cut by mask, upon on top
     * (back, mask and upon may be null).
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context, Drawable back,
                                          Drawable mask, Drawable upon, float scale) {
        int size = getIconBitmapSize();
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (back != null) {
            back.setBounds(0, 0, size, size);
            back.draw(canvas);
        }
        // The icon and mask go into their own layer so the DST_OUT cut removes only icon pixels
        // and never the back already drawn in result.
        Bitmap layer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas layerCanvas = new Canvas(layer);
        int w = icon.getIntrinsicWidth();
        int h = icon.getIntrinsicHeight();
        int iw = size;
        int ih = size;
        // Keeps the aspect ratio by fitting the longer side to the square. With size 192, w 100
        // and h 50, ratio is 2 and ih becomes 96, so the icon is drawn at 192x96 with top 48.
        if (w > 0 && h > 0 && w != h) {
            float ratio = (float) w / h;
            if (w > h) {
                ih = (int) (size / ratio);
            } else {
                iw = (int) (size * ratio);
            }
        }
        // The icon's bounds are saved and put back after drawing, so the caller sees them
        // unchanged.
        Rect old = new Rect(icon.getBounds());
        int left = (size - iw) / 2;
        int top = (size - ih) / 2;
        layerCanvas.save();
        // Scaling about the centre leaves equal margins; a scale of 0.8 on 192 px leaves about 19
        // px on each side.
        layerCanvas.scale(scale, scale, size / 2f, size / 2f);
        icon.setBounds(left, top, left + iw, top + ih);
        icon.draw(layerCanvas);
        layerCanvas.restore();
        icon.setBounds(old);
        if (mask != null) {
            Bitmap maskBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            mask.setBounds(0, 0, size, size);
            mask.draw(new Canvas(maskBitmap));
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            // DST_OUT erases layer pixels in proportion to the mask's alpha. Opaque mask areas
            // remove the icon there, and transparent areas keep it.
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            layerCanvas.drawBitmap(maskBitmap, 0, 0, p);
        }
        // Order of the layers: back first, then the cut icon layer, then upon on top.
        canvas.drawBitmap(layer, 0, 0, sPaint);
        if (upon != null) {
            upon.setBounds(0, 0, size, size);
            upon.draw(canvas);
        }
        return result;
    }

    /** The icon normalised to the launcher's icon size, without shadow or badge. */
    public static Bitmap createScaledBitmapWithoutShadow(Drawable icon, Context context) {
        float scale = 1f;
        // With normalisation off, the scale stays 1 and the icon fills the whole square.
        if (FeatureFlags.LAUNCHER3_ICON_NORMALIZATION) {
            scale = IconNormalizer.getInstance().getScale(icon, null);
        }
        return createIconBitmap(icon, context, scale);
    }

    /** A normalised icon with the work-profile badge of user. */
    public static Bitmap createBadgedIconBitmap(Drawable icon, UserHandleCompat user, Context context) {
        return badgeIconForUser(createScaledBitmapWithoutShadow(icon, context), user, context);
    }

    /** Adds the system's badge for a user other than the current one. */
    public static Bitmap badgeIconForUser(Bitmap icon, UserHandleCompat user, Context context) {
        // A null user or the current user leaves the icon as it is, without a copy.
        if (user == null || user.equals(UserHandleCompat.myUserHandle())) {
            return icon;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), icon);
        Drawable badged = context.getPackageManager().getUserBadgedIcon(drawable, user.getUser());
        // The platform may return a BitmapDrawable, which is used directly; any other drawable is
        // drawn into a new bitmap of the icon's size.
        if (badged instanceof BitmapDrawable) {
            return ((BitmapDrawable) badged).getBitmap();
        }
        Bitmap result = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        badged.setBounds(0, 0, icon.getWidth(), icon.getHeight());
        badged.draw(new Canvas(result));
        return result;
    }

    /** The icon with a small copy of badge (an app icon) in its bottom-right corner. */
    public static Bitmap createBadgeWithBitmap(Bitmap icon, Bitmap badge, Context context) {
        int w = icon.getWidth();
        int h = icon.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(icon, 0, 0, sPaint);
        // The badge takes 40% of the shorter side. For a 192 px icon it is 76 px, drawn from 116
        // to 192 on both axes.
        int badgeSize = (int) (Math.min(w, h) * 0.4f);
        Rect dst = new Rect(w - badgeSize, h - badgeSize, w, h);
        canvas.drawBitmap(badge, null, dst, sPaint);
        return result;
    }

    /**
     * The distance from v0's centre to v1's centre on screen, in delta (or a new array):
     * delta[0] = x, delta[1] = y.
     */
    public static int[] getCenterDeltaInScreenSpace(View v0, View v1, int[] delta) {
        int[] loc0 = new int[2];
        int[] loc1 = new int[2];
        v0.getLocationInWindow(loc0);
        v1.getLocationInWindow(loc1);
        // Adds half the scaled size to the window position, so a view at x 100, 200 wide, with
        // scaleX 0.5 has its centre at 150.
        float c0x = loc0[0] + v0.getMeasuredWidth() * v0.getScaleX() / 2;
        float c0y = loc0[1] + v0.getMeasuredHeight() * v0.getScaleY() / 2;
        float c1x = loc1[0] + v1.getMeasuredWidth() * v1.getScaleX() / 2;
        float c1y = loc1[1] + v1.getMeasuredHeight() * v1.getScaleY() / 2;
        if (delta == null) {
            delta = new int[2];
        }
        // Casting truncates toward zero, so a delta of -2.7 becomes -2.
        delta[0] = (int) (c1x - c0x);
        delta[1] = (int) (c1y - c0y);
        return delta;
    }

    /** Maps coord, in root's coordinates, into descendant's coordinates (in place). */
    public static void mapCoordInSelfToDescendant(View descendant, View root, int[] coord) {
        ArrayList<View> chain = new ArrayList<>();
        View v = descendant;
        // Collects the descendant and its ancestors up to, but not including, root. If root is not
        // an ancestor, the chain runs up to the topmost View.
        while (v != root && v != null) {
            chain.add(v);
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        float[] pt = {coord[0], coord[1]};
        Matrix inverse = new Matrix();
        // Walks from the view nearest root down to the descendant. At each step it shifts by the
        // parent's scroll and the child's offset, then undoes the child's transform with its
        // inverted matrix. Parents must come first, because each child's offset is measured in its
        // parent's space.
        for (int i = chain.size() - 1; i >= 0; i--) {
            View child = chain.get(i);
            View parent = (View) child.getParent();
            pt[0] += parent.getScrollX() - child.getLeft();
            pt[1] += parent.getScrollY() - child.getTop();
            child.getMatrix().invert(inverse);
            inverse.mapPoints(pt);
        }
        // Rounded to the nearest pixel and written back into the caller's array.
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
    }
}
