package com.java.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.java.launcher.config.FeatureFlags;

/**
 * Opens the drawer with an upward swipe on the desktop (when the pull-up setting is on) and
 * keeps the dim behind the drawer.
 */
public class AllAppsTransitionController {
    private final Launcher mLauncher;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;

    public AllAppsTransitionController(Launcher launcher) {
        mLauncher = launcher;
        mTouchSlop = ViewConfiguration.get(launcher).getScaledTouchSlop();
    }

    private int getDimColor() {
        DeviceProfile profile = mLauncher.getDeviceProfile();
        return profile.isAllAppsDimGradient ? profile.allAppsDimGradientBgColor1 : profile.allAppsDimNormalBgColor;
    }

    /** Sets the dim alpha (0..255) behind the drawer. */
    public void setDragLayerBackground(int alpha) {
        mLauncher.getDragLayer().setScrim(getDimColor(), alpha);
    }

    /** Restores the dim for the current state after the dim settings changed. */
    public void initDragLayer() {
        setDragLayerBackground(mLauncher.isAllAppsVisible() && mLauncher.getDeviceProfile().isDimEnabled() ? 255 : 0);
    }

    /** Undoes any scale, fade or offset a drawer transition left on the desktop and dock. */
    public void resetWorkspaceScale() {
        View[] views = {mLauncher.getWorkspace(), mLauncher.getHotseat()};
        for (View v : views) {
            v.setScaleX(1f);
            v.setScaleY(1f);
            v.setAlpha(1f);
            v.setTranslationY(0f);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP || mLauncher.isAllAppsVisible()
                || mLauncher.getDragController().isDragging()) {
            mSwiping = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = mDownY - ev.getY();
                if (!mSwiping && dy > mTouchSlop * 2 && dy > Math.abs(ev.getX() - mDownX)) {
                    mSwiping = true;
                    mLauncher.showAppsView(null, true);
                }
                break;
        }
        return mSwiping;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean consumed = mSwiping;
            mSwiping = false;
            return consumed;
        }
        return mSwiping;
    }
}
