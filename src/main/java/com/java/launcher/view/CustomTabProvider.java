/*
 * Builds each tab for a SmartTabLayout as a plain View with an oval GradientDrawable background.
 * The dot's size comes from the constructor's width and height, and its colour comes from the
 * DeviceProfile's drawer indicator colour. The tab layout calls createTabView once per pager page.
 * Each dot carries its page title as content description, so accessibility services still read a
 * name for it.
 */
package com.java.launcher.view;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.java.launcher.DeviceProfile;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Tabs drawn as small dots (one per page) in the drawer's indicator colour, faded; the tab
 * strip's indicator marks the selected one.
 */
public class CustomTabProvider implements SmartTabLayout.TabProvider {

    private final int mWidth;
    private final int mHeight;
    private final DeviceProfile mProfile;

    public CustomTabProvider(int width, int height, DeviceProfile profile) {
        mWidth = width;
        mHeight = height;
        mProfile = profile;
    }

    @Override
    public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
        View dot = new View(container.getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        // 0x60 replaces whatever alpha the profile colour has, so every dot has the same
        // translucency.
        shape.setColor(ColorUtils.setAlphaComponent(mProfile.allAppsIndicatorColor, 0x60));
        dot.setBackground(shape);
        dot.setContentDescription(adapter.getPageTitle(position));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, mHeight);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // Half the dot width on each side puts one full dot width between neighbours; for example,
        // width 12 gives 6 + 6 = 12 px between dots.
        lp.leftMargin = lp.rightMargin = mWidth / 2;
        dot.setLayoutParams(lp);
        return dot;
    }
}
