/*
 * Applies the all-apps drawer's tab settings from DeviceProfile to a SmartTabLayout, its tab strip
 * and the container around it. Both tab methods branch on allAppsTabsMode. The value 2 takes its
 * own path, with a CustomTabProvider and a strip sized from the page indicator height. Every other
 * value uses text tabs whose colors, text size and font come from the profile. initSmartTabLayout
 * styles the indicator, setSmartTabBackground sets margins, heights and backgrounds, and
 * setRecyclerViewLayout picks a background drawable by view id.
 */
package com.java.launcher.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.allapps.AllAppsRecyclerView;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.view.CustomTabProvider;
import com.java.lib.smarttab.SmartTabIndicationInterpolator;
import com.java.lib.smarttab.SmartTabLayout;

public class AllAppsViewUtils {

    public static void initSmartTabLayout(DeviceProfile profile,
                                          Context context,
                                          SmartTabLayout mViewPagerTab) {
        int index = profile.allAppsTabsMode;
        
        // Any mode but 2 sets the custom tab view to null. This undoes a CustomTabProvider that a
        // mode-2 call may have installed earlier on this same layout.
        if (index != 2) {
            mViewPagerTab.setCustomTabView(null);

            mViewPagerTab.setDefaultTabTextColor(profile.getColorStateTabs());
            mViewPagerTab.setSelectedIndicatorColors(profile.allAppsIndicatorColor);
            mViewPagerTab.tabViewTextSize = profile.allAppsTabsTextSizePx;

            // Mode 0 takes its indicator thickness from profile.marginTop, with gravity 0 and the
            // padding_empty corner radius. Other modes besides 2 use the dedicated thickness and
            // corner radius dimensions with gravity 2.
            if (index == 0) {
                mViewPagerTab.getTabStrip().setIndicatorThickness(profile.marginTop);
                mViewPagerTab.getTabStrip().setIndicatorGravity(0);
                mViewPagerTab.getTabStrip().setIndicatorCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.padding_empty));
            } else {
                mViewPagerTab.getTabStrip().setIndicatorThickness(context.getResources().getDimensionPixelSize(R.dimen.all_apps_indicator_thickness));
                mViewPagerTab.getTabStrip().setIndicatorGravity(2);
                mViewPagerTab.getTabStrip().setIndicatorCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.all_apps_tabs_corner_radius));
            }

            int interpolIndex = profile.allAppsInterpolation;
            // An interpolation index of 0 selects SMART and any other value LINEAR. The mode-2
            // branch makes the same choice.
            if (interpolIndex == 0) {
                mViewPagerTab.setIndicationInterpolator(SmartTabIndicationInterpolator.SMART);
            } else {
                mViewPagerTab.setIndicationInterpolator(SmartTabIndicationInterpolator.LINEAR);
            }
            ((FrameLayout.LayoutParams) mViewPagerTab.getTabStrip().getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;
            mViewPagerTab.getTabStrip().invalidate();

            // The font index falls back to 1 when the preference was never stored.
            int font = profile.preferences.getInt(PrefUtils.ALL_APPS_SPINNER_TABS_FONT_INDEX, 1);
            mViewPagerTab.typeface = FontTypefaceUtils.getFont(context, font);

        } else {
            // Example: a page indicator height of 24 px gives a thickness of 12 px and a corner
            // radius of 6 px. The strip is made 24 px tall below, so the indicator fills half of
            // it.
            int indicatorThickness = profile.getPageIndicatorHeightPx() / 2;
            int indicatorCornerRadius = indicatorThickness / 2;

            CustomTabProvider tabProvider = new CustomTabProvider(indicatorThickness, indicatorThickness,
                    profile);
            mViewPagerTab.setCustomTabView(tabProvider);

            int interpolIndex = profile.allAppsInterpolation;
            if (interpolIndex == 0) {
                mViewPagerTab.setIndicationInterpolator(SmartTabIndicationInterpolator.SMART);
            } else {
                mViewPagerTab.setIndicationInterpolator(SmartTabIndicationInterpolator.LINEAR);
            }

            FrameLayout.LayoutParams stripParam = (FrameLayout.LayoutParams) mViewPagerTab.getTabStrip().getLayoutParams();
            stripParam.height = profile.getPageIndicatorHeightPx();
            mViewPagerTab.getTabStrip().setIndicatorGravity(2);
            mViewPagerTab.getTabStrip().setIndicatorThickness(indicatorThickness);
            mViewPagerTab.setSelectedIndicatorColors(profile.allAppsIndicatorColor);
            mViewPagerTab.getTabStrip().setIndicatorCornerRadius(indicatorCornerRadius);
            // Both the strip and the whole tab layout are invalidated so that the new provider and
            // indicator get drawn.
            mViewPagerTab.getTabStrip().invalidate();
            mViewPagerTab.invalidate();
        }
    }

    /**
     * Lays out the tab layout and tabContainer from the launcher's profile and insets, and applies
     * the tab layout's edited params once after all branches. tabContainer's layout params are
     * read whenever tabs are enabled, so it must be non-null then.
     */
    public static void setSmartTabBackground(Launcher mLauncher,
                                             Context context,
                                             SmartTabLayout mViewPagerTab,
                                             View tabContainer) {
        DeviceProfile profile = mLauncher.getDeviceProfile();
        int mode = profile.allAppsTabsMode;
        BackgroundUtils backgroundUtils = new BackgroundUtils(profile, context);
        Drawable tabsDrawable = backgroundUtils.generateNormalTabBackgroundDrawable(profile.allAppsTabsNormalBgColor);
        // The cast requires LinearLayout params. The top margin survives only in a full-screen
        // drawer with mode 2, and the side margins are zeroed only in a full-screen drawer.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mViewPagerTab.getLayoutParams();
        if (profile.isAllAppsDrawerFullScreen) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            if (mode != 2) {
                layoutParams.topMargin = 0;
            }
        } else {
            layoutParams.topMargin = 0;
        }

        // Mode 2 takes the profile's tab indicator height; other modes use the fixed
        // all_apps_tabs_height dimension.
        if (mode != 2) {
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.all_apps_tabs_height);
        } else {
            layoutParams.height = profile.getTabIndicatorHeight();
        }

        // Every pairing of the full-screen flag with mode 2 or not reaches one of the first four
        // branches. Each of them sets the container's bottom margin to the launcher's bottom
        // inset.
        if (profile.isAllAppsTabsEnabled) {
            //full screen
            if (profile.isAllAppsDrawerFullScreen && mode == 2) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
                params.bottomMargin = Utilities.ATLEAST_LOLLIPOP ? mLauncher.getInsets().bottom : mLauncher.getInsets().bottom;
                tabContainer.setLayoutParams(params);

            } else if(!profile.isAllAppsDrawerFullScreen && mode == 2) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
                params.bottomMargin = mLauncher.getInsets().bottom;
                tabContainer.setLayoutParams(params);

            } else if (!profile.isAllAppsDrawerFullScreen && mode != 2) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
                params.bottomMargin = profile.launcherType == 1 ? mLauncher.getInsets().bottom :
                        mLauncher.getInsets().bottom;

                tabContainer.setLayoutParams(params);

            } else if (profile.isAllAppsDrawerFullScreen && mode != 2) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
                params.bottomMargin = profile.launcherType == 1
                        ? mLauncher.getInsets().bottom :
                        mLauncher.getInsets().bottom;
                tabContainer.setLayoutParams(params);

            } else {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabContainer.getLayoutParams();
                params.topMargin = 0;
                tabContainer.setLayoutParams(params);
                if (profile.isLandscape) {
                    layoutParams.bottomMargin = 0;
                }
            }
        } else {
            // With tabs disabled, only the tab layout's bottom margin is reset; the container
            // keeps its margins.
            layoutParams.bottomMargin = 0;
        }
        mViewPagerTab.setLayoutParams(layoutParams);

        // Both drawer styles end alike: mode 2 clears the tab layout's background, and other modes
        // paint the container with the drawable built from allAppsTabsNormalBgColor. Nothing is
        // set when tabContainer is null.
        if (profile.isAllAppsDrawerFullScreen) {
            if (tabContainer != null) {
                if (mode == 2) {
                    mViewPagerTab.setBackground(null);
                } else {
                    tabContainer.setBackground(tabsDrawable);
                }
            }
        } else {
            if (tabContainer != null) {
                if (mode != 2) {
                    tabContainer.setBackground(tabsDrawable);
                } else {
                    mViewPagerTab.setBackground(null);
                }
            }
        }
    }

    /**
     * The view with id all_apps_search_container gets the search view drawable, and any other view
     * gets the fragment background. A fresh BackgroundUtils is built from the current profile on
     * each call.
     */
    public static void setRecyclerViewLayout(View view, AllAppsRecyclerView mAppsRecyclerView, Launcher launcher) {
        DeviceProfile profile = launcher.getDeviceProfile();
        BackgroundUtils backgroundUtils = new BackgroundUtils(profile, launcher);
        if (view.getId() == R.id.all_apps_search_container) {
            view.setBackground(backgroundUtils.getSearchViewDrawable());
        } else {
            view.setBackground(backgroundUtils.getFragmentBackground());
        }
    }
}
