package com.java.launcher.pageindicators;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;

/**
 * Base of the desktop page indicators: knows the number of pages, the active one and the scroll.
 */
public abstract class PageIndicator extends View {
    protected final DeviceProfile profile;
    protected int mNumPages = 1;
    protected int mActivePage;
    /** Scroll position as a fraction 0..1 of the total scroll. */
    protected float mScrollFraction;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        profile = Launcher.getLauncher(context).getDeviceProfile();
    }

    public void setScroll(int currentScroll, int totalScroll) {
        mScrollFraction = totalScroll <= 0 ? 0 : Math.max(0f, Math.min(1f, (float) currentScroll / totalScroll));
        invalidate();
    }

    public void setActiveMarker(int activePage) {
        mActivePage = activePage;
        invalidate();
    }

    public void setMarkersCount(int numMarkers) {
        mNumPages = Math.max(1, numMarkers);
        requestLayout();
        invalidate();
    }

    /** The indicator colour: the chosen one, or a random one when that setting is on. */
    protected int getIndicatorColor() {
        return profile.isIndicatorRandomColor ? profile.getRandomColor() : profile.desktopIndicatorColor;
    }
}
