/*
 * Drives one drag at a time through a single DragObject. startDrag creates it and the floating
 * image, touch events routed from the drag layer move it, and drop or cancelDrag end it through
 * endDrag, which clears it. Until the defer condition reports that the finger moved far enough,
 * moves are ignored and listeners are not told; a lift in that phase cancels the drag. The down
 * position recorded in onInterceptTouchEvent must come before startDrag, which measures the
 * finger's offset from it. Drop targets are hit-tested in reverse order of registration.
 */
package com.java.launcher.dragndrop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.java.launcher.DragSource;
import com.java.launcher.DropTarget;
import com.java.launcher.InsettableFrameLayout;
import com.java.launcher.ItemInfo;
import com.java.launcher.Launcher;

import java.util.ArrayList;

/**
 * Runs a drag: moves an image of the item under the finger, tells drop targets when it enters,
 * moves over and leaves them, and drops it on the target under the finger. A drag first waits
 * on its DeferDragCondition (a shortcut popup may be open) until the finger moved far enough.
 */
public class DragController {

    /** Told when a drag really starts and when it ends. */
    public interface DragListener {
        void onDragStart(DragSource source, Object info, DragOptions options);

        void onDragEnd();
    }

    private final Launcher mLauncher;
    private final ArrayList<DropTarget> mDropTargets = new ArrayList<>();
    private final ArrayList<DragListener> mListeners = new ArrayList<>();
    private final Rect mRect = new Rect();
    /**
     * Non-null exactly while a drag runs, from startDrag until endDrag.
     */
    private DropTarget.DragObject mDragObject;
    private DragOptions mOptions;
    private boolean mIsInPreDrag;
    /**
     * The target the finger was last over, so that enter and exit are sent only when it changes.
     */
    private DropTarget mLastDropTarget;
    private int mMotionDownX;
    private int mMotionDownY;

