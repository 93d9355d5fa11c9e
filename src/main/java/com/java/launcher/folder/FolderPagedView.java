/*
 * Lays a folder's apps out on one or more CellLayout pages placed side by side and scrolls between
 * them. bindItems rebuilds all pages from the list and sets the shared grid size that onMeasure
 * uses for every page; onLayout puts page i at i page widths and scrolls to mCurrentPage. Touch
 * handling takes over a horizontal move once it passes the touch slop, drags the scroll position,
 * and on release animates through the Scroller to the chosen page, which computeScroll steps frame
 * by frame.
 */
package com.java.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.java.launcher.CellLayout;
import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.ShortcutInfo;

import java.util.ArrayList;

/**
 * The open folder's apps in pages (CellLayouts of the folder grid) side by side; a horizontal
 * swipe moves a page.
 */
public class FolderPagedView extends ViewGroup {
    private final DeviceProfile profile;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private Folder mFolder;
    /**
     * Grid size shared by all pages; both stay at least 1.
     */
    private int mCountX = 1, mCountY = 1;
    private int mCurrentPage;
    private float mDownX, mLastX;
    private boolean mIsDragging;

    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        profile = Launcher.getLauncher(context).getDeviceProfile();
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Must be called before bindItems, which asks the folder to create each app's view.
     */
    void setFolder(Folder folder) {
        mFolder = folder;
    }

    /**
     * Lays the apps out in list order, numFolderColumns per row; a single page has only the
     * rows it needs.
     */
    public void bindItems(ArrayList<ShortcutInfo> items) {
        removeAllViews();
        InvariantDeviceProfile inv = profile.inv;
        int perPage = inv.numFolderColumns * inv.numFolderRows;
        mCountX = inv.numFolderColumns;
        // E.g. 4×4 grid: 6 apps give 2 rows, 20 apps give 4 rows on 2 pages, and no apps give 1
        // row on 1 page.
        mCountY = items.size() > perPage ? inv.numFolderRows
                : Math.max(1, (items.size() + mCountX - 1) / mCountX);
        int pages = Math.max(1, (items.size() + perPage - 1) / perPage);
        for (int i = 0; i < pages; i++) {
            CellLayout page = new CellLayout(getContext());
            page.setGridSize(mCountX, mCountY);
            addView(page);
        }
        for (int i = 0; i < items.size(); i++) {
            ShortcutInfo item = items.get(i);
            // Position within its page, filled row by row, e.g. app 18 lands on page 1 at column
            // 2, row 0.
            int pos = i % perPage;
            getPageAt(i / perPage).addViewToCellLayout(mFolder.createIcon(item), -1, (int) item.id,
                    new CellLayout.LayoutParams(pos % mCountX, pos / mCountX, 1, 1), true);
        }
        // Keeps the current page valid when the list shrinks.
        mCurrentPage = Math.min(mCurrentPage, pages - 1);
        // Before the first layout the width is 0; onLayout scrolls again with the real width.
        scrollTo(mCurrentPage * getWidth(), 0);
    }

    public CellLayout getPageAt(int index) {
        return (CellLayout) getChildAt(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size comes from the grid alone; the parent's measure specs are ignored.
        int w = mCountX * profile.folderCellWidthPx, h = mCountY * profile.folderCellHeightPx;
        int ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(ws, hs);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans from i to i + 1 widths, so scrolling by one width shows the next page.
            getChildAt(i).layout(i * w, 0, (i + 1) * w, b - t);
        }
        scrollTo(mCurrentPage * w, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getX();
            mIsDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 1
                && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            // Only with more than one page; the parent is then kept from taking the gesture.
            mIsDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mScroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                int max = (getChildCount() - 1) * getWidth();
                // Clamped to the pages, e.g. 3 pages of 300 px allow 0 to 600.
                scrollTo((int) Math.max(0, Math.min(max, getScrollX() + mLastX - ev.getX())), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A swipe over a quarter page turns the page that way; less springs back.
                float moved = mDownX - ev.getX();
                int page = mCurrentPage;
                // E.g. width 400: a 120 px swipe passes 100 and turns the page; 80 px springs
                // back.
                if (Math.abs(moved) > getWidth() / 4f) {
                    page += moved > 0 ? 1 : -1;
                }
                mCurrentPage = Math.max(0, Math.min(getChildCount() - 1, page));
                // The scroller runs from the current scroll to the page's start; computeScroll
                // applies it.
                mScroller.startScroll(getScrollX(), 0, mCurrentPage * getWidth() - getScrollX(), 0);
                mIsDragging = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
