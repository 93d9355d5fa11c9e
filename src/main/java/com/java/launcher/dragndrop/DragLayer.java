/*
 * Decides for each gesture which part of the launcher gets the touches. A down outside an open
 * shortcut popup closes it and swallows the gesture, a running drag takes everything after that,
 * and the all-apps controller gets the rest. The layer also tracks whether a finger is down,
 * converts child positions into its own coordinates, hands window insets to the launcher and
 * paints the scrim just before the apps view. It does nothing with touches until setup has given
 * it the launcher and the drag controller.
 */
package com.java.launcher.dragndrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.java.launcher.InsettableFrameLayout;
import com.java.launcher.Launcher;

/**
 * Root of the launcher window. Routes touches to the drag controller, the drawer pull-up and the
 * open shortcut popup, and draws the dim scrim behind the drawer.
 */
public class DragLayer extends InsettableFrameLayout {

    private Launcher mLauncher;
    private DragController mDragController;
    private final Rect mHitRect = new Rect();
    private int mScrimColor;
    /** 0..255, set by the all-apps controller while the drawer shows. */
    private int mScrimAlpha;
    private boolean mTouchActive;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A second finger goes to the same child as the first, instead of being split across
        // children.
        setMotionEventSplittingEnabled(false);
        setChildrenDrawingOrderEnabled(false);
        setWillNotDraw(false);
    }

    public void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        mDragController = dragController;
    }

    /** Whether a finger is down on the launcher now (long-presses from it may start drags). */
    public boolean isTouchActive() {
        return mTouchActive;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Updated before dispatch, so views handling the lift already see no active touch; every
        // other action sets it true.
        mTouchActive = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        return super.dispatchTouchEvent(ev);
    }

    public boolean isEventOverView(View view, MotionEvent ev) {
        getDescendantRectRelativeToSelf(view, mHitRect);
        return mHitRect.contains((int) ev.getX(), (int) ev.getY());
    }

    /** The view's bounds in this layer's coordinates. */
    public void getDescendantRectRelativeToSelf(View descendant, Rect r) {
        int[] loc = new int[2];
        getLocationInDragLayer(descendant, loc);
        r.set(loc[0], loc[1], loc[0] + descendant.getWidth(), loc[1] + descendant.getHeight());
    }

    public void getLocationInDragLayer(View child, int[] loc) {
        int[] self = new int[2];
        getLocationInWindow(self);
        child.getLocationInWindow(loc);
        // Window coordinates minus this layer's: a layer at (0, 24) and a child at (100, 224) give
        // (100, 200).
        loc[0] -= self[0];
        loc[1] -= self[1];
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLauncher == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View popup = mLauncher.getOpenShortcutsContainer();
            if (popup != null && !isEventOverView(popup, ev)) {
                mLauncher.closeShortcutsContainer();
                // The touch is consumed, so the tap that closes the popup does not also reach what
                // lies below.
                return true;
            }
        }
        // A lift while dragging is ended here, since DragController handles it during
        // interception.
        if (mDragController.onInterceptTouchEvent(ev)) {
            return true;
        }
        return mLauncher.getAllAppsController().onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLauncher == null) {
            return false;
        }
        if (mDragController.isDragging()) {
            return mDragController.onTouchEvent(ev);
        }
        return mLauncher.getAllAppsController().onTouchEvent(ev);
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // While dragging, key-driven focus moves are swallowed.
        return mDragController != null && mDragController.isDragging() || super.dispatchUnhandledMove(focused, direction);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (mLauncher != null) {
            mLauncher.updateInsets(insets);
        }
        // Returning true marks the insets as consumed after the launcher has received them.
        return true;
    }

    public void setScrim(int color, int alpha) {
        mScrimColor = color;
        mScrimAlpha = alpha;
        invalidate();
    }

    /** Redraws the scrim after its alpha or the drawer moved. */
    public void invalidateScrim() {
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The scrim dims what lies below the drawer.
        if (mScrimAlpha > 0 && mLauncher != null && child == mLauncher.getAppsView()) {
            // The color's own alpha is scaled by mScrimAlpha and shifted back into the top byte.
            // For example, a color alpha of 204 with a scrim alpha of 128 gives 128 * 204 / 255 =
            // 102. Because it is drawn before the apps view, the scrim covers only the children
            // drawn earlier.
            canvas.drawColor((mScrimColor & 0xFFFFFF) | (mScrimAlpha * (mScrimColor >>> 24) / 255 << 24));
        }
        return super.drawChild(canvas, child, drawingTime);
    }
}
