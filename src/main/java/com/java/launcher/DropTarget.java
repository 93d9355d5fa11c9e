package com.java.launcher;

import android.graphics.Rect;
import android.view.View;

/**
 * A view that dragged items can be dropped on.
 */
public interface DropTarget {

    /** The state of a drag: where it is and what it carries. */
    class DragObject {
        /** Touch position in drag-layer coordinates. */
        public int x = -1;
        public int y = -1;
        /** Offset of the touch from the drag view's top-left corner. */
        public int xOffset = -1;
        public int yOffset = -1;
        public boolean dragComplete = false;
        public View dragView = null;
        /** The dragged ItemInfo. */
        public Object dragInfo = null;
        public DragSource dragSource = null;
        /** The view the drag started from (hidden while dragging). */
        public View originalView = null;
        public boolean cancelled = false;
        /** False once the drop handled the drag view itself. */
        public boolean deferDragViewCleanupPostAnimation = true;
    }

    boolean isDropEnabled();

    boolean acceptDrop(DragObject dragObject);

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    /** The target's bounds in drag-layer coordinates. */
    void getHitRectRelativeToDragLayer(Rect outRect);
}
