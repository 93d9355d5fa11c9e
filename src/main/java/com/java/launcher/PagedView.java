/*
 * Lays out full-size pages in a horizontal row and moves between them by dragging, flinging or
 * animated snaps. Pages are measured to the padded size and placed at a stride of page width plus
 * spacing, which getScrollForPage mirrors to map a page index to a scroll offset. Touches are
 * taken once a horizontal drag passes the slop, then dragged with a bounded overscroll and snapped
 * on release through a Scroller. mScrollStep steps that Scroller and commits mNextPage to
 * mCurrentPage when it finishes. Every scrollTo updates the page indicator and the screenScrolled
 * hook, and subclasses hear the begin and end of each movement once.
 */
package com.java.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.java.launcher.pageindicators.PageIndicator;

/**
 * A horizontal pager: full-size pages side by side, swiped or flung from page to page, with a
 * page indicator following the scroll.
 */
public abstract class PagedView extends ViewGroup {
    private static final int PAGE_SNAP_DURATION = 550;
    /**
     * In dp per second, multiplied by density before it is compared with the tracker's pixel
     * velocity.
     */
    private static final int MIN_FLING_VELOCITY = 250;

    protected int mCurrentPage;
    /**
     * Target of a running snap, or -1 when none is pending.
     */
    private int mNextPage = -1;
    private int mPageSpacing;
    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final float mDensity;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mScrolling;
    private boolean mIsPageMoving;
    protected PageIndicator mPageIndicator;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator(2f));
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setPageSpacing(int pageSpacing) {
        mPageSpacing = pageSpacing;
        requestLayout();
    }

    public void setPageIndicator(PageIndicator indicator) {
        mPageIndicator = indicator;
        if (indicator != null) {
            indicator.setMarkersCount(getChildCount());
            indicator.setActiveMarker(mCurrentPage);
            indicator.setScroll(getScrollX(), getMaxScroll());
        }
    }

    public PageIndicator getPageIndicator() {
        return mPageIndicator;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getNextPage() {
        return mNextPage != -1 ? mNextPage : mCurrentPage;
    }

    public boolean isPageMoving() {
        return mIsPageMoving;
    }

    private int getPageWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getScrollForPage(int index) {
        // With a 1080 px page and 40 px spacing, page 2 starts at 2 × 1120 = 2240.
        return index * (getPageWidth() + mPageSpacing);
    }

    private int getMaxScroll() {
        // With no pages this is the scroll of page 0, that is 0, rather than a negative offset.
        return getScrollForPage(Math.max(0, getChildCount() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Every page gets exactly the padded size, whatever mode the parent passed. The max keeps
        // padding wider than the view from giving a negative size.
        int cw = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int ch = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cw, ch);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            // This stride matches getScrollForPage only because each page was measured to the full
            // page width.
            left += child.getMeasuredWidth() + mPageSpacing;
        }
        // After a resize the current page is realigned to its new offset. During a snap the
        // scroller owns the position and is left alone.
        if (mScroller.isFinished()) {
            scrollTo(getScrollForPage(mCurrentPage), 0);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(getChildCount());
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // With no pages left, min gives -1 and max turns it into 0.
        mCurrentPage = Math.max(0, Math.min(mCurrentPage, getChildCount() - 1));
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(getChildCount());
            mPageIndicator.setActiveMarker(mCurrentPage);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Drags, snap frames and jumps all pass through here, so the indicator and the hook follow
        // every kind of movement.
        super.scrollTo(x, y);
        if (mPageIndicator != null) {
            mPageIndicator.setScroll(x, getMaxScroll());
        }
        screenScrolled(x);
    }

    /** Hook for page transition effects and wallpaper scrolling. */
    protected void screenScrolled(int scrollX) {
    }

    /** Called once a new page is settled. */
    protected void notifyPageSwitched() {
        if (mPageIndicator != null) {
            mPageIndicator.setActiveMarker(mCurrentPage);
        }
    }

    protected void onPageBeginMoving() {
    }

    protected void onPageEndMoving() {
    }

    private void pageBeginMoving() {
        // The flag makes repeated begin calls during one movement fire the hook once.
        if (!mIsPageMoving) {
            mIsPageMoving = true;
            onPageBeginMoving();
        }
    }

    private void pageEndMoving() {
        if (mIsPageMoving) {
            mIsPageMoving = false;
            onPageEndMoving();
        }
    }

    /** One frame of a page snap; it runs on each animation frame, drawn or not, until the page settles. */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            // Posted on the animation timer instead of relying on computeScroll, so the snap
            // advances even when no redraw is requested.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
            }
            if (!mScroller.isFinished()) {
                postOnAnimation(this);
            } else if (mNextPage != -1) {
                mCurrentPage = mNextPage;
                mNextPage = -1;
                notifyPageSwitched();
                pageEndMoving();
            }
        }
    };

    public void setCurrentPage(int page) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // Jumps without animation. Clearing mNextPage stops a pending snap frame from committing
        // an older target.
        mCurrentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        mNextPage = -1;
        scrollTo(getScrollForPage(mCurrentPage), 0);
        notifyPageSwitched();
    }

    public void snapToPage(int page) {
        snapToPage(page, PAGE_SNAP_DURATION);
    }

    public void snapToPage(int page, int duration) {
        // Clamped to the valid range, so the fling code may pass one past either end.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        mNextPage = page;
        pageBeginMoving();
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // The delta is taken from the current scroll, so a snap started mid-drag continues from
        // where the finger left the page.
        int delta = getScrollForPage(page) - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
        // Removing the runnable first keeps a single frame loop running per snap.
        removeCallbacks(mScrollStep);
        postOnAnimation(mScrollStep);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                // A touch while a snap is still running counts as a drag at once, so the page can
                // be caught in motion.
                mScrolling = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                // The slop is measured from the down point, and the move must be more horizontal
                // than vertical, so vertical gestures still reach the children.
                if (!mScrolling && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mScrolling = true;
                    mLastX = ev.getX();
                    pageBeginMoving();
                    // Once the gesture becomes a page drag, the pages' own long presses must not
                    // fire.
                    cancelLongPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScrolling = false;
                break;
        }
        return mScrolling;
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).cancelLongPress();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    // When no child took the down event, moves arrive here directly, so the same
                    // slop test is run here to start the drag.
                    onInterceptTouchEvent(ev);
                }
                if (mScrolling) {
                    // Moving the finger left increases the scroll. The result is clamped to a
                    // third of a page past either end, for example -360 to max + 360 with a 1080
                    // px page.
                    int x = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(-getPageWidth() / 3, Math.min(x, getMaxScroll() + getPageWidth() / 3)), 0);
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mScrolling) {
                    // A unit of 1000 gives pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    // Rounds to the nearest page: a scroll of 1700 with a 1120 px stride gives
                    // 1.52, so page 2. The max avoids dividing by zero before the first measure.
                    int page = Math.round((float) getScrollX() / Math.max(1, getPageWidth() + mPageSpacing));
                    // With density 2.75 the threshold is 687.5 px/s. A faster leftward fling
                    // (negative velocity) goes to the page after the current one, a rightward one
                    // to the page before, whatever the nearest page is.
                    if (Math.abs(velocity) > MIN_FLING_VELOCITY * mDensity) {
                        page = velocity < 0 ? mCurrentPage + 1 : mCurrentPage - 1;
                    }
                    snapToPage(page);
                }
                mScrolling = false;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    // A cancelled drag returns to the page it started from.
                    snapToPage(mCurrentPage);
                }
                mScrolling = false;
                releaseVelocityTracker();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
