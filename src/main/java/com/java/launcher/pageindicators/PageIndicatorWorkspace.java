/*
 * Draws one tinted drawable marker per page, centred in the view, from the page count and scroll
 * fraction kept by the base class. The two marker drawables come from the icon stored in the
 * profile and are mutated, so tinting them here does not change other users of the same resource.
 * enabledIndicator must run before setIndicatorColor, because the latter tints both drawables; the
 * constructor calls them in that order.
 */
package com.java.launcher.pageindicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.DeviceAppsUtils;

/**
 * The dot indicator: one marker per page, the active page drawn with the active marker. Style 2
 * draws every page's marker; style 3 only the active one.
 */
public class PageIndicatorWorkspace extends PageIndicator {
    private Drawable mActive;
    private Drawable mInactive;
    private final int mMarkerSize;
    private final int mGap;

    public PageIndicatorWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Marker 8dp and gap 6dp converted to pixels; at density 2 they are 16 and 12.
        mMarkerSize = Math.round(8 * density);
        mGap = Math.round(6 * density);
        enabledIndicator();
    }

    /** Reloads the markers for the chosen icon and colour. */
    public void enabledIndicator() {
        mActive = ContextCompat.getDrawable(getContext(),
                DeviceAppsUtils.getActiveIndicatorIcon(profile.desktopIndicatorIcon)).mutate();
        mInactive = ContextCompat.getDrawable(getContext(),
                DeviceAppsUtils.getInactiveIndicatorIcon(profile.desktopIndicatorIcon)).mutate();
        setIndicatorColor();
    }

    public void setIndicatorColor() {
        int color = getIndicatorColor();
        mActive.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        mInactive.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean onlyActive = profile.desktopPageIndicatorIndex == PrefUtils.PAGE_INDICATOR_CIRCLE_ONE;
        int count = onlyActive ? 1 : mNumPages;
        // Example with 5 pages at density 2: total = 5*16 + 4*12 = 128, so in a 328-px wide view
        // left = 100.
        int total = count * mMarkerSize + (count - 1) * mGap;
        int left = (getWidth() - total) / 2;
        int top = (getHeight() - mMarkerSize) / 2;
        // The highlighted marker follows the scroll fraction, not mActivePage: fraction 0.6 with 5
        // pages gives round(2.4) = 2.
        int active = Math.round(mScrollFraction * (mNumPages - 1));
        for (int i = 0; i < count; i++) {
            // In the single-marker style the only marker drawn is always the active one.
            Drawable d = onlyActive || i == active ? mActive : mInactive;
            int x = left + i * (mMarkerSize + mGap);
            d.setBounds(x, top, x + mMarkerSize, top + mMarkerSize);
            d.draw(canvas);
        }
    }
}
