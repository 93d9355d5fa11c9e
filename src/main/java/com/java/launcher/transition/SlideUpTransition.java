/*
 * Slides and fades an overlay panel between a workspace and an overlay state, building on fields
 * held by BaseLauncherTransition such as profile, height, revealDuration, the shared animation set
 * and layerViews. Going to the overlay, the panel (revealContentView) and its content
 * (contentView) are first placed one view height off screen, and animators then bring both to zero
 * translation and full alpha. The content's animators start CONTENT_ALPHA_DELAY later, so it
 * trails the panel. Going back, the panel drifts and fades out only if fromView is visible, and
 * contentView is hidden at once. onAnimationFinish then settles the views according to `to`.
 */
package com.java.launcher.transition;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.java.launcher.BaseLauncherTransition;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherStateTransitionAnimation;
import com.java.launcher.LogDecelerateInterpolator;
import com.java.launcher.util.DeviceAppsUtils;

public class SlideUpTransition extends BaseLauncherTransition {
    /**
     * animation delays
     */
    private static final int CONTENT_ALPHA_DELAY = 90;
    /**
     * Start delays passed to the base class animator helpers, in the same unit as revealDuration.
     */
    private static final int TRANSFORM_DELAY = 106;

    public SlideUpTransition(Launcher launcher, LauncherStateTransitionAnimation transitionCoordinator,
                             int type) {
        super(launcher, transitionCoordinator, type);
    }

    @Override
    public void playToOverlayTransition() {

        int allAppsTransitionType = profile.allAppsTransition;

        revealViewToAlpha = 0f;
        // The panel starts one view height below its rest position. For example, with height 1920
        // it slides up from 1920 to 0.
        revealViewToYDrift = height;
        revealViewToXDrift = 0f;
        float revealContentYFrom = height;
        // Slide-down flips the panel to start above the screen. revealContentYFrom keeps its
        // positive value, so the content still rises from below.
        if (allAppsTransitionType == DeviceAppsUtils.SLIDE_DOWN_TRANSITION) {
            revealViewToYDrift = -height;
        }
        setRevealContentBackground();

        //initial hideBlurBackground & reveal
        revealView.setVisibility(View.INVISIBLE);
        // revealView stays invisible and transparent here and is not animated. Only the panel and
        // the content move.
        revealView.setAlpha(0f);  //!!revealView alpha

        ObjectAnimator alpha;

        //reveal panel Y,X axis and alpha animate
        revealContentView.setVisibility(View.VISIBLE);
        // This matches the animator's 0.4 start value, so the panel does not flash before the
        // animation starts.
        revealContentView.setAlpha(0.4f); //!!panel alpha
        revealContentView.setTranslationY(revealViewToYDrift);
        revealContentView.setTranslationX(revealViewToXDrift);
        layerViews.put(revealContentView, BUILD_AND_SET_LAYER);

        //panel alpha animate
        alpha = getObjectAnimator(revealContentView, "alpha", 0.4f, 1,
                revealDuration, 0);
        alpha.setInterpolator(new AccelerateInterpolator(1.f));
        animation.play(alpha);

        //panel Y,X axis animate
        ObjectAnimator panelDrift;
        // This has no delay, so the panel starts moving together with its alpha animator.
        panelDrift = getPropertyValuesAnimator(revealContentView, revealDuration, 0, getTranslationYProperty(revealViewToYDrift, 0), getTranslationXProperty(revealViewToXDrift, 0));

        panelDrift.setInterpolator(new LogDecelerateInterpolator(100, 0));
        animation.play(panelDrift);

        //initial contentView
        contentView.setVisibility(View.VISIBLE);
        contentView.setAlpha(0f);  //!!gridView alpha
        contentView.setTranslationY(revealContentYFrom);
        layerViews.put(contentView, BUILD_AND_SET_LAYER);

        //gridView Y axis animate
        ObjectAnimator contentTransY = getObjectAnimator(contentView, "translationY",
                revealContentYFrom, 0, revealDuration, CONTENT_ALPHA_DELAY);
        contentTransY.setInterpolator(new LogDecelerateInterpolator(100, 0));
        animation.play(contentTransY);

        //gridView alpha animate
        ObjectAnimator contentAlpha = getObjectAnimator(contentView, "alpha", 0, 1,
                revealDuration, CONTENT_ALPHA_DELAY);
        contentAlpha.setInterpolator(new AccelerateInterpolator(2));
        animation.play(contentAlpha);

        //the scene switcher
        playNavBarAnimation();

        //circle tab animate
        playCircleTabAnimation();
    }


    @Override
    public void playToWorkspaceTransition() {
        setAlphaDrawable(255);
        if (fromView.getVisibility() == View.VISIBLE) {
            // The panel moves down by half a view height, for example 960 when height is 1920.
            revealViewToYDrift = (height * 2) / 4;
            revealViewToXDrift = 0;

            int allAppsTransitionType = profile.allAppsTransition;

            ObjectAnimator alpha;
            ObjectAnimator panelDrift;

            layerViews.put(revealContentView, BUILD_AND_SET_LAYER);

            TimeInterpolator interpolator;
            // Non-material profiles use a plain decelerate curve. Both panel animators share
            // whichever curve is chosen.
            if (!material) {
                interpolator = new DecelerateInterpolator(1);
            } else {
                interpolator = new LogDecelerateInterpolator(100, 0);
            }

            //reveal panel Y,X axis and alpha animate
            panelDrift = getPropertyValuesAnimator(revealContentView, revealDuration, TRANSFORM_DELAY, getTranslationYProperty(0, revealViewToYDrift), getTranslationXProperty(0, revealViewToXDrift));

            panelDrift.setInterpolator(interpolator);
            animation.play(panelDrift);

            // The fade runs from time 0 to revealDuration + 90, while the drift runs from 106 to
            // revealDuration + 106. With revealDuration 300, that is 0–390 for the fade and
            // 106–406 for the drift.
            alpha = getObjectAnimator(revealContentView, "alpha", 1f, 0f,
                    revealDuration + CONTENT_ALPHA_DELAY, 0);

            alpha.setInterpolator(interpolator);
            animation.play(alpha);

            //the scene switcher
            playCircleTabAnimation();

            // The content is not animated on the way out. It is hidden at once and left
            // transparent at the drift offset.
            contentView.setVisibility(View.INVISIBLE);
            contentView.setAlpha(0f);
            contentView.setTranslationY(revealViewToYDrift);
        }
    }

    @Override
    public void onAnimationFinish() {
        if (to == 1) {
            // mutate() keeps this alpha change from reaching other drawables that share the same
            // constant state.
            contentDrawable.mutate().setAlpha(0);
            if (profile.isAllAppsBlurBackground) {
                // The content reuses revealView's background when the profile asks for a blurred
                // background.
                contentView.setBackground(revealView.getBackground());
            }
        } else if (to == 2) {
            if (onCompleteRunnable != null) {
                onCompleteRunnable.run();
            }
            // Translation and alpha are reset so the content is back at rest for the next
            // transition.
            if (contentView != null) {
                contentView.setTranslationX(0);
                contentView.setTranslationY(0);
                contentView.setAlpha(1);
            }
        }
    }
}
