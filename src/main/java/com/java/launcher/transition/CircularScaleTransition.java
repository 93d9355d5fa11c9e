/*
 * Builds open and close animations for the overlay panel that combine a circular reveal with a
 * zoom of the content view from the inherited scale to full size. Opening clears the layer map,
 * places the panel at the button-relative drift computed by initAlphaAndDrift, grows the clip
 * circle, fades the panel in and scales the content up, alongside the nav bar and circle tab
 * animations. Closing drifts the panel back toward the button and shrinks the circle, while the
 * content view is hidden and reset at once instead of animated. onAnimationFinish restores
 * translation and alpha or copies the blurred background depending on to.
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

public class CircularScaleTransition extends BaseLauncherTransition {


    public CircularScaleTransition(Launcher launcher, LauncherStateTransitionAnimation transitionAnimation, int to) {
        super(launcher, transitionAnimation, to);
        // The content view opens from 65% of its size to 100%, so a 1000 px wide view starts at
        // 650 px.
        scale = 0.65f;
    }

    /**
     * Launcher-->overlay
     */
    @Override
    public void playToOverlayTransition() {
        // Clearing first means the layer map holds only the views registered during this opening.
        layerViews.clear();
        // Get the maximum circle radius (to corner of panel)
        float revealRadius = (float) Math.hypot(width / 2, height / 2);
        // Set alpha and drift initial state
        revealContentView.setVisibility(View.VISIBLE);
        // Doesn't matter what alpha value it starts at. Set to 0 to be consistent.
        revealContentView.setAlpha(0);
        revealContentView.setTranslationY(0);
        revealContentView.setTranslationX(0);
        layerViews.put(revealContentView, BUILD_AND_SET_LAYER);


        //设置抽屉背景
        setRevealContentBackground();

        // Has to run before the drift and alpha animators below, which read the values it sets.
        initAlphaAndDrift();
        // Set animation params for drift
        ObjectAnimator panelAlphaAndDrift = getPropertyValuesAnimator(revealContentView, revealDuration, 0,
                getTranslationXProperty(revealViewToXDrift, 0),
                getTranslationYProperty(revealViewToYDrift, 0));
        // The panel moves from the button-relative delta to 0 over revealDuration.
        panelAlphaAndDrift.setInterpolator(new LogDecelerateInterpolator(100, 0));
        animation.play(panelAlphaAndDrift);
        // Set animation for alpha
        ObjectAnimator revealAlpha = getObjectAnimator(revealContentView, "alpha", revealViewToAlpha, 1f, revealDuration + 200, 0);
        // The fade lasts revealDuration + 200, so it keeps going after the drift has stopped.
        revealAlpha.setInterpolator(new AccelerateInterpolator(1f));
        animation.play(revealAlpha);

        // Set alpha and scale initial state
        contentView.setVisibility(View.VISIBLE);
        contentView.setAlpha(0);
        // Scale is reset before the pivots are set, so the zoom animator below always starts from
        // a clean state.
        contentView.setScaleX(1);
        contentView.setScaleY(1);
        setPivotsForZoom(contentView);
        layerViews.put(contentView, BUILD_AND_SET_LAYER);

        // With a 90 ms delay the content fades in and grows from scale to 1 during 90 to
        // revealDuration + 90 ms, ending with the circular reveal.
        ObjectAnimator panelAlphaAndScale = getPropertyValuesAnimator(contentView, revealDuration, 90,
                getAlphaProperty(0f, 1f),
                getScaleXProperty(scale, 1f),
                getScaleYProperty(scale, 1f));
        panelAlphaAndScale.setInterpolator(new LogDecelerateInterpolator(100, 0));
        animation.play(panelAlphaAndScale);

        playNavBarAnimation();
        playCircleTabAnimation();

        // Create animation for the circular reveal
        float startFinalRadius = pCb.getMaterialRevealViewStartFinalRadius();
        AnimatorListenerAdapter maxCircleSizeListener = pCb.getMaterialRevealViewAnimatorListener(revealContentView, buttonView);

        // The circle grows from startFinalRadius to half the panel diagonal, which is far enough
        // to reach the corners.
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

        // Nothing is animated unless the overlay view is currently visible.
        if (fromView.getVisibility() == View.VISIBLE) {
            // Get the maximum circle radius (to corner of panel)
            float revealRadius = (float) Math.hypot(width / 2, height / 2);
            // Set alpha and drift initial state
            revealContentView.setVisibility(View.VISIBLE);
            revealContentView.setAlpha(1);
            revealContentView.setTranslationY(0);

            layerViews.put(revealContentView, BUILD_AND_SET_LAYER);
            // Recomputes the drift so the panel returns toward the button's current position.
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
                // Only built when the panel's final alpha differs from 1.
                ObjectAnimator panelAlpha = getObjectAnimator(revealContentView, "alpha", 1, revealViewToAlpha, revealDuration, 0);
                panelAlpha.setInterpolator(new LogDecelerateInterpolator(100, 0));
                animation.play(panelAlpha);
            }

            playCircleTabAnimation();
            // The content view is hidden and left at scale 1 with alpha 0, so the next opening
            // starts from the state it sets anyway.
            contentView.setVisibility(View.GONE);
            contentView.setScaleX(1);
            contentView.setScaleY(1);
            contentView.setAlpha(0);

            // Keep the drag layer scrim redrawn during the transition
            ValueAnimator animInvalidate = ValueAnimator.ofFloat(0.f, 1.f);
            // Redraws the drag layer scrim on each frame of the transition.
            animInvalidate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mLauncher.getDragLayer().invalidateScrim();
                }
            });
            animation.play(animInvalidate);


            float startFinalRadius = pCb.getMaterialRevealViewStartFinalRadius();
            AnimatorListenerAdapter maxCircleSizeListener = pCb.getMaterialRevealViewAnimatorListener(
                    revealContentView, buttonView);

            // Radii are passed in the reverse order from opening, so the circle shrinks back to
            // startFinalRadius.
            Animator circularReveal =new DrawerCircleRevealOutlineProvider(width / 2, height / 2, revealRadius, startFinalRadius).createRevealAnimator(revealContentView, false);
            circularReveal.setInterpolator(new LogDecelerateInterpolator(100, 0));
            circularReveal.setDuration(revealDuration);
            circularReveal.setStartDelay(90);
            if (maxCircleSizeListener != null) {
                circularReveal.addListener(maxCircleSizeListener);
            }
            animation.play(circularReveal);
        }
    }


    @Override
    public void onAnimationFinish() {
        // When to is 2, the completion runnable runs and the content view's translation and alpha
        // are restored.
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
            // Otherwise, with blurred backgrounds enabled, the content view reuses the reveal
            // view's background.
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
        // Index 0 holds the horizontal centre delta and index 1 the vertical one.
        revealViewToXDrift = (buttonViewToPanelDelta[0]);
    }


}
