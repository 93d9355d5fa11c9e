/*
 * Builds the animations that open and close the overlay panel as a circular reveal centred on the
 * panel, using the views, durations, layer map and AnimatorSet inherited from
 * BaseLauncherTransition. Opening grows the clip circle to cover the whole panel while the panel
 * drifts from the button's position to its own and fades in. Closing reverses this with a
 * shrinking circle and drift back toward the button. Both directions call initAlphaAndDrift before
 * building any animator, because the drift and alpha targets it stores are read by those
 * animators. onAnimationFinish restores the content view or copies the blurred background once the
 * set ends.
 */
package com.java.launcher.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.java.launcher.BaseLauncherTransition;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherStateTransitionAnimation;
import com.java.launcher.LogDecelerateInterpolator;
import com.java.launcher.Utilities;
import com.java.launcher.util.DrawerCircleRevealOutlineProvider;

/**
 * Circular reveal variant whose content view drifts vertically, in contrast to the scaling used by
 * CircularScaleTransition.
 */
public class CircularRevealTransition extends BaseLauncherTransition {


    /**
     * Holds the outline provider built by the most recent closing transition; the opening path
     * builds its provider inline and does not store it.
     */
    private DrawerCircleRevealOutlineProvider provider;

    public CircularRevealTransition(Launcher launcher, LauncherStateTransitionAnimation transitionAnimation, int to) {
        super(launcher, transitionAnimation, to);
    }

    /**
     * Launcher-->overlay
     */
    @Override
    public void playToOverlayTransition() {
        // Get the maximum circle radius (to corner of panel)
        float revealRadius = (float) Math.hypot(width / 2, height / 2);
        // Set alpha and drift initial state
        revealContentView.setVisibility(View.VISIBLE);
        // Doesn't matter what alpha value it starts at. Set to 0 to be consistent.
        revealContentView.setAlpha(0);
        // Translation is zeroed here so the drift animator starts from a known state even if an
        // earlier transition left the panel offset.
        revealContentView.setTranslationY(0);
        revealContentView.setTranslationX(0);
        layerViews.put(revealContentView, BUILD_AND_SET_LAYER);

        //设置抽屉背景
        setRevealContentBackground();

        // Must run before the animators below, since they read revealViewToXDrift,
        // revealViewToYDrift and revealViewToAlpha, which this call sets.
        initAlphaAndDrift();
        // Set animation params for drift
        ObjectAnimator panelAlphaAndDrift = getPropertyValuesAnimator(revealContentView, revealDuration, 0,
                getTranslationXProperty(revealViewToXDrift, 0),
                getTranslationYProperty(revealViewToYDrift, 0));
        // The panel moves from the button-relative delta back to 0; for a delta of (0, 600)
        // translationY runs 600 to 0 over revealDuration.
        panelAlphaAndDrift.setInterpolator(new LogDecelerateInterpolator(100, 0));
        animation.play(panelAlphaAndDrift);
        // Set animation for alpha
        ObjectAnimator revealAlpha = getObjectAnimator(revealContentView, "alpha", revealViewToAlpha, 1f, revealDuration + 200, 0);
        // Runs 200 ms longer than the drift, so with revealDuration 300 the panel keeps fading in
        // until 500 ms, after the drift has stopped at 300 ms.
        revealAlpha.setInterpolator(new AccelerateInterpolator(1f));
        animation.play(revealAlpha);

        // Set alpha and drift initial state
        contentView.setVisibility(View.VISIBLE);
        contentView.setAlpha(0);
        // The content starts at the same vertical offset as the panel so both settle together at
        // 0.
        contentView.setTranslationY(revealViewToYDrift);

        layerViews.put(contentView, BUILD_AND_SET_LAYER);

        // A 90 ms start delay means that with revealDuration 300 the content drifts from 90 to 390
        // ms, ending together with the content alpha animator.
        ObjectAnimator pageDrift = getObjectAnimator(contentView, "translationY", revealViewToYDrift, 0, revealDuration, 90);
        pageDrift.setInterpolator(new LogDecelerateInterpolator(100, 0));
        animation.play(pageDrift);

        ObjectAnimator itemsAlpha = getObjectAnimator(contentView, "alpha", 0, 1, revealDuration, 90);
        itemsAlpha.setInterpolator(new AccelerateInterpolator(2f));
        animation.play(itemsAlpha);
        playCircleTabAnimation();

        // Create animation for the circular reveal
        float startFinalRadius = pCb.getMaterialRevealViewStartFinalRadius();
        // The listener may be null, so it is attached to the reveal only when one is returned.
        AnimatorListenerAdapter maxCircleSizeListener = pCb.getMaterialRevealViewAnimatorListener(revealContentView, buttonView);

        // The circle grows from startFinalRadius to half the panel diagonal; for a 1080 by 1920
        // panel that is hypot(540, 960), about 1101 px, which reaches every corner.
        Animator circularReveal = new DrawerCircleRevealOutlineProvider(width / 2, height / 2, startFinalRadius,
                revealRadius).createRevealAnimator(revealContentView, true);
        circularReveal.setDuration(revealDuration);
        circularReveal.setInterpolator(new LogDecelerateInterpolator(100, 0));
        if (maxCircleSizeListener != null) {
            circularReveal.addListener(maxCircleSizeListener);
        }
        animation.play(circularReveal);
    }

