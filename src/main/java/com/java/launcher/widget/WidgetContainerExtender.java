/*
 * Builds the rounded dark panel drawable that backs the widgets container's reveal animation. The
 * constructor reads the launcher and device profile from the container, so those fields must
 * already be set; setRevealBackground then insets the shape and hands it to the container and its
 * reveal view.
 */
package com.java.launcher.widget;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.v4.content.ContextCompat;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.util.BackgroundUtils;

public class WidgetContainerExtender {

    private WidgetsContainerView mContainerView;
    private Launcher mLauncher;
    private DeviceProfile profile;
    private BackgroundUtils backgroundUtils;

    public WidgetContainerExtender(WidgetsContainerView containerView) {
        mContainerView = containerView;
        this.mLauncher = mContainerView.mLauncher;
        profile = mContainerView.profile;
        backgroundUtils = new BackgroundUtils(profile, mLauncher);
    }

    public void setRevealBackground() {
        if (profile.allAppsTabsMode == 2) {

        }

        Rect p = mLauncher.getInsets();
        GradientDrawable rev = new GradientDrawable();
        rev.setCornerRadius(mLauncher.getResources().getDimension(R.dimen.background_radius));

        rev.setColor(ContextCompat.getColor(mLauncher, R.color.quantum_panel_bg_color_dark));

        int top = p.top;

        // Only the bottom edge adds profile padding to the system inset, e.g. inset 48 plus
        // padding 16 gives 64, while the top uses the system inset alone.
        int bottom = p.bottom + profile.backgroundPadding.bottom;

        InsetDrawable revealBackground = new InsetDrawable(rev, profile.backgroundPadding.left,
                top, profile.backgroundPadding.right, bottom);

        mContainerView.setRevealDrawable(revealBackground);
        // The base drawable is the uninset shape; the reveal drawable and the reveal view share
        // one InsetDrawable instance.
        mContainerView.setBaseDrawable(rev);
        mContainerView.getRevealView().setBackground(revealBackground);
    }
}
