/*
 * Builds a plain cross-fade between the workspace and the overlay panel, with no reveal, drift or
 * scaling. Opening hides the reveal view, shows the content view and fades the panel in, running
 * the nav bar and circle tab animations alongside. Closing sets the drawable alpha, fades the
 * panel out and hides the content view. onAnimationFinish either clears the content drawable or
 * runs the completion runnable, depending on to.
 */
package com.java.launcher.transition;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.java.launcher.BaseLauncherTransition;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherStateTransitionAnimation;
import com.java.launcher.LogDecelerateInterpolator;

public class FadeTransition extends BaseLauncherTransition {


    public FadeTransition(Launcher launcher, LauncherStateTransitionAnimation transitionAnimation, int to) {
        super(launcher, transitionAnimation, to);
    }

    /**
     * Launcher-->overlay
     */
    @Override
    public void playToOverlayTransition() {
        //设置抽屉的背景
        setRevealContentBackground();
        // The reveal view stays hidden for the whole fade, so only the panel's alpha animator
        // changes what is seen.
        revealView.setVisibility(View.INVISIBLE);
        revealView.setAlpha(0.0f);
        contentView.setVisibility(View.VISIBLE);
        contentView.setAlpha(1f);

        //抽屉的显示初始状态
        revealContentView.setVisibility(View.VISIBLE);
        revealContentView.setAlpha(0);
        revealContentView.setTranslationY(0);
        revealContentView.setTranslationX(0);
        layerViews.put(revealContentView, BUILD_AND_SET_LAYER);
        // Set animation for alpha
        ObjectAnimator revealAlpha = getObjectAnimator(revealContentView, "alpha", 0, 1, revealDuration * 2, 0);
        revealAlpha.setInterpolator(new LogDecelerateInterpolator(100, 0));
        animation.play(revealAlpha);
        //动画效果，栏目上下移动，显示
        playNavBarAnimation();
        //动画效果，中间按钮移动
        playCircleTabAnimation();

    }

    /**
     *  overlay-->Launcher
     */
    @Override
    public void playToWorkspaceTransition() {

        // The fade-out is only built when the overlay view is visible.
        if (fromView.getVisibility() == View.VISIBLE) {

            //抽屉的背景
            setAlphaDrawable(80);
            //设置抽屉的显示初始状态
            revealContentView.setVisibility(View.VISIBLE);
            revealContentView.setAlpha(1);

            layerViews.put(revealContentView, BUILD_AND_SET_LAYER);
            // Set animation for alpha
            ObjectAnimator revealAlpha = getObjectAnimator(revealContentView, "alpha", 1, 0, revealDuration, 0);
            // The accelerating curve keeps the panel mostly opaque early and drops alpha fastest
            // near the end.
            revealAlpha.setInterpolator(new AccelerateInterpolator(1f));
            animation.play(revealAlpha);


            playCircleTabAnimation();
            contentView.setVisibility(View.INVISIBLE);

        }
    }


    @Override
    public void onAnimationFinish() {
        if (to == 1) {
            // mutate() keeps this alpha change on this drawable instance rather than on drawables
            // sharing its constant state.
            contentDrawable.mutate().setAlpha(0);
            if(profile.isAllAppsBlurBackground){
                contentView.setBackground(revealView.getBackground());
            }
        } else if (to == 2) {
            if (onCompleteRunnable != null) {
                onCompleteRunnable.run();
            }
        }
    }

}
