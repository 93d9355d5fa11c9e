/*
 * Lays out launcher items on a grid of equal cells and keeps an occupancy table that the placement
 * searches read. onMeasure divides the padded inner size by the cell counts, passes the cell size
 * to the item container and sizes the drop outline from its own cell params; onLayout offsets both
 * by the padding. mOccupied is updated by setGridSize, removeView, removeAllViews and
 * addViewToCellLayout (the last only when markCells is true). isOccupied, findCellForSpan and
 * findNearestVacantArea read it, so the table must match the items for placement to be right.
 */
package com.java.launcher;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A grid of countX by countY cells. Child 0 is the outline that shows where a dragged item will
 * land; child 1 is the ShortcutAndWidgetContainer holding the items.
 */
public class CellLayout extends ViewGroup {
    private int mCountX;
    private int mCountY;
    private int mCellWidth;
    private int mCellHeight;
    /**
     * Indexed [x][y], column first and sized countX by countY; true for each cell an item covers.
     */
    private boolean[][] mOccupied;
    private final View mDragOutline;
    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;
    /**
     * The one params object reused by every showDragOutline call.
     */
    private final LayoutParams mOutlineLp = new LayoutParams(0, 0, 1, 1);

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragOutline = new View(context);
        GradientDrawable outline = new GradientDrawable();
        outline.setColor(0x33FFFFFF);
        outline.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        mDragOutline.setBackground(outline);
        mDragOutline.setVisibility(INVISIBLE);
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        // Index -1 appends, making the outline child 0 and the container child 1, so items draw
        // above the outline.
        super.addView(mDragOutline, -1, generateDefaultLayoutParams());
        super.addView(mShortcutsAndWidgets, -1, generateDefaultLayoutParams());
        // A 4 by 4 grid until a caller sets the real size.
        setGridSize(4, 4);
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        // The table is rebuilt from the current items; cells beyond the new size are skipped, so
        // an item at cellX 4 in a grid shrunk to 4 columns marks nothing.
        mOccupied = new boolean[x][y];
        for (int i = 0; i < mShortcutsAndWidgets.getChildCount(); i++) {
            markCellsForView(mShortcutsAndWidgets.getChildAt(i), true);
        }
        requestLayout();
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    public int getCellWidth() {
        return mCellWidth;
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    /** Takes the item layer off its hardware layer, as after a page transition. */
    public void setShortcutsAndWidgetLayerType() {
        // Renders the item layer directly again instead of through a hardware layer.
        mShortcutsAndWidgets.setLayerType(LAYER_TYPE_NONE, null);
    }

    /** The item covering cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        // The lookup goes through the item container.
        return mShortcutsAndWidgets.getChildAt(x, y);
    }

    /**
     * Places child on the cells of params and gives it the id childId. False when the cells lie
     * outside the grid.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params,
                                       boolean markCells) {
        // The area must fit the grid: with 4 columns, cellX 3 with span 2 gives 5 > 4 and is
        // refused before the child's id or parent changes.
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > mCountX
                || params.cellY + params.cellVSpan > mCountY) {
            return false;
        }
        child.setId(childId);
        // The child is detached from any old parent first, because ViewGroup.addView throws for a
        // view that already has one.
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        mShortcutsAndWidgets.addView(child, index, params);
        // With markCells false, the cells stay free in the table and the searches may give them to
        // another item.
        if (markCells) {
            markCellsForView(child, true);
        }
        return true;
    }

    @Override
    public void removeView(View view) {
        // Only items in the container free their cells; any other view, such as the outline, goes
        // through the normal ViewGroup removal.
        if (view.getParent() == mShortcutsAndWidgets) {
            markCellsForView(view, false);
            mShortcutsAndWidgets.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    /** Removes every item. */
    @Override
    public void removeAllViews() {
        // Clears only the items and the table; the outline and the container stay as children.
        mShortcutsAndWidgets.removeAllViews();
        mOccupied = new boolean[mCountX][mCountY];
    }

    void markCellsForView(View view, boolean value) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // The loops stop at the grid edge and skip negative cells, so an item at cellX -1 with
        // span 2 marks only column 0.
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < mCountX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < mCountY; y++) {
                if (x >= 0 && y >= 0) {
                    mOccupied[x][y] = value;
                }
            }
        }
    }

    public boolean isOccupied(int x, int y) {
        // Cells outside the grid count as occupied, so any area crossing an edge is never vacant.
        return x < 0 || y < 0 || x >= mCountX || y >= mCountY || mOccupied[x][y];
    }

    private boolean isRegionVacant(int x, int y, int spanX, int spanY) {
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (isOccupied(i, j)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Finds the first free spanX by spanY area (row by row); stores it in cellXY if given. */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // The scan goes row by row, top to bottom, then left to right; with (0,0) taken, a 1 by 1
        // span gives (1,0). A span larger than the grid returns false and leaves cellXY untouched.
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                if (isRegionVacant(x, y, spanX, spanY)) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** The free area nearest to cell (x, y); false when the grid is full. */
    public boolean findNearestVacantArea(int x, int y, int spanX, int spanY, int[] result) {
        // Distance is measured between top-left cells. The strict < keeps the first of equal
        // candidates in scan order: from (1,1), both (0,1) and (2,1) are 1 away, and (0,1) wins.
        // result is only written when a closer free area is found.
        double best = Double.MAX_VALUE;
        for (int j = 0; j + spanY <= mCountY; j++) {
            for (int i = 0; i + spanX <= mCountX; i++) {
                double d = Math.hypot(i - x, j - y);
                if (d < best && isRegionVacant(i, j, spanX, spanY)) {
                    best = d;
                    result[0] = i;
                    result[1] = j;
                }
            }
        }
        return best != Double.MAX_VALUE;
    }

    /** The cell under a point given in this layout's coordinates, clamped to the grid. */
    public void pointToCellExact(int x, int y, int[] result) {
        // Integer division: x 250 with left padding 10 and cell width 80 gives 240 / 80 = 3.
        // Points inside the padding truncate toward 0, and the clamp keeps far points on the last
        // cell. Before the first measure the cell size is 0, so the result is (0,0).
        int cx = mCellWidth == 0 ? 0 : (x - getPaddingLeft()) / mCellWidth;
        int cy = mCellHeight == 0 ? 0 : (y - getPaddingTop()) / mCellHeight;
        result[0] = Math.max(0, Math.min(cx, mCountX - 1));
        result[1] = Math.max(0, Math.min(cy, mCountY - 1));
    }

    /** Shows the drop outline on a cell area. */
    public void showDragOutline(int cellX, int cellY, int spanX, int spanY) {
        // Only the cells are stored here; the pixel position comes from setup in the next
        // onMeasure, which is why a layout is requested.
        mOutlineLp.cellX = cellX;
        mOutlineLp.cellY = cellY;
        mOutlineLp.cellHSpan = spanX;
        mOutlineLp.cellVSpan = spanY;
        mDragOutline.setVisibility(VISIBLE);
        requestLayout();
    }

    public void hideDragOutline() {
        // Hiding keeps the last outline params and asks for no layout.
        mDragOutline.setVisibility(INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Clamped so padding larger than the view gives 0 instead of a negative size.
        int innerW = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerH = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        // Remainder pixels go unused: 1003 px over 4 columns gives cells of 250 and leaves 3 px.
        // The Math.max guards against a count of 0.
        mCellWidth = innerW / Math.max(1, mCountX);
        mCellHeight = innerH / Math.max(1, mCountY);
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight);
        mShortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY));
        mOutlineLp.setup(mCellWidth, mCellHeight);
        mDragOutline.measure(MeasureSpec.makeMeasureSpec(mOutlineLp.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mOutlineLp.height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        mShortcutsAndWidgets.layout(left, top, left + mShortcutsAndWidgets.getMeasuredWidth(),
                top + mShortcutsAndWidgets.getMeasuredHeight());
        // The outline's x and y are relative to the inner area, so the padding is added.
        mDragOutline.layout(left + mOutlineLp.x, top + mOutlineLp.y,
                left + mOutlineLp.x + mOutlineLp.width, top + mOutlineLp.y + mOutlineLp.height);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Children show their pressed state at once on touch instead of after a delay.
        return false;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, 1, 1);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only CellLayout params pass; others are converted below and keep cell values only when
        // they already are CellLayout params.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** The cells an item covers, and its pixel position computed from them. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /** False for items that stay put while others are reordered. */
        public boolean canReorder = true;
        public int x;
        public int y;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // MATCH_PARENT is a placeholder; setup replaces width and height with pixel sizes.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Params inflated from XML cover the single cell (0,0).
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
            if (source instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) source;
                cellX = lp.cellX;
                cellY = lp.cellY;
                cellHSpan = lp.cellHSpan;
                cellVSpan = lp.cellVSpan;
                canReorder = lp.canReorder;
            }
        }

        public void setup(int cellWidth, int cellHeight) {
            // With cellHSpan 2, cell width 100 and margins of 8 on each side, width is 184; cellX
            // 1 gives x = 100 + 8 = 108. Sizes clamp at 0 when the margins exceed the span.
            width = Math.max(0, cellHSpan * cellWidth - leftMargin - rightMargin);
            height = Math.max(0, cellVSpan * cellHeight - topMargin - bottomMargin);
            x = cellX * cellWidth + leftMargin;
            y = cellY * cellHeight + topMargin;
        }
    }
}
