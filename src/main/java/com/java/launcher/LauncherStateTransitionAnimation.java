/*
 * Switches the launcher between the workspace and the app drawer. Both public entry points go
 * through run, which either jumps straight to the end state or asks create for the transition kind
 * stored in the device profile. That transition builds an AnimatorSet and a map of views that need
 * layers, and run wraps the set with a listener that manages hardware layers, the workspace's
 * switching flag and the drawer's transition callbacks. Only one animation is tracked at a time,
 * and a new call first ends the previous one.
 */
package com.java.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import com.java.launcher.allapps.AllAppsContainerView;
import com.java.launcher.transition.CircularRevealTransition;
import com.java.launcher.transition.CircularScaleTransition;
import com.java.launcher.transition.FadeTransition;
import com.java.launcher.transition.ScaleTransition;
import com.java.launcher.transition.SlideUpTransition;
import com.java.launcher.transition.ZoomTransition;
import com.java.launcher.util.DeviceAppsUtils;

import java.util.Map;

/**
 * Runs the switch between workspace and drawer with the transition chosen in the drawer
 * settings ("allAppsTransition").
 */
public class LauncherStateTransitionAnimation {
    private final Launcher mLauncher;
    /**
     * The running animation, or null. Its own end listener clears it only if it is still the
     * tracked one.
     */
    private AnimatorSet mCurrentAnimation;
    /**
     * Set each time the drawer opens and never cleared, so after a return to the workspace it
     * still holds the last button.
     */
    private View mAllAppsButton;

    public LauncherStateTransitionAnimation(Launcher launcher) {
        mLauncher = launcher;
    }

    /** The all-apps button the drawer opens from, or null. */
    View getAllAppsButton() {
        return mAllAppsButton;
    }

    /**
     * to is 1 for the drawer and 2 for the workspace. Any transition value not matched below,
     * including an unknown one, gets the slide-up transition.
     */
    private BaseLauncherTransition create(int to) {
        int type = mLauncher.getDeviceProfile().allAppsTransition;
        if (type == DeviceAppsUtils.CIRCULAR_TRANSITION) {
            return new CircularRevealTransition(mLauncher, this, to);
        } else if (type == DeviceAppsUtils.CIRCULAR_SCALE_TRANSITION) {
            return new CircularScaleTransition(mLauncher, this, to);
        } else if (type == DeviceAppsUtils.FADE_TRANSITION) {
            return new FadeTransition(mLauncher, this, to);
        } else if (type == DeviceAppsUtils.ZOOM_TRANSITION) {
            return new ZoomTransition(mLauncher, this, to);
        } else if (type == DeviceAppsUtils.SCALE_TRANSITION) {
            return new ScaleTransition(mLauncher, this, to);
        }
        return new SlideUpTransition(mLauncher, this, to);
    }

    public void startAnimationToAllApps(View buttonView, boolean animated) {
        mAllAppsButton = buttonView;
        run(1, animated, null);
    }

    public void startAnimationToWorkspace(boolean animated, Runnable onCompleteRunnable) {
        run(2, animated, onCompleteRunnable);
    }

    private void run(final int to, boolean animated, Runnable onComplete) {
        // Ending the previous animation runs its end listener, so its layers and switching flag
        // are reset before this run starts.
        cancelAnimation();
        final boolean toWorkspace = to == 2;
        final AllAppsContainerView appsView = mLauncher.getAppsView();
        final Workspace workspace = mLauncher.getWorkspace();
        appsView.onLauncherTransitionPrepare(mLauncher, animated, toWorkspace);
        // A width of 0 means the drawer has not been laid out, so there is nothing to animate
        // from. The views are set straight to their final visibility with alpha 1 and no offset,
        // the start and end callbacks fire back to back with animated false, and onComplete runs
        // synchronously.
        if (!animated || appsView.getWidth() == 0) {
            appsView.setVisibility(toWorkspace ? View.INVISIBLE : View.VISIBLE);
            appsView.getRevealContentView().setVisibility(toWorkspace ? View.INVISIBLE : View.VISIBLE);
            appsView.getContentView().setVisibility(toWorkspace ? View.INVISIBLE : View.VISIBLE);
            appsView.getContentView().setAlpha(1f);
            appsView.getRevealContentView().setAlpha(1f);
            appsView.getRevealContentView().setTranslationY(0f);
            appsView.onLauncherTransitionStart(mLauncher, false, toWorkspace);
            appsView.onLauncherTransitionEnd(mLauncher, false, toWorkspace);
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }
        // The drawer must be visible while it animates, even when leaving it. It is hidden again
        // only in the end listener.
        appsView.setVisibility(View.VISIBLE);
        final BaseLauncherTransition transition = create(to);
        transition.onCompleteRunnable = onComplete;
        if (toWorkspace) {
            transition.playToWorkspaceTransition();
        } else {
            transition.playToOverlayTransition();
        }
        final AnimatorSet animation = transition.animation;
        final Map<View, Integer> layerViews = transition.layerViews;
        workspace.setSwitchingState(true);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                for (View v : layerViews.keySet()) {
                    // Only views marked BUILD_AND_SET_LAYER get a hardware layer, and buildLayer
                    // is skipped on detached views because it needs a window.
                    if (layerViews.get(v) == BaseLauncherTransition.BUILD_AND_SET_LAYER) {
                        v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        if (v.isAttachedToWindow()) {
                            v.buildLayer();
                        }
                    }
                }
                appsView.onLauncherTransitionStart(mLauncher, true, toWorkspace);
            }

            @Override
            public void onAnimationEnd(Animator a) {
                // Every view in the map drops its layer, whatever its mark.
                for (View v : layerViews.keySet()) {
                    v.setLayerType(View.LAYER_TYPE_NONE, null);
                }
                workspace.setSwitchingState(false);
                if (toWorkspace) {
                    appsView.setVisibility(View.INVISIBLE);
                }
                transition.onAnimationFinish();
                appsView.onLauncherTransitionEnd(mLauncher, true, toWorkspace);
                // A newer run may already have replaced the tracked animation, and clearing it
                // here would lose that newer one.
                if (mCurrentAnimation == animation) {
                    mCurrentAnimation = null;
                }
            }
        });
        mCurrentAnimation = animation;
        animation.start();
    }

    /** Ends a running transition at once. */
    public void cancelAnimation() {
        if (mCurrentAnimation != null) {
            AnimatorSet a = mCurrentAnimation;
            // Cleared before end() so that the end listener, which runs inside end(), sees null
            // and does not treat this animation as current.
            mCurrentAnimation = null;
            a.end();
        }
    }
}
