/*
 * Forwards every touch to ScrollBar.handleTouch through an item touch listener, and draws the bar
 * after the children in dispatchDraw. The thumb position comes from RecyclerView's
 * computeVerticalScroll values. A drag maps the touch height to a row index of the
 * AlphabeticalAppsList passed to setApps, so without setApps a drag scrolls nothing.
 * setListPadding reserves the bar's width at the end edge, so the thumb does not overlap the
 * icons. The context must be a Launcher, since the constructor casts it.
 */
package com.java.launcher.allapps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.Utilities;

import java.util.List;

/**
 * A drawer list (a tab page or the search results) with a fast scroll bar at its end edge: drag
 * the thumb to jump through the rows, a bubble shows the section letter meanwhile.
 */
public class AllAppsRecyclerView extends RecyclerView {

    /** Container types reported for launch logging. */
    private static final int CONTAINER_ALL_APPS = 4;
    private static final int CONTAINER_PREDICTION = 7;
    private static final int CONTAINER_SEARCH_RESULT = 8;

    private final Launcher mLauncher;
    private final ScrollBar mScrollBar;
    /**
     * A copy of the panel background padding; draw keeps the popup bubble horizontally inside it.
     */
    private final Rect mBackgroundPadding = new Rect();
    /**
     * Null until setApps is called; getContainerType and scrollToFraction check for this.
     */
    private AlphabeticalAppsList mApps;

    public AllAppsRecyclerView(Context context) {
        this(context, null);
    }