    public DragController(Launcher launcher) {
        mLauncher = launcher;
    }

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
    }

    public void addDragListener(DragListener l) {
        mListeners.add(l);
    }

    public boolean isDragging() {
        return mDragObject != null;
    }

    /** True while the drag still waits on its defer condition. */
    public boolean isDeferringDrag() {
        return mDragObject != null && mIsInPreDrag;
    }

    /**
     * Starts dragging b, whose top-left sits at (dragLayerX, dragLayerY) in the drag layer. The
     * original view stays hidden until the drag ends.
     */
    public void startDrag(Bitmap b, int dragLayerX, int dragLayerY, DragSource source,
                          ItemInfo info, View originalView, DragOptions options) {
        DragLayer dragLayer = mLauncher.getDragLayer();
        mOptions = options;
        mDragObject = new DropTarget.DragObject();
        mDragObject.dragSource = source;
        mDragObject.dragInfo = info;
        mDragObject.originalView = originalView;
        mDragObject.x = mMotionDownX;
        mDragObject.y = mMotionDownY;
        // The finger's offset inside the image, kept for the whole drag. A down at (300, 500) with
        // the image at (260, 440) gives (40, 60), so a move to (350, 520) places the image at
        // (310, 460).
        mDragObject.xOffset = mMotionDownX - dragLayerX;
        mDragObject.yOffset = mMotionDownY - dragLayerY;
        ImageView dragView = new ImageView(mLauncher);
        dragView.setImageBitmap(b);
        InsettableFrameLayout.LayoutParams lp = new InsettableFrameLayout.LayoutParams(b.getWidth(), b.getHeight());
        // The image is positioned by translation from the layer's origin, so system insets must
        // not shift it.
        lp.ignoreInsets = true;
        dragLayer.addView(dragView, lp);
        dragView.setTranslationX(dragLayerX);
        dragView.setTranslationY(dragLayerY);
        dragView.setAlpha(0.8f);
        mDragObject.dragView = dragView;
        if (originalView != null) {
            originalView.setVisibility(View.INVISIBLE);
        }
        // Listeners hear of the drag only once the defer condition lets it start in
        // handleMoveEvent.
        mIsInPreDrag = true;
    }

    private void callOnDragStart() {
        mOptions.deferDragCondition.onDeferredDragStart();
        mOptions.deferDragCondition.onDragStart();
        // Iterates over a copy, so a listener may add listeners while being told.
        for (DragListener l : new ArrayList<>(mListeners)) {
            l.onDragStart(mDragObject.dragSource, mDragObject.dragInfo, mOptions);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mMotionDownX = (int) ev.getX();
            mMotionDownY = (int) ev.getY();
        } else if (isDragging() && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            // A drag begun under the finger ends with it: an intercepted lift never reaches onTouchEvent.
            return onTouchEvent(ev);
        }
        // Once a drag runs, every event is intercepted, so children stop seeing the gesture that
        // started it.
        return isDragging();
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragObject == null) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                handleMoveEvent(x, y);
                break;
            case MotionEvent.ACTION_UP:
                // The lift position is handled as a last move first. This lets the defer condition
                // still start the drag, and the target under the finger is entered before the
                // drop.
                handleMoveEvent(x, y);
                if (mIsInPreDrag) {
                    mOptions.deferDragCondition.onDropBeforeDeferredDrag();
                    cancelDrag();
                } else {
                    drop(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                break;
        }
        return true;
    }

    private void handleMoveEvent(int x, int y) {
        if (mIsInPreDrag) {
            if (!mOptions.deferDragCondition.shouldStartDeferredDrag(
                    Math.hypot(x - mMotionDownX, y - mMotionDownY))) {
                return;
            }
            mIsInPreDrag = false;
            callOnDragStart();
        }
        mDragObject.x = x;
        mDragObject.y = y;
        mDragObject.dragView.setTranslationX(x - mDragObject.xOffset);
        mDragObject.dragView.setTranslationY(y - mDragObject.yOffset);
        DropTarget target = findDropTarget(x, y);
        // The old target's exit is sent before the new target's enter; onDragOver then follows on
        // every move over a target.
        if (target != mLastDropTarget) {
            if (mLastDropTarget != null) {
                mLastDropTarget.onDragExit(mDragObject);
            }
            if (target != null) {
                target.onDragEnter(mDragObject);
            }
            mLastDropTarget = target;
        }
        if (target != null) {
            target.onDragOver(mDragObject);
        }
    }

    private DropTarget findDropTarget(int x, int y) {
        // Later targets (the drop-target buttons) lie above the workspace.
        for (int i = mDropTargets.size() - 1; i >= 0; i--) {
            DropTarget target = mDropTargets.get(i);
            // Disabled targets are skipped, so the target below may take the drop.
            if (!target.isDropEnabled()) {
                continue;
            }
            target.getHitRectRelativeToDragLayer(mRect);
            if (mRect.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    private void drop(int x, int y) {
        DropTarget target = findDropTarget(x, y);
        // Marked complete before the last target's exit, so the exit that target receives already
        // shows the drag as finished.
        mDragObject.dragComplete = true;
        if (mLastDropTarget != null) {
            mLastDropTarget.onDragExit(mDragObject);
            mLastDropTarget = null;
        }
        boolean accepted = false;
        if (target != null && target.acceptDrop(mDragObject)) {
            target.onDrop(mDragObject);
            accepted = true;
        }
        // The source hears the result even when no target took the drop.
        mDragObject.dragSource.onDropCompleted((View) target, mDragObject, false, accepted);
        endDrag();
    }

    public void cancelDrag() {
        if (mDragObject == null) {
            return;
        }
        if (mLastDropTarget != null) {
            mLastDropTarget.onDragExit(mDragObject);
            mLastDropTarget = null;
        }
        mDragObject.cancelled = true;
        mDragObject.dragComplete = true;
        // The source is told with no target and no acceptance; the cancelled flag tells this apart
        // from a refused drop.
        mDragObject.dragSource.onDropCompleted(null, mDragObject, false, false);
        endDrag();
    }

    private void endDrag() {
        DropTarget.DragObject d = mDragObject;
        // Cleared first, so isDragging is false while views are removed and listeners run.
        mDragObject = null;
        mLauncher.getDragLayer().removeView(d.dragView);
        // A view that the drop took out of its parent stays as it is.
        if (d.originalView != null && d.originalView.getParent() != null) {
            d.originalView.setVisibility(View.VISIBLE);
        }
        for (DragListener l : new ArrayList<>(mListeners)) {
            l.onDragEnd();
        }
    }
}
