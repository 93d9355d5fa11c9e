package com.java.launcher.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view to a circle around (cx, cy) whose radius runs from the start to the end radius:
 * the drawer's circular reveal.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DrawerCircleRevealOutlineProvider extends ViewOutlineProvider {

    private final float mCenterX, mCenterY, mStartRadius, mEndRadius;
    private float mRadius;

    public DrawerCircleRevealOutlineProvider(float cx, float cy, float startRadius, float endRadius) {
        mCenterX = cx;
        mCenterY = cy;
        mStartRadius = startRadius;
        mEndRadius = endRadius;
        mRadius = startRadius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setOval((int) (mCenterX - mRadius), (int) (mCenterY - mRadius),
                (int) (mCenterX + mRadius), (int) (mCenterY + mRadius));
    }

    /**
     * clearOnEnd gives the view its background outline back once the animation ends (opening); otherwise
     * the final circle stays (closing, the view is hidden afterwards).
     */
    public ValueAnimator createRevealAnimator(final View view, final boolean clearOnEnd) {
        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                mRadius = mStartRadius + (mEndRadius - mStartRadius) * a.getAnimatedFraction();
                view.invalidateOutline();
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                mRadius = mStartRadius;
                view.setOutlineProvider(DrawerCircleRevealOutlineProvider.this);
                view.setClipToOutline(true);
            }

            @Override
            public void onAnimationEnd(Animator a) {
                if (clearOnEnd) {
                    view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                    view.setClipToOutline(false);
                }
            }
        });
        return va;
    }
}
