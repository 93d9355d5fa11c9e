package com.java.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.java.launcher.dragndrop.DragController;
import com.java.launcher.dragndrop.DragOptions;

/**
 * A labelled button of the drop-target bar that acts on the item dropped on it. It shows only
 * for drags it can take.
 */
public abstract class ButtonDropTarget extends TextView implements DropTarget, DragController.DragListener {

    protected final Launcher mLauncher;
    private boolean mActive;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
    }

    /** Whether a drag of info from source can be dropped here. */
    protected abstract boolean supportsDrop(DragSource source, ItemInfo info);

    protected abstract void completeDrop(DragObject d);

    /** The app an item starts, or null. */
    static ComponentName getComponent(ItemInfo info) {
        if (info instanceof AppInfo) {
            return ((AppInfo) info).componentName;
        }
        return info == null ? null : info.getTargetComponent();
    }

    @Override
    public void onDragStart(DragSource source, Object info, DragOptions options) {
        mActive = info instanceof ItemInfo && supportsDrop(source, (ItemInfo) info);
        setVisibility(mActive ? VISIBLE : GONE);
        setSelected(false);
    }

    @Override
    public void onDragEnd() {
        mActive = false;
        setSelected(false);
    }

    @Override
    public boolean isDropEnabled() {
        return mActive;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return mActive;
    }

    @Override
    public void onDrop(DragObject d) {
        completeDrop(d);
    }

    @Override
    public void onDragEnter(DragObject d) {
        setSelected(true);
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
        setSelected(false);
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(this, outRect);
    }
}
