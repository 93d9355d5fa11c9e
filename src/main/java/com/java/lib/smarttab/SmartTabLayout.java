/*
 * Hosts a TabStrip inside a horizontal scroll view and keeps it in step with a ViewPager through
 * one page-change listener. setViewPager detaches the listener from any previous pager and empties
 * the strip. When the new pager has an adapter, it attaches the listener and builds the tabs. As
 * the pager scrolls, the strip receives the position and offset to move its indicator, and the
 * scroll view centres the matching tab. Text size and font must be set before the tabs are built;
 * text colours are also applied to existing tabs.
 */
package com.java.lib.smarttab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout.TabProvider;

/**
 * Tab strip bound to a ViewPager: one tab per page (a text tab, or a view from a TabProvider) and
 * an indicator that follows the pager. The drawer sets the text size, font, colours and the
 * indicator's thickness, gravity and corner radius at run time.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /** Text size of the default tabs, in pixels. */
    public int tabViewTextSize;
    /** Font of the default tabs (null: default font). */
    public Typeface typeface;

    private final TabStrip tabStrip;
    private final int tabPadding;
    private ViewPager viewPager;
    private TabProvider tabProvider;
    private ColorStateList tabTextColors;
    private int scrollState;

    /**
     * A single listener instance, so setViewPager removes exactly the listener it added.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // offset is the fraction, from 0 to 1, of the way toward page position + 1; both the
            // indicator and the scroll use it.
            tabStrip.onPageScrolled(position, offset);
            scrollToTab(position, offset);
        }

        @Override
        public void onPageSelected(int position) {
            // The selected state drives the tabs' state lists, such as a selected text colour.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            // During a drag or settle, onPageScrolled already moves the indicator, so only a
            // selection made while idle needs the snap here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageScrolled(position, 0);
                scrollToTab(position, 0);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to at least the scroll view's width, so the strip's
        // centre gravity centres a few tabs instead of leaving them at the left.
        setFillViewport(true);
        // Each default tab gets 16 dp of horizontal padding, and the default text size is 12 sp;
        // both are converted to pixels.
        tabPadding = (int) (16 * getResources().getDisplayMetrics().density);
        tabViewTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        tabStrip = new TabStrip(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public TabStrip getTabStrip() {
        return tabStrip;
    }

    public void setCustomTabView(TabProvider provider) {
        tabProvider = provider;
    }

    public void setDefaultTabTextColor(ColorStateList colors) {
        tabTextColors = colors;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(colors);
            }
        }
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Colours are picked by tab position, cycling; for example, two colours alternate between
        // even and odd tabs.
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    public void setIndicationInterpolator(SmartTabIndicationInterpolator interpolator) {
        tabStrip.interpolator = interpolator;
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        // The tabs are always rebuilt for the new pager, and passing null leaves the strip empty.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager != null && pager.getAdapter() != null) {
            pager.addOnPageChangeListener(pageListener);
            populateTabStrip();
        }
    }

    /**
     * Adds one tab per page of the pager's adapter (none before a pager is set); the strip is
     * expected to be empty.
     */
    public void populateTabStrip() {
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        // Selection and indicator start at the pager's current page, because onPageSelected does
        // not fire for the page already shown.
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A provider may return a view that is already in the strip; the getParent check below
            // keeps it from being added twice.
            View tab = tabProvider != null ? tabProvider.createTabView(tabStrip, i, adapter)
                    : createDefaultTabView(adapter.getPageTitle(i));
            final int position = i;
            // Each click listener captures its own final copy of the page index.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            if (tab.getParent() == null) {
                tabStrip.addView(tab);
            }
            tab.setSelected(i == current);
        }
        tabStrip.onPageScrolled(current, 0);
    }

    private TextView createDefaultTabView(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(title);
        tab.setSingleLine();
        // Size and font are read only here, so later changes to tabViewTextSize or typeface affect
        // only tabs built afterwards.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabViewTextSize);
        tab.setTypeface(typeface);
        if (tabTextColors != null) {
            tab.setTextColor(tabTextColors);
        }
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return tab;
    }

    /**
     * Keeps the selected tab (plus the pager offset) centred.
     */
    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Takes the tab's centre and shifts it by offset times the tab's width. For example, a tab
        // at 200 with width 100 and offset 0.5 gives 200 + 50 + 50 = 300, and the scroll x is 300
        // minus half the view width. HorizontalScrollView clamps the result to its scroll range.
        float x = tab.getLeft() + offset * tab.getWidth() + tab.getWidth() / 2f;
        scrollTo((int) (x - getWidth() / 2f), 0);
    }

    /**
     * The row of tabs; draws the indicator under the selected tab, sliding toward the next one as
     * the pager scrolls. Gravity: 0 bottom, 1 top, 2 centre.
     */
    public static class TabStrip extends LinearLayout {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private int thickness;
        private int gravity;
        private int cornerRadius;
        /**
         * Single default colour, used until setSelectedIndicatorColors replaces it.
         */
        int[] colors = {0xff33b5e5};
        SmartTabIndicationInterpolator interpolator = SmartTabIndicationInterpolator.SMART;
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, and without this call the indicator would
            // never be drawn.
            setWillNotDraw(false);
            setGravity(Gravity.CENTER);
            // Default thickness of 2 dp, in pixels.
            thickness = (int) (2 * getResources().getDisplayMetrics().density);
        }

        public void setIndicatorThickness(int thickness) {
            this.thickness = thickness;
            invalidate();
        }

        public void setIndicatorGravity(int gravity) {
            this.gravity = gravity;
            invalidate();
        }

        public void setIndicatorCornerRadius(int radius) {
            cornerRadius = radius;
            invalidate();
        }

        void onPageScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View selected = getChildAt(position);
            // Nothing is drawn before the tabs exist. An empty colour array is also rejected,
            // since the modulo below would otherwise divide by zero.
            if (selected == null || colors.length == 0) {
                return;
            }
            float left = selected.getLeft();
            float right = selected.getRight();
            float thick = thickness;
            int color = colors[position % colors.length];
            View next = getChildAt(position + 1);
            // Interpolates only while moving toward an existing next tab. The left and right edges
            // follow separate curves, so the indicator can stretch and shrink. For example, l =
            // 0.25 puts the left edge a quarter of the way from this tab's left to the next tab's
            // left.
            if (offset > 0f && next != null) {
                float l = interpolator.getLeftEdge(offset);
                float r = interpolator.getRightEdge(offset);
                left = l * next.getLeft() + (1f - l) * left;
                right = r * next.getRight() + (1f - r) * right;
                thick *= interpolator.getThickness(offset);
                // The colour blends linearly with the raw offset, toward the next position's
                // colour.
                color = ColorUtils.blendARGB(color, colors[(position + 1) % colors.length], offset);
            }
            // Gravity 1 pins the indicator to the top and 2 centres it vertically; any other
            // value, including the default 0, puts it at the bottom.
            float top = gravity == 1 ? 0 : gravity == 2 ? (getHeight() - thick) / 2f : getHeight() - thick;
            rect.set(left, top, right, top + thick);
            paint.setColor(color);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }
}
