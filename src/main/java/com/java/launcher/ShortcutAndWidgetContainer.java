/*
 * Places item views on a grid of equal cells. setCellDimensions stores the cell size. onMeasure
 * then has each child's CellLayout.LayoutParams turn its cell and span into pixels through setup,
 * and measures the child at exactly that size. onLayout places each child at the pixel position
 * setup computed. Until setCellDimensions is called, both cell sizes are 0. getChildAt(x, y) maps
 * a cell back to the view whose span covers it.
 */
package com.java.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The layer of a CellLayout that holds its items, each placed on its cells.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {
    /**
     * Cell size in pixels, read on every measure pass.
     */
    private int mCellWidth;
    private int mCellHeight;

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    public void setCellDimensions(int cellWidth, int cellHeight) {
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
    }

    /** The item covering cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        // A linear scan in which the first child whose span covers the cell wins. For example,
        // cellX 1 with cellHSpan 2 covers columns 1 and 2 but not 3.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan
                    && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the exact size the parent offers; the children do not affect it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // setup must run before the child is measured, since it fills the lp.width and
            // lp.height read on the next line.
            lp.setup(mCellWidth, mCellHeight);
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            // Uses the pixel positions set by lp.setup in the last onMeasure, so a change to a
            // child's cell shows only after a new measure pass.
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Together with generateLayoutParams this makes every child carry CellLayout.LayoutParams,
        // so the casts in the loops above hold.
        return p instanceof CellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayout.LayoutParams(p);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false shows pressed states at once instead of waiting to see whether a touch
        // starts a scroll.
        return false;
    }
}
