/*
 * Removes a dragged item when it is dropped here, but only if its drag source permits deletion and
 * the item's container is something other than NO_ID.
 */
package com.java.launcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Removes a desktop, dock or folder item dropped on it.
 */
public class DeleteDropTarget extends ButtonDropTarget {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        return source.supportsDeleteDropTarget() && info.container != ItemInfo.NO_ID;
    }

    @Override
    protected void completeDrop(DragObject d) {
        mLauncher.removeItem(d.originalView, (ItemInfo) d.dragInfo, true);
        // Set once the item is removed, so cleanup of the drag view is not deferred until after a
        // later animation.
        d.deferDragViewCleanupPostAnimation = false;
    }
}
