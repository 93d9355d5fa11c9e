/*
 * Builds a zoom-and-fade animation for a panel moving between the overlay and the workspace. The
 * play methods set each view's starting state and add animators to the shared `animation`.
 * `onAnimationFinish` then uses `to` to settle or reset the views once it ends.
 */
package com.java.launcher.transition;

import android.animation.ObjectAnimator;
import android.view.View;

import com.java.launcher.BaseLauncherTransition;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherStateTransitionAnimation;
import com.java.launcher.R;
import com.java.launcher.ZoomInInterpolator;
import com.java.launcher.ZoomOutInterpolator;

/**
 * Zooms and fades the panel in when moving to the overlay, and out when returning to the workspace.
 */
public class ZoomTransition extends BaseLauncherTransition {

    /**
     * Read as an integer and kept as a float; it is the panel's scale at the hidden end of each
     * zoom, so a factor of 2 starts or ends the panel at double size.
     */
    private final float scaleFactor;

    public ZoomTransition(Launcher l, LauncherStateTransitionAnimation anim, int to) {
        super(l, anim, to);
        scaleFactor = res.getInteger(R.integer.config_appsCustomizeZoomScaleFactor);
    }

    @Override
    public void playToOverlayTransition() {
        setRevealContentBackground();
        revealView.setVisibility(View.INVISIBLE);
        revealView.setAlpha(0f);
        contentView.setVisibility(View.VISIBLE);
        contentView.setAlpha(1f);
        revealContentView.setVisibility(View.VISIBLE);
        revealContentView.setAlpha(1f);
        revealContentView.setTranslationY(0f);
        revealContentView.setTranslationX(0f);

        // Pivots are set before any scaling so the zoom centres on the chosen point.
        setPivotsForZoom(toView);
        // These starting values equal the animator's start values, so the first frame does not
        // jump.
        toView.setAlpha(0.5f);
        toView.setScaleX(scaleFactor);
        toView.setScaleY(scaleFactor);
        final ObjectAnimator panelAlphaAndDrift = getPropertyValuesAnimator(toView, revealDuration, 0,
                getAlphaProperty(0.5f, 1f),
                getScaleXProperty(scaleFactor, 1f),
                getScaleYProperty(scaleFactor, 1f));
        panelAlphaAndDrift.setInterpolator(new ZoomOutInterpolator());
        // Puts the panel in `layerViews` with `BUILD_AND_SET_LAYER` for the duration of the
        // animation.
        layerViews.put(toView, BUILD_AND_SET_LAYER);
        animation.play(panelAlphaAndDrift);
        playNavBarAnimation();
        playCircleTabAnimation();
    }

    @Override
    public void playToWorkspaceTransition() {
        // A hidden panel gets no animator, so nothing zooms out.
        if (fromView.getVisibility() == View.VISIBLE) {
            revealView.setVisibility(View.VISIBLE);
            revealView.setAlpha(1f);
            revealView.setTranslationX(0f);
            revealView.setTranslationY(0f);
            // Clickable only while returning; `onAnimationFinish` turns this off again.
            revealView.setClickable(true);

            layerViews.put(fromView, BUILD_AND_SET_LAYER);
            setPivotsForZoom(fromView);
            ObjectAnimator panelAlphaAndDrift = getPropertyValuesAnimator(fromView, revealDuration, 0,
                    getAlphaProperty(1f, 0f),
                    getScaleXProperty(1f, scaleFactor),
                    getScaleYProperty(1f, scaleFactor));
            panelAlphaAndDrift.setInterpolator(new ZoomInInterpolator());
            animation.play(panelAlphaAndDrift);

            playCircleTabAnimation();
        }
    }

    @Override
    public void onAnimationFinish() {
        // 1: finished moving to the overlay, 2: finished returning to the workspace
        if (to == 1) {
            // `mutate()` keeps this alpha change from reaching other users of the same drawable
            // state.
            contentDrawable.mutate().setAlpha(0);
            if (profile.isAllAppsBlurBackground) contentView.setBackground(revealView.getBackground());
        } else if (to == 2) {
            if (onCompleteRunnable != null) {
                onCompleteRunnable.run();
            }

            revealView.setVisibility(View.INVISIBLE);
            revealView.setClickable(false);

            // Undoes the exit animation's end state of alpha 0 and `scaleFactor` so the panel
            // shows at full size next time.
            if (fromView != null) {
                fromView.setAlpha(1f);
                fromView.setScaleX(1f);
                fromView.setScaleY(1f);
            }
        }
    }
}
