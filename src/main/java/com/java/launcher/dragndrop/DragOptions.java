package com.java.launcher.dragndrop;

import android.graphics.Point;

/**
 * Extra properties for a drag operation.
 */
public class DragOptions {

    // Whether the drag is performed in an accessible mode
    public boolean isAccessibleDrag = false;

    // The following points should be in coordinates relative to the workspace's origin
    public Point systemDndStartPoint = null;

    // Defines the characteristics of deferred drag and drop
    public DeferDragCondition deferDragCondition = new DeferDragCondition();

    /**
     * Various conditions for defining deferred drag-and-drop
     */
    public static class DeferDragCondition {
        // When this is called we should reset any drag-relevant elements (e.g. background shapes)
        public void onDragStart() { }

        // When this is called we should start any deferred drag-and-drop
        public void onDeferredDragStart() { }

        // When this is called we should ensure that no system drag-and-drop happens, if necessary
        // This can happen while dragging an item within the current window
        public void onDropBeforeDeferredDrag() { }

        // Calls during drag with the movement since the last touch down
        public boolean shouldStartDeferredDrag(double distanceDragged) {
            // Default starts the deferred drag on any movement, including zero distance.
            return true;
        }
    }
}
