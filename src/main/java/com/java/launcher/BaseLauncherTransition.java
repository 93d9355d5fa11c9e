package com.java.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.java.launcher.allapps.AllAppsContainerView;

import java.util.HashMap;

/**
 * One drawer open/close transition. Subclasses queue their animators on animation; the fields
 * name the views involved: the drawer's reveal view (background), reveal content view (the
 * panel) and content view (the apps), the view left (fromView), the view shown (toView) and the
 * all-apps button the drawer opens from.
 */
public abstract class BaseLauncherTransition {
    /** layerViews value: build a hardware layer for the view while the transition runs. */
    public static final int BUILD_AND_SET_LAYER = 1;

    protected final Launcher mLauncher;
    protected final DeviceProfile profile;
    protected final Resources res;
    /** 1: to the drawer (overlay), 2: back to the workspace. */
    protected final int to;
    protected final AnimatorSet animation = new AnimatorSet();
    protected final HashMap<View, Integer> layerViews = new HashMap<>();
    protected final View revealView;
    protected final View revealContentView;
    protected final View contentView;
    protected final View fromView;
    protected final View toView;
    protected final View buttonView;
    protected final int width;
    protected final int height;
    protected int revealDuration;
    protected float revealViewToAlpha;
    protected float revealViewToXDrift;
    protected float revealViewToYDrift;
    /** Scale the panel starts from (and the workspace goes to) in scaling transitions. */
    protected float scale = 0.85f;
    protected Runnable onCompleteRunnable;
    /** The panel background the transitions fade. */
    protected Drawable contentDrawable;
    protected final boolean material = Utilities.ATLEAST_LOLLIPOP;
    protected final PrivateTransitionCallbacks pCb;

    /** Values for the circular reveal from the all-apps button. */
    public static class PrivateTransitionCallbacks {
        public final float materialRevealViewFinalAlpha;
        private final float mStartRadius;

        PrivateTransitionCallbacks(float finalAlpha, float startRadius) {
            materialRevealViewFinalAlpha = finalAlpha;
            mStartRadius = startRadius;
        }

        public float getMaterialRevealViewStartFinalRadius() {
            return mStartRadius;
        }

        /** Hides the button while the reveal grows out of it; null without a button. */
        public AnimatorListenerAdapter getMaterialRevealViewAnimatorListener(View revealView, final View buttonView) {
            if (buttonView == null) {
                return null;
            }
            return new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    buttonView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    buttonView.setVisibility(View.VISIBLE);
                }
            };
        }
    }

    public BaseLauncherTransition(Launcher launcher, LauncherStateTransitionAnimation transitionAnimation, int to) {
        mLauncher = launcher;
        profile = launcher.getDeviceProfile();
        res = launcher.getResources();
        this.to = to;
        AllAppsContainerView appsView = launcher.getAppsView();
        revealView = appsView.getRevealView();
        revealContentView = appsView.getRevealContentView();
        contentView = appsView.getContentView();
        fromView = to == 1 ? launcher.getWorkspace() : appsView;
        toView = to == 1 ? appsView : launcher.getWorkspace();
        buttonView = transitionAnimation.getAllAppsButton();
        View panel = revealContentView.getMeasuredWidth() > 0 ? revealContentView : launcher.getDragLayer();
        width = panel.getMeasuredWidth();
        height = panel.getMeasuredHeight();
        revealDuration = res.getInteger(R.integer.config_overlayRevealTime);
        pCb = new PrivateTransitionCallbacks(0.3f, profile.allAppsButtonVisualSize / 2f);
        contentDrawable = revealContentView.getBackground();
        if (contentDrawable == null) {
            contentDrawable = new ColorDrawable(profile.getActiveAllAppsBackground());
        }
    }

    public abstract void playToOverlayTransition();

    public abstract void playToWorkspaceTransition();

    /** Leaves the views in their end state once the animation ran. */
    public abstract void onAnimationFinish();

    protected ObjectAnimator getPropertyValuesAnimator(View v, int duration, int startDelay,
                                                       PropertyValuesHolder... values) {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(v, values);
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        return anim;
    }

    protected ObjectAnimator getObjectAnimator(View v, String property, float from, float to,
                                               int duration, int startDelay) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(v, property, from, to);
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        return anim;
    }

    protected PropertyValuesHolder getAlphaProperty(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.ALPHA, from, to);
    }

    protected PropertyValuesHolder getScaleXProperty(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.SCALE_X, from, to);
    }

    protected PropertyValuesHolder getScaleYProperty(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to);
    }

    protected PropertyValuesHolder getTranslationXProperty(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_X, from, to);
    }

    protected PropertyValuesHolder getTranslationYProperty(float from, float to) {
        return PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, from, to);
    }

    /** Puts the panel background on the panel, fully shown, for the opening. */
    protected void setRevealContentBackground() {
        revealContentView.setBackground(contentDrawable);
        contentDrawable.mutate().setAlpha(255);
    }

    protected void setAlphaDrawable(int alpha) {
        contentDrawable.mutate().setAlpha(alpha);
    }

    /** Zooms around the all-apps button when there is one, else around the view's centre. */
    protected void setPivotsForZoom(View view) {
        if (buttonView != null && buttonView.getWidth() > 0) {
            int[] delta = Utilities.getCenterDeltaInScreenSpace(view, buttonView, null);
            view.setPivotX(view.getWidth() / 2f + delta[0]);
            view.setPivotY(view.getHeight() / 2f + delta[1]);
        } else {
            view.setPivotX(view.getWidth() / 2f);
            view.setPivotY(view.getHeight() / 2f);
        }
    }

    /** Fades the navigation-bar background of the drawer in with the panel. */
    protected void playNavBarAnimation() {
        View navBar = mLauncher.getAppsView().navBarBg;
        if (navBar != null) {
            animation.play(getObjectAnimator(navBar, "alpha", 0f, 1f, revealDuration, 0));
        }
    }

    /** Slides the drawer's circle tab strip in when opening and out when closing. */
    protected void playCircleTabAnimation() {
        View tab = mLauncher.getAppsView().getCircleTab();
        if (tab == null || tab.getVisibility() != View.VISIBLE) {
            return;
        }
        float offset = tab.getHeight();
        animation.play(to == 1
                ? getObjectAnimator(tab, "translationY", offset, 0f, revealDuration, 0)
                : getObjectAnimator(tab, "translationY", 0f, offset, revealDuration, 0));
    }
}