    /**
     *  overlay-->Launcher
     */
    @Override
    public void playToWorkspaceTransition() {
        //设置初始时的透明度
        setAlphaDrawable(255);

        // The closing animation is only built when the overlay is showing; otherwise only the
        // drawable alpha above is applied.
        if (fromView.getVisibility() == View.VISIBLE) {
            // Get the maximum circle radius (to corner of panel)
            float revealRadius = (float) Math.hypot(width / 2, height / 2);
            // Set alpha and drift initial state
            revealContentView.setVisibility(View.VISIBLE);
            revealContentView.setAlpha(1);
            revealContentView.setTranslationY(0);

            layerViews.put(revealContentView, BUILD_AND_SET_LAYER);
            // Recomputes the drift so the panel heads toward the button's current position.
            initAlphaAndDrift();
            // Set animation to transform panel out for drift
            ObjectAnimator panelDriftY = getObjectAnimator(revealContentView, "translationY", 0, revealViewToYDrift,
                    revealDuration - 16, 90 + 16);
            panelDriftY.setInterpolator(new LogDecelerateInterpolator(100, 0));
            animation.play(panelDriftY);
            ObjectAnimator panelDriftX = getObjectAnimator(revealContentView, "translationX", 0, revealViewToXDrift,
                    revealDuration - 16, 90 + 16);
            panelDriftX.setInterpolator(new LogDecelerateInterpolator(100, 0));
            animation.play(panelDriftX);
            // Set animation to transform panel out for alpha
            if (revealViewToAlpha != 1.0f) {
                // Skipped when the final alpha is already 1, since a 1 to 1 animator would change
                // nothing.
                ObjectAnimator panelAlpha = getObjectAnimator(revealContentView, "alpha", 1, revealViewToAlpha, revealDuration, 0);
                panelAlpha.setInterpolator(new LogDecelerateInterpolator(100, 0));
                animation.play(panelAlpha);
            }


            // The content is hidden at once rather than faded with the panel.
            contentView.setVisibility(View.GONE);

            layerViews.put(contentView, BUILD_AND_SET_LAYER);

            ObjectAnimator pageDriftY = ObjectAnimator.ofFloat(contentView, "translationY", 0, revealViewToYDrift);
            contentView.setTranslationY(0);
            pageDriftY.setDuration(revealDuration - 16);
            pageDriftY.setInterpolator(new LogDecelerateInterpolator(100, 0));
            animation.play(pageDriftY);

            contentView.setAlpha(1);
            ObjectAnimator itemsAlpha = ObjectAnimator.ofFloat(contentView, "alpha", 1, 0);
            itemsAlpha.setDuration(100);
            itemsAlpha.setInterpolator(new LogDecelerateInterpolator(100, 0));
            animation.play(itemsAlpha);

            playCircleTabAnimation();

            // Keep the drag layer scrim redrawn during the transition
            ValueAnimator animInvalidate = ValueAnimator.ofFloat(0.f, 1.f);
            // Invalidates the drag layer scrim on every animation frame so it is redrawn while the
            // panel shrinks.
            animInvalidate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mLauncher.getDragLayer().invalidateScrim();
                }
            });
            animation.play(animInvalidate);


            // Create animation for the circular reveal
            float startFinalRadius = pCb.getMaterialRevealViewStartFinalRadius();
            AnimatorListenerAdapter maxCircleSizeListener = pCb.getMaterialRevealViewAnimatorListener(
                    revealContentView, buttonView);

            // The radii are swapped relative to the opening path, so the circle shrinks from half
            // the diagonal back to startFinalRadius.
            provider=new DrawerCircleRevealOutlineProvider(width / 2,
                    height / 2, revealRadius, startFinalRadius);
            Animator circularReveal = provider.createRevealAnimator(revealContentView, false);
            circularReveal.setInterpolator(new LogDecelerateInterpolator(100, 0));
            circularReveal.setDuration(revealDuration);
            // Matches the 90 ms offset used by the drift animators so the shrink and drift finish
            // together.
            circularReveal.setStartDelay(90);
            if (maxCircleSizeListener != null) {
                circularReveal.addListener(maxCircleSizeListener);
            }
            animation.play(circularReveal);
        }
    }


    @Override
    public void onAnimationFinish() {
        // When to is 2 the completion runnable runs first, then the content view's translation and
        // alpha are put back to their resting values.
        if (to == 2) {
            if (onCompleteRunnable != null) {
                onCompleteRunnable.run();
            }
            if (contentView != null) {
                contentView.setTranslationX(0);
                contentView.setTranslationY(0);
                contentView.setAlpha(1f);
            }
        }else {
            // In the other case the content view takes the reveal view's background when blurred
            // backgrounds are enabled in the profile.
            if(profile.isAllAppsBlurBackground){
                contentView.setBackground(revealView.getBackground());
            }

        }
    }

    /**
     * Determine the alpha and drift initial/final state of the panel.
     */
    private void initAlphaAndDrift() {

        // Set drift for panel
        int[] buttonViewToPanelDelta = Utilities.getCenterDeltaInScreenSpace(revealContentView, buttonView, null);

        // Set alpha
        revealViewToAlpha = pCb.materialRevealViewFinalAlpha;

        // Starting position = end position + delta. The delta is equal to the other view end position - this view end position.
        revealViewToYDrift = (buttonViewToPanelDelta[1]);

        // Index 0 of the delta is the horizontal offset and index 1 the vertical one.
        revealViewToXDrift = (buttonViewToPanelDelta[0]);
    }


}
