package com.java.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.java.launcher.dragndrop.DragController;
import com.java.launcher.dragndrop.DragOptions;

/**
 * The bar of drop targets (remove, app info, uninstall) shown at the top while an item is
 * dragged.
 */
public class DropTargetBar extends LinearLayout implements DragController.DragListener {

    public DropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Registers the bar and its buttons with the drag controller. */
    public void setup(DragController dragController) {
        dragController.addDragListener(this);
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ButtonDropTarget) {
                ButtonDropTarget target = (ButtonDropTarget) getChildAt(i);
                dragController.addDragListener(target);
                dragController.addDropTarget(target);
            }
        }
    }

    @Override
    public void onDragStart(DragSource source, Object info, DragOptions options) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onDragEnd() {
        setVisibility(INVISIBLE);
    }
}
