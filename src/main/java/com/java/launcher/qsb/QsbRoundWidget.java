/*
 * Builds and applies the background of the wide search-bar child view in three corner styles:
 * square, fully rounded and slightly rounded. Each public setter loads a drawable resource, gives
 * its shape layers one color and one corner radius, and sets the result on qsbWideView.
 * qsbWideView is looked up in onFinishInflate, so the setters must not run before inflation
 * finishes. On Lollipop and later the resource is cast to a RippleDrawable and both its mask and
 * normal layers are styled; on older releases it is cast to a LayerDrawable and only the normal
 * layer is styled.
 */
package com.java.launcher.qsb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.java.launcher.R;
import com.java.launcher.Utilities;

public class QsbRoundWidget extends FrameLayout implements View.OnClickListener {

    /**
     * Child with id qsb_wide_view whose background every setter replaces; it stays null until
     * onFinishInflate runs.
     */
    FrameLayout qsbWideView;

    public QsbRoundWidget(Context context) {
        this(context, null);
    }

    public QsbRoundWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QsbRoundWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If a background setter is called before this assignment, qsbWideView is still null and
        // setBackground throws a NullPointerException.
        qsbWideView = findViewById(R.id.qsb_wide_view);
    }

    /**
     * Square-cornered variant: the radius is fixed at 0, so both layers of bg_qsb_pill_rect are
     * drawn as plain rectangles in the given color.
     */
    public void setQsbRectBackground(int color) {
        float radius = 0;
        Drawable drawable;

        // The casts in each branch assume the resource inflates to a RippleDrawable from API 21 on
        // and to a LayerDrawable before that; a different root type throws ClassCastException.
        if (Utilities.ATLEAST_LOLLIPOP) {
            RippleDrawable rippleDrawable = (RippleDrawable) ContextCompat.getDrawable(getContext(),
                    R.drawable.bg_qsb_pill_rect);
            // The mask gets the same radius and color as the visible fill, so the ripple is
            // clipped to the same shape as the background instead of spilling past the corners.
            GradientDrawable drawableMask = (GradientDrawable) rippleDrawable
                    .findDrawableByLayerId(android.R.id.mask);
            drawableMask.setCornerRadius(radius);
            drawableMask.setColor(color);
            GradientDrawable drawableNormal = (GradientDrawable) rippleDrawable
                    .findDrawableByLayerId(R.id.normal_shape);
            drawableNormal.setCornerRadius(radius);
            drawableNormal.setColor(color);
            drawable = rippleDrawable;

        } else {
            // Before Lollipop there is no ripple, so only the normal_shape layer is recolored and
            // rounded.
            LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(),
                    R.drawable.bg_qsb_pill_rect);
            GradientDrawable drawableNormal = (GradientDrawable) layerDrawable
                    .findDrawableByLayerId(R.id.normal_shape);
            drawableNormal.setColor(color);
            drawableNormal.setCornerRadius(radius);
            drawable = layerDrawable;
        }
        // Replaces any earlier background, so the last setter called decides the look.
        qsbWideView.setBackground(drawable);
    }

    /**
     * Fully rounded variant: the radius comes from the qsb_radius dimension, converted to pixels
     * by getDimension, and is applied to bg_qsb_pill.
     */
    public void setQsbFullBackground(int color) {
        float radius = getResources().getDimension(R.dimen.qsb_radius);
        Drawable drawable;

        if (Utilities.ATLEAST_LOLLIPOP) {
            RippleDrawable rippleDrawable = (RippleDrawable) ContextCompat.getDrawable(getContext(),
                    R.drawable.bg_qsb_pill);
            GradientDrawable drawableMask = (GradientDrawable) rippleDrawable
                    .findDrawableByLayerId(android.R.id.mask);
            drawableMask.setCornerRadius(radius);
            drawableMask.setColor(color);
            GradientDrawable drawableNormal = (GradientDrawable) rippleDrawable
                    .findDrawableByLayerId(R.id.normal_shape);
            drawableNormal.setCornerRadius(radius);
            drawableNormal.setColor(color);
            drawable = rippleDrawable;

        } else {
            LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(getContext(),
                    R.drawable.bg_qsb_pill);
            GradientDrawable drawableNormal = (GradientDrawable) layerDrawable
                    .findDrawableByLayerId(R.id.normal_shape);
            drawableNormal.setColor(color);
            drawableNormal.setCornerRadius(radius);
            drawable = layerDrawable;
        }
        qsbWideView.setBackground(drawable);
    }

    /**
     * Slightly rounded variant: same steps as the other setters, but with bg_qsb_pill_default and
     * the qsb_rect_rounded_radius dimension.
     */
    public void setQsbRoundedBackground(int color) {
        float radius = getResources().getDimension(R.dimen.qsb_rect_rounded_radius);
        Drawable drawable;

        if (Utilities.ATLEAST_LOLLIPOP) {
            RippleDrawable rippleDrawable = (RippleDrawable) ContextCompat
                    .getDrawable(getContext(), R.drawable.bg_qsb_pill_default);
            GradientDrawable drawableMask = (GradientDrawable) rippleDrawable
                    .findDrawableByLayerId(android.R.id.mask);
            drawableMask.setCornerRadius(radius);
            drawableMask.setColor(color);
            GradientDrawable drawableNormal = (GradientDrawable) rippleDrawable
                    .findDrawableByLayerId(R.id.normal_shape);
            drawableNormal.setCornerRadius(radius);
            drawableNormal.setColor(color);
            drawable = rippleDrawable;

        } else {
            LayerDrawable layerDrawable = (LayerDrawable) ContextCompat
                    .getDrawable(getContext(), R.drawable.bg_qsb_pill_default);
            GradientDrawable drawableNormal = (GradientDrawable) layerDrawable
                    .findDrawableByLayerId(R.id.normal_shape);
            drawableNormal.setColor(color);
            drawableNormal.setCornerRadius(radius);
            drawable = layerDrawable;
        }
        qsbWideView.setBackground(drawable);
    }

    @Override
    public void onClick(View v) {

    }
}