    public AllAppsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllAppsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This cast fails unless the view is inflated with a Launcher as its context.
        mLauncher = (Launcher) context;
        mScrollBar = new ScrollBar();
        // Runs before the view has any size, so it only reads sizes and colours.
        mScrollBar.initThumb(context, getResources());
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Returning true takes the rest of the gesture from the list's own scrolling;
                // RecyclerView then sends the events to onTouchEvent below.
                return mScrollBar.handleTouch(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                // Later events of a captured gesture arrive here. The return value is not needed
                // because the listener already owns the gesture.
                mScrollBar.handleTouch(e);
            }
        });
    }

    public void setApps(AlphabeticalAppsList apps) {
        mApps = apps;
    }

    public ScrollBar getScrollBar() {
        return mScrollBar;
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }

    /**
     * Back to the top with the scroll bar at rest.
     */
    public void reset() {
        // Drops any drag in progress, so the next draw uses the inactive colour and hides the
        // popup.
        mScrollBar.mDragging = false;
        scrollToTop();
        invalidate();
    }

    public void onSearchResultsChanged() {
        scrollToTop();
    }

    /**
     * Creates and measures one icon before the first layout, so the list shows without delay.
     */
    public void preMeasureViews(AllAppsGridAdapter adapter) {
        // Building it through the adapter also attaches the click and focus listeners. The
        // measured holder goes into the recycled pool, where the first layout can take it instead
        // of inflating a new one.
        ViewHolder holder = adapter.createViewHolder(this, AlphabeticalAppsList.VIEW_TYPE_ICON);
        holder.itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        getRecycledViewPool().putRecycledView(holder);
    }

    /**
     * Keeps enough recycled icons for a screen of rows.
     */
    public void setNumAppsPerRow(DeviceProfile grid, int numAppsPerRow) {
        // Two rows more than allAppsNumRows. Example: 5 columns and 4 rows keep up to 5 × 6 = 30
        // icons.
        getRecycledViewPool().setMaxRecycledViews(AlphabeticalAppsList.VIEW_TYPE_ICON,
                numAppsPerRow * (grid.allAppsNumRows + 2));
    }

    public void updateBackgroundPadding(Rect padding) {
        mBackgroundPadding.set(padding);
    }

    /**
     * Width the scroll bar needs at the end edge.
     */
    public int getMaxScrollbarWidth() {
        // Example: type 0 at density 2 gives a 12 px thumb plus 2 × 8 px margin, 28 px in total.
        return mScrollBar.mThumbWidth + 2 * mScrollBar.mMargin;
    }

    /**
     * Sets the padding, adding room for the drawer's bars: the search bar (search results) or the
     * search and tab bars (tab pages) on top, the page dots and the navigation bar below.
     */
    public void setListPadding(DeviceProfile profile, int left, int top, int right, int bottom) {
        AllAppsContainerView container = mLauncher.getAppsView();
        if (container != null) {
            // The list with id apps_list_view gets only the search bar height; any other list gets
            // the tab and search bar height.
            top += getId() == R.id.apps_list_view ? container.getSearchBarHeight()
                    : container.getTabAndSearchBarHeight();
            bottom += profile.getTabIndicatorHeight();
        }
        // A full-screen drawer also adds the bottom window inset, so the last row isn't covered.
        if (profile.isAllAppsDrawerFullScreen) {
            bottom += mLauncher.getInsets().bottom;
        }
        // The end edge gets at least the scroll bar width, while a larger value passed in is kept.
        // In RTL that edge is the left one.
        if (Utilities.isRtl(getResources())) {
            left = Math.max(left, getMaxScrollbarWidth());
        } else {
            right = Math.max(right, getMaxScrollbarWidth());
        }
        setPadding(left, top, right, bottom);
    }

    public int getContainerType(View v) {
        // Without apps, every launch is reported as all apps.
        if (mApps == null) {
            return CONTAINER_ALL_APPS;
        }
        if (mApps.isSearching()) {
            return CONTAINER_SEARCH_RESULT;
        }
        int pos = getChildAdapterPosition(v);
        List<AlphabeticalAppsList.AdapterItem> items = mApps.getAdapterItems();
        // A position out of range, such as -1 for a view the adapter doesn't know, counts as all
        // apps.
        return pos >= 0 && pos < items.size() && items.get(pos).predicted
                ? CONTAINER_PREDICTION : CONTAINER_ALL_APPS;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the thumb and popup sit on top of the icons.
        super.dispatchDraw(canvas);
        mScrollBar.draw(canvas);
    }

    /**
     * The fast scroll bar. Its look follows the drawer setting (0 curved, 1 circle, 2 rounded
     * rectangle, 3 line) and colours: inactive while idle, active while dragged.
     */
    public class ScrollBar {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();
        private final Point mThumbOffset = new Point();
        private int mType;
        /**
         * Package-private, because getMaxScrollbarWidth reads it together with mMargin.
         */
        int mThumbWidth;
        private int mThumbHeight;
        int mMargin;
        private int mTouchInset;
        private int mPopupSize;
        private int mActiveColor;
        private int mInactiveColor;
        /**
         * Set by handleTouch and cleared by reset. It picks the active colour and allows the
         * popup.
         */
        boolean mDragging;
        /**
         * The section of the row the last drag jumped to; shown only while dragging.
         */
        private String mPopupSection;

        /**
         * Reads the scroll bar type, sizes and colours from the drawer settings.
         */
        public void initThumb(Context context, Resources res) {
            DeviceProfile profile = ((Launcher) context).getDeviceProfile();
            float d = res.getDisplayMetrics().density;
            mType = profile.fastScrollBarType;
            mThumbWidth = (int) (d * (mType == 1 ? 12 : mType == 2 ? 8 : mType == 3 ? 3 : 6));
            // The circle thumb is square; every other type is 48 dp tall.
            mThumbHeight = mType == 1 ? mThumbWidth : (int) (48 * d);
            mMargin = (int) (4 * d);
            mTouchInset = (int) (16 * d);
            mPopupSize = (int) (56 * d);
            mInactiveColor = profile.fastScrollbarInactiveColor;
            mActiveColor = profile.fastScrollbarActiveColor;
            mTextPaint.setTextSize(mPopupSize / 2f);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // Calls the outer view's invalidate, so the bar is redrawn with the new values.
            invalidate();
        }

        public void setThumbInactiveColor(int color) {
            mInactiveColor = color;
            invalidate();
        }

        public void setThumbActiveColor(int color) {
            mActiveColor = color;
            invalidate();
        }

        /**
         * Top-left corner of the thumb in the list's coordinates.
         */
        public Point getThumbOffset() {
            // Recomputed from the current scroll on each call, so the returned Point is shared and
            // changes with later calls.
            updateThumbOffset();
            return mThumbOffset;
        }

        public boolean isNearThumb(int x, int y) {
            if (!isShown()) {
                return false;
            }
            updateThumbOffset();
            // The hit box is the thumb grown by mTouchInset on every side. Example: at density 1,
            // a 6 px thumb at x = 1000 accepts x from 984 to 1022.
            return x >= mThumbOffset.x - mTouchInset && x <= mThumbOffset.x + mThumbWidth + mTouchInset
                    && y >= mThumbOffset.y - mTouchInset && y <= mThumbOffset.y + mThumbHeight + mTouchInset;
        }

        private boolean isShown() {
            // Hidden when disabled in the profile or when the content fits the view. A short list
            // then gets no bar, and downs near its spot start no drag.
            return mLauncher.getDeviceProfile().isEnabledFastScrollbar
                    && computeVerticalScrollRange() > computeVerticalScrollExtent();
        }

        private int getTrackLength() {
            // The distance the thumb's top can travel. It is negative when the view is shorter
            // than the thumb, which both callers clamp.
            return getHeight() - getPaddingTop() - getPaddingBottom() - mThumbHeight;
        }

        private void updateThumbOffset() {
            int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
            // Scroll offset over the scrollable range, capped at 1. Example: range 3000 and extent
            // 1000 leave 2000, so an offset of 500 gives 0.25.
            float fraction = range > 0 ? Math.min(1f, computeVerticalScrollOffset() / (float) range) : 0;
            // Placed mMargin from the end edge: the left edge in RTL, the right edge otherwise.
            mThumbOffset.x = Utilities.isRtl(getResources()) ? mMargin
                    : getWidth() - mMargin - mThumbWidth;
            // Example: a track of 800 at fraction 0.25 puts the thumb 200 px below the top
            // padding.
            mThumbOffset.y = getPaddingTop() + (int) (fraction * Math.max(0, getTrackLength()));
        }

        /**
         * Drags the thumb; returns true while the bar owns the gesture.
         */
        boolean handleTouch(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Only a down near a visible thumb starts a drag; any other gesture stays with
                    // the list.
                    mDragging = isNearThumb((int) ev.getX(), (int) ev.getY());
                    if (mDragging) {
                        // Keeps ancestors from taking over the gesture while the finger moves.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // Stops a running fling so it doesn't move the list away from the jump
                        // target.
                        stopScroll();
                        scrollToFraction(ev.getY());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDragging) {
                        scrollToFraction(ev.getY());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        mDragging = false;
                        invalidate();
                        // The up that ends a drag also reports true, so it is consumed as well.
                        return true;
                    }
                    break;
            }
            // True for every event of a drag, false otherwise.
            return mDragging;
        }

        /**
         * Scrolls to the row at the touch's place on the track.
         */
        private void scrollToFraction(float y) {
            if (mApps == null || mApps.getNumRows() == 0) {
                return;
            }
            // Measures the touch against the thumb's centre. Example: top padding 100, thumb 48
            // and track 800 give (524 − 100 − 24) / 800 = 0.5 for y = 524. The divisor is at least
            // 1, so an empty track can't divide by zero.
            float fraction = (y - getPaddingTop() - mThumbHeight / 2f) / Math.max(1, getTrackLength());
            fraction = Math.max(0f, Math.min(1f, fraction));
            // Example: 21 rows at fraction 0.5 give row round(0.5 × 20) = 10.
            int row = Math.round(fraction * (mApps.getNumRows() - 1));
            List<AlphabeticalAppsList.AdapterItem> items = mApps.getAdapterItems();
            int pos = 0;
            // Scans in order for the first item whose rowIndex isn't below the target row. It
            // stops at the last item, so pos always indexes the list.
            while (pos < items.size() - 1 && items.get(pos).rowIndex < row) {
                pos++;
            }
            mPopupSection = items.get(pos).sectionName;
            // Puts that item at the top. This only applies to a LinearLayoutManager, which the
            // grid manager extends.
            if (getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(pos, 0);
            }
            invalidate();
        }

        void draw(Canvas c) {
            if (!isShown()) {
                return;
            }
            updateThumbOffset();
            float x = mThumbOffset.x;
            float y = mThumbOffset.y;
            int color = mDragging ? mActiveColor : mInactiveColor;
            // The line type first draws a 2 px full-height track at 0x40 alpha behind the thumb.
            if (mType == 3) {
                mPaint.setColor(ColorUtils.setAlphaComponent(color, 0x40));
                float cx = x + mThumbWidth / 2f;
                c.drawRect(cx - 1, getPaddingTop(), cx + 1, getHeight() - getPaddingBottom(), mPaint);
            }
            mPaint.setColor(color);
            mRect.set(x, y, x + mThumbWidth, y + mThumbHeight);
            // No rounding for the line and a quarter of the width for the rounded rectangle. Every
            // other type uses half the width, which makes the square circle thumb a full circle.
            float radius = mType == 3 ? 0 : mType == 2 ? mThumbWidth / 4f : mThumbWidth / 2f;
            c.drawRoundRect(mRect, radius, radius, mPaint);
            if (mDragging && mPopupSection != null && !mPopupSection.isEmpty()) {
                boolean rtl = Utilities.isRtl(getResources());
                // The bubble sits mTouchInset beside the thumb on the list's side, then is kept
                // within the background padding.
                float px = rtl ? x + mThumbWidth + mTouchInset : x - mTouchInset - mPopupSize;
                px = Math.max(mBackgroundPadding.left,
                        Math.min(px, getWidth() - mBackgroundPadding.right - mPopupSize));
                // The bubble's bottom is at the thumb's centre, but never above the top of the
                // view.
                float py = Math.max(0, y + mThumbHeight / 2f - mPopupSize);
                mRect.set(px, py, px + mPopupSize, py + mPopupSize);
                c.drawRoundRect(mRect, mPopupSize / 2f, mPopupSize / 2f, mPaint);
                // Black text on a light fill (luminance above 0.5), white otherwise.
                mTextPaint.setColor(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
                // Shifting by half of descent plus ascent centres the glyphs in the bubble.
                c.drawText(mPopupSection, mRect.centerX(),
                        mRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
            }
        }
    }
}
