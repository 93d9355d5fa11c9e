/*
 * Builds open and close animations that zoom the workspace page and hotseat out while the overlay
 * panel zooms in, and the reverse on closing. The current workspace page and the hotseat are
 * captured in the constructor, and the same two views are animated by both directions and reset in
 * onAnimationFinish. Each animator pairs alpha with scale between 1 and the inherited scale, so
 * one view fades out while shrinking as the other fades in while growing. The duration comes from
 * a resource rather than the base value, and onAnimationFinish undoes whatever scale or alpha the
 * finished direction left on the views.
 */
package com.java.launcher.transition;

import android.animation.ObjectAnimator;
import android.view.View;

import com.java.launcher.BaseLauncherTransition;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherStateTransitionAnimation;
import com.java.launcher.LogDecelerateInterpolator;
import com.java.launcher.R;

public class ScaleTransition extends BaseLauncherTransition {

    /**
     * The child view of the workspace page that was current when this transition was built.
     */
    private View workspace;
    private View hotseat;


    public ScaleTransition(Launcher launcher, LauncherStateTransitionAnimation transitionAnimation, int to) {
        super(launcher, transitionAnimation, to);


        // The page is read once here; later page changes do not update which view these animators
        // and resets target.
        int current = mLauncher.getWorkspace().getCurrentPage();
        workspace = mLauncher.getWorkspace().getChildAt(current);
        hotseat = mLauncher.getHotseat();

        // Replaces the base revealDuration so every animator in this class uses
        // config_overlayScaleTime.
        revealDuration = res.getInteger(R.integer.config_overlayScaleTime);
    }



    /**
     * Launcher-->overlay
     */
    @Override
    public void playToOverlayTransition() {
        //抽屉的背景
        setRevealContentBackground();
        // The reveal view is hidden so only the scaled panel and the workspace views carry the
        // transition.
        revealView.setVisibility(View.INVISIBLE);

        // Set alpha and scale animation for workspace and hotseat
        ObjectAnimator workspaceAlphaAndScale = getPropertyValuesAnimator(workspace, revealDuration, 0,
                getAlphaProperty(1f, 0f),
                getScaleXProperty(1f, scale),
                getScaleYProperty(1f, scale));
        workspaceAlphaAndScale.setInterpolator(new LogDecelerateInterpolator(100, 0));
        // Set alpha and scale animation for workspace and hotseat
        ObjectAnimator hotseatAlphaAndScale = getPropertyValuesAnimator(hotseat, revealDuration, 0,
                getAlphaProperty(1f, 0f),
                getScaleXProperty(1f, scale),
                getScaleYProperty(1f, scale));
        hotseatAlphaAndScale.setInterpolator(new LogDecelerateInterpolator(100, 0));
        layerViews.put(workspace, BUILD_AND_SET_LAYER);
        layerViews.put(hotseat, BUILD_AND_SET_LAYER);
        // Workspace and hotseat shrink and fade out together over revealDuration, ending at scale
        // with alpha 0.
        animation.playTogether(workspaceAlphaAndScale, hotseatAlphaAndScale);

        contentView.setVisibility(View.VISIBLE);


        //抽屉的显示初始状态
        revealContentView.setVisibility(View.VISIBLE);
        revealContentView.setAlpha(0f);
        // Set alpha and scale initial state for panel
        revealContentView.setScaleX(scale);
        revealContentView.setScaleY(scale);
        // Pivots are set after the starting scale and before the animator, so the zoom is about
        // the point setPivotsForZoom chooses.
        setPivotsForZoom(revealContentView);
        layerViews.put(revealContentView, BUILD_AND_SET_LAYER);
        // Add animation (alpha and scale)
        ObjectAnimator panelAlphaAndDrift = getPropertyValuesAnimator(revealContentView, revealDuration, 0,
                getAlphaProperty(0f, 1f),
                getScaleXProperty(scale, 1f),
                getScaleYProperty(scale, 1f));
        panelAlphaAndDrift.setInterpolator(new LogDecelerateInterpolator(100, 0));
        animation.play(panelAlphaAndDrift);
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
        //抽屉的背景
        setAlphaDrawable(255);

        // The closing animation is only built when the overlay view is visible.
        if (fromView.getVisibility() == View.VISIBLE) {


            // Set alpha and scale animation for workspace and hotseat
            ObjectAnimator workspaceAlphaAndScale = getPropertyValuesAnimator(workspace, revealDuration, 0,
                    getAlphaProperty(0f, 1f),
                    getScaleXProperty(scale, 1f),
                    getScaleYProperty(scale, 1f));
            workspaceAlphaAndScale.setInterpolator(new LogDecelerateInterpolator(100, 0));
            ObjectAnimator hotseatAlphaAndScale = getPropertyValuesAnimator(hotseat, revealDuration, 0,
                    getAlphaProperty(0f, 1f),
                    getScaleXProperty(scale, 1f),
                    getScaleYProperty(scale, 1f));
            hotseatAlphaAndScale.setInterpolator(new LogDecelerateInterpolator(100, 0));
            layerViews.put(workspace, BUILD_AND_SET_LAYER);
            layerViews.put(hotseat, BUILD_AND_SET_LAYER);
            animation.playTogether(workspaceAlphaAndScale, hotseatAlphaAndScale);

            // Set alpha and drift animation for panel
            setPivotsForZoom(revealContentView);
            // The panel fades out while it scales back down, as it scaled up on opening.
            ObjectAnimator panelAlphaAndDrift = getPropertyValuesAnimator(revealContentView, revealDuration, 0,
                    getAlphaProperty(1f, 0f),
                    getScaleXProperty(1f, scale),
                    getScaleYProperty(1f, scale));
            panelAlphaAndDrift.setInterpolator(new LogDecelerateInterpolator(100, 0));
            layerViews.put(revealContentView, BUILD_AND_SET_LAYER);
            animation.play(panelAlphaAndDrift);

            playCircleTabAnimation();
            // The content view is hidden at once instead of fading out.
            contentView.setVisibility(View.INVISIBLE);

        }

    }



    @Override
    public void onAnimationFinish() {
        // When to is 1, the workspace and hotseat get their scale back to 1 but keep alpha 0, so
        // they stay invisible behind the overlay.
        if (to == 1) {
            workspace.setScaleY(1);
            workspace.setScaleX(1);
            hotseat.setScaleY(1);
            hotseat.setScaleX(1);
            // mutate() keeps the zero alpha on this drawable instance instead of on drawables
            // sharing its state.
            contentDrawable.mutate().setAlpha(0);
            if(profile.isAllAppsBlurBackground){
                contentView.setBackground(revealView.getBackground());
            }
        } else if (to == 2) {

            if (onCompleteRunnable != null) {
                onCompleteRunnable.run();
            }
            // Closing scales the panel down, so its scale is reset here for the next opening.
            revealContentView.setScaleX(1);
            revealContentView.setScaleY(1);
            // Restores full opacity in case the workspace or hotseat were left at 0 by an earlier
            // opening.
            workspace.setAlpha(1);
            hotseat.setAlpha(1);
        }

    }

}
