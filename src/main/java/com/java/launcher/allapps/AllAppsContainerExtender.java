/*
 * Applies device-profile settings for layout, padding, background and visibility to the all-apps
 * drawer owned by an AllAppsContainerView. The constructor caches the launcher and profile from
 * that view. Most methods read flags from the shared profile and the launcher's window insets at
 * call time, then write layout params, paddings, drawables or visibility onto views fetched from
 * the container. Several methods walk every page of the container's ViewPager to push scrollbar,
 * background or refresh changes into each page. onSearchBarEnabled chains several of these updates
 * in a fixed order, and onClick sends taps on the keyboard button and the option image back to the
 * container.
 */
package com.java.launcher.allapps;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.config.FeatureFlags;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.AllAppsViewUtils;
import com.java.launcher.util.BackgroundUtils;
import com.java.launcher.util.FontTypefaceUtils;
import com.java.launcher.view.AllAppsSearchBarView;
import com.java.launcher.view.AllAppsSmartTabBarView;
import com.java.launcher.view.CustomTabProvider;
import com.java.lib.smarttab.SmartTabIndicationInterpolator;
import com.java.lib.smarttab.SmartTabLayout;

/**
 * Also serves as the click listener for the keyboard button and the option image. Every field is
 * assigned once, in the constructor.
 */
public class AllAppsContainerExtender implements View.OnClickListener {

    /**
     * Profile flags are read each time a method runs, so a changed flag takes effect only when the
     * matching init, set or update method is called again.
     */
    private DeviceProfile profile;
    private Launcher mLauncher;

    /**
     * Owner of every view this class changes; all view lookups go through its getters.
     */
    private AllAppsContainerView mContainerView;
    private Resources res;

    private InputMethodManager mInputManager;
    /**
     * Horizontal padding read once from resources and used for both the search bar and the tab
     * bar, so the two stay aligned.
     */
    private int mSearchTabPadding;

    /**
     * Builds the reveal and page background drawables from the same profile reference held here.
     */
    private BackgroundUtils backgroundUtils;

    /**
     * The view's launcher and profile fields must already be set, because they are read here; if
     * the view later reassigns those fields, this instance keeps the old references.
     */
    public AllAppsContainerExtender(AllAppsContainerView view) {
        this.mContainerView = view;
        mLauncher = view.mLauncher;
        profile = view.profile;
        backgroundUtils = new BackgroundUtils(profile, mLauncher);
        res = mLauncher.getResources();
        mInputManager = (InputMethodManager) mLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchTabPadding = res.getDimensionPixelSize(R.dimen.search_tab_left_right_padding);
    }

    /**
     * Sets no padding itself: it asks each ViewPager page for a new layout pass so that the page
     * recomputes its own paddings.
     */
    public void initPadding() {

        ViewPager viewPager = mContainerView.getViewPager();
        if (viewPager != null) {

            if (viewPager.getChildCount() > 0) {
                int childCount = viewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {

                    // The cast assumes every ViewPager child is an AllAppsSmartTabContainerView;
                    // any other child type would throw ClassCastException here and in the other
                    // page loops.
                    AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView) viewPager.getChildAt(i);
                    if (containerView != null) {
                        containerView.requestLayout();
                    }
                }
            }
        }
    }

    /**
     * For each page, sets up the scrollbar thumb from the launcher's resources, then resets that
     * page's recycler view in the same iteration.
     */
    public void initScrollBar() {

        ViewPager viewPager = mContainerView.getViewPager();
        if (viewPager != null) {

            if (viewPager.getChildCount() > 0) {
                int childCount = viewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {

                    AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView) viewPager.getChildAt(i);
                    if (containerView != null) {
                        containerView.getAppsRecyclerView().getScrollBar().initThumb(mLauncher, mLauncher.getResources());
                        containerView.getAppsRecyclerView().reset();
                    }
                }
            }
        }
    }

    /**
     * Sets the thumb's color at rest (scrollBarColor) and while it is dragged (scrollBarPopupColor).
     */
    public void initScrollBarColor(int scrollBarColor, int scrollBarPopupColor) {

        ViewPager viewPager = mContainerView.getViewPager();
        if (viewPager != null) {

            if (viewPager.getChildCount() > 0) {
                int childCount = viewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {

                    AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView) viewPager.getChildAt(i);
                    if (containerView != null) {
                        containerView.getAppsRecyclerView().getScrollBar().setThumbInactiveColor(scrollBarColor);
                        containerView.getAppsRecyclerView().getScrollBar().setThumbActiveColor(scrollBarPopupColor);
                        // The refresh comes after both colors are set, so one refresh per page
                        // covers both changes.
                        containerView.refresh();
                    }
                }
            }
        }
    }

    /**
     * Sets the drawer's outer margins from the window insets. In landscape the top margin is the
     * top inset on every API level and device size, the sides come from the profile's background
     * padding, and the bottom is 0. In portrait the top and bottom margins are 0 and the sides
     * follow the left and right insets; for example, insets of 0 and 126 give a left margin of 0
     * and a right margin of 126.
     */
    public void initContainerViewLayout() {
        Rect insets = mLauncher.getInsets();
        boolean isLandscape = profile.isLandscape;
        boolean isTablet = profile.isTablet;
        boolean isLargeTablet = profile.isLargeTablet;

        if (isLandscape) {
            // The cast requires the container's parent to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainerView.getLayoutParams();

            if (Utilities.ATLEAST_MARSHMALLOW) {
                if (isLargeTablet || isTablet) {

                    if (profile.isAllAppsDrawerFullScreen) {
                        params.topMargin = insets.top;
                    } else {

                        params.topMargin = insets.top;
                    }
                } else {
                    params.topMargin = insets.top;
                }
            } else {
                params.topMargin = insets.top;
            }

            params.leftMargin = profile.backgroundPadding.left;
            params.rightMargin = profile.backgroundPadding.right;
            params.bottomMargin = 0;
            // Setting the changed params back on the view makes it request a new layout; changing
            // the params object alone would not.
            mContainerView.setLayoutParams(params);
        } else {

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainerView.getLayoutParams();
            params.topMargin = 0;
            params.topMargin = profile.isAllAppsDrawerFullScreen ? 0 : 0;

            params.leftMargin = insets.left;
            params.rightMargin = insets.right;

            if (profile.isAllAppsDrawerFullScreen) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = 0;
            }

            mContainerView.setLayoutParams(params);
        }
    }

    /**
     * Computes the padding of the reveal content view. A full-screen drawer gets zero on all
     * sides. Otherwise every side starts at container_bounds_inset and is scaled by device size,
     * the top inset is added in portrait, and the bottom inset is added last. setRevealBackground
     * reads this padding, so this method must run first.
     */
    public void setRevealContentViewPadding() {

        Rect revealViewPadding = new Rect(0, 0, 0, 0);

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        if (profile.isAllAppsDrawerFullScreen) {

            revealViewPadding.left = left;
            revealViewPadding.top = top;
            revealViewPadding.right = right;
            revealViewPadding.bottom = bottom;
        } else {

            int padding = res.getDimensionPixelSize(R.dimen.container_bounds_inset);
            left = padding;
            right = padding;
            top = padding;
            bottom = padding;

            // isTablet is tested first, so a profile with both isTablet and isLargeTablet set gets
            // the ×4 values. With an inset of 8 px a tablet gets 32 px on the sides and 16 px at
            // the bottom, and a large tablet gets 48 px and 24 px.
            if (profile.isTablet) {
                left = padding * 4;
                right = padding * 4;
                bottom = padding * 2;
            } else if (profile.isLargeTablet) {
                left = padding * 6;
                right = padding * 6;
                bottom = padding * 3;
            }

            // This branch only runs when the drawer is not full screen, so the top inset is added
            // only in portrait. With an 8 px base and a 24 px status inset, the top becomes 32 px
            // in portrait and 8 px in landscape.
            int insetTop = (profile.isAllAppsDrawerFullScreen || profile.isLandscape) ? 0 : mLauncher.getInsets().top;
            int insetBottom = profile.isAllAppsDrawerFullScreen ? 0 : mLauncher.getInsets().bottom;
            top = top + insetTop;

            // With tabs enabled the size-based bottom padding is kept
            if (!profile.isAllAppsTabsEnabled) {
                // With tabs disabled, the size-based bottom value is replaced by the tab indicator
                // height whether or not search is enabled.
                if (profile.isAllAppsSearchEnabled) {

                    bottom = profile.isAllAppsDrawerFullScreen ? 0 : profile.getTabIndicatorHeight();
                } else {

                    bottom = profile.isAllAppsDrawerFullScreen ? 0 : profile.getTabIndicatorHeight();
                }
            }

            revealViewPadding.left = left;
            revealViewPadding.right = right;
            // The bottom inset is added on top of the computed bottom. For example, a 48 px
            // indicator plus a 48 px navigation inset gives 96 px.
            revealViewPadding.bottom = bottom + insetBottom;
            revealViewPadding.top = top;
        }

        mContainerView.getRevealContentView().setPadding(revealViewPadding.left, revealViewPadding.top, revealViewPadding.right, revealViewPadding.bottom);
    }

    /**
     * Wraps the chosen background in an InsetDrawable that uses the reveal content view's current
     * padding. If setRevealContentViewPadding has not run for the current profile, the inset uses
     * stale values.
     */
    public void setRevealBackground() {

        int iLeftPadding = mContainerView.getRevealContentView().getPaddingLeft();
        int iTopPadding = mContainerView.getRevealContentView().getPaddingTop();
        int iRightPadding = mContainerView.getRevealContentView().getPaddingRight();
        int iBottomPadding = mContainerView.getRevealContentView().getPaddingBottom();

        // In pull-up mode a drawable is built only when neither hotseat blur nor all-apps blur is
        // on. It is a plain GradientDrawable with rounded corners and no color set here.
        if (FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP) {

            if (!profile.isHotseatBlurBackground && !profile.isAllAppsBlurBackground) {

                GradientDrawable drawableBg = new GradientDrawable();
                drawableBg.setCornerRadius(mLauncher.getResources().getDimension(R.dimen.background_radius));

                InsetDrawable revealBackground = new InsetDrawable(drawableBg, iLeftPadding, iTopPadding, iRightPadding, iBottomPadding);

                mContainerView.setRevealDrawable(revealBackground);
                mContainerView.setBaseDrawable(drawableBg);
                // The reveal view gets the bare drawable, while the stored reveal drawable carries
                // the padding insets.
                mContainerView.getRevealView().setBackground(drawableBg);
            }
        } else {
            Drawable drawableBg;
            InsetDrawable revealBackground;
            // Picks the background by mode: a solid color, a gradient, an opaque blur color, or
            // transparent. Only the transparent fallback leaves the container's own background in
            // place.
            if (profile.isAllAppsNormalBackground) {

                drawableBg = backgroundUtils.generateNormalRevealBackgroundDrawable(profile.allAppsNormalBgColor);
                mContainerView.setBackground(null);
            } else if (profile.isAllAppsGradientBackground) {

                drawableBg = backgroundUtils.generateGradientRevealBackgroundDrawable();
                mContainerView.setBackground(null);
            } else if (profile.isAllAppsBlurBackground && !FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP) {

                // Forces full alpha so the blur color is drawn opaque; for example, 0x80FF0000
                // becomes 0xFFFF0000.
                int backgroundColor = ColorUtils.setAlphaComponent(profile.blurColor, 255);
                drawableBg = backgroundUtils.generateNormalRevealBackgroundDrawable(backgroundColor);

                mContainerView.setBackground(null);
            } else {

                drawableBg = new ColorDrawable(Color.TRANSPARENT);
            }

            revealBackground = new InsetDrawable(drawableBg, iLeftPadding, iTopPadding, iRightPadding, iBottomPadding);
            mContainerView.setRevealDrawable(revealBackground);
            mContainerView.setBaseDrawable(drawableBg);

            // The reveal view gets the inset drawable only when blur is off; with blur on, its
            // existing background is kept.
            if (FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP) {

                if (!profile.isAllAppsBlurBackground) {
                    mContainerView.getRevealView().setBackground(revealBackground);
                }
            } else {

                if (!profile.isAllAppsBlurBackground) {
                    mContainerView.getRevealView().setBackground(revealBackground);
                }
            }
        }
    }

    /**
     * Sizes the status bar view to full width and exactly the top inset, pinned to the top; for
     * example, a 24 px inset gives a 24 px tall strip. Visibility is then chosen from the search,
     * tabs, blur, orientation and full-screen flags.
     */
    public void initStatusBarViewLayout(View view) {
        Rect rect = mLauncher.getInsets();

        final FrameLayout.LayoutParams statusParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        statusParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        statusParams.height = rect.top;
        statusParams.gravity = Gravity.TOP;
        view.setLayoutParams(statusParams);

        // With neither search nor tabs enabled, the strip shows only when the drawer is full
        // screen and is removed from layout otherwise.
        if (!profile.isAllAppsSearchEnabled && !profile.isAllAppsTabsEnabled) {
            if (profile.isAllAppsDrawerFullScreen) {
                view.setVisibility(View.VISIBLE);
            } else {

                view.setVisibility(View.GONE);
            }
        } else {
            // With search or tabs enabled, the strip can show only below Marshmallow, without
            // blur, in portrait and full screen. Every other case uses GONE.
            if (!Utilities.ATLEAST_MARSHMALLOW && !profile.isAllAppsBlurBackground && !profile.isLandscape && profile.isAllAppsDrawerFullScreen) {
                if (mLauncher.isAllAppsVisible() && profile.isAllAppsDrawerFullScreen) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    if (FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP) {

                        // INVISIBLE hides the strip but keeps its space in the layout, unlike
                        // GONE.
                        view.setVisibility(View.INVISIBLE);
                    } else {

                        view.setVisibility(View.VISIBLE);
                    }
                }
            } else {

                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the navigation bar view. In landscape it is GONE. In portrait it is sized to the
     * bottom inset only when the drawer is full screen, and is otherwise GONE. It then sets the
     * view's background and the window's navigation bar color.
     */
    public void initNavBarLayout(View view) {

        if (profile.isLandscape) {

            view.setVisibility(View.GONE);
        } else {

            if (profile.isAllAppsDrawerFullScreen) {
                Rect insets = mLauncher.getInsets();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = insets.bottom;
                view.setLayoutParams(params);

                // In pull-up mode the full-screen bar is visible; otherwise it keeps its height
                // but stays invisible.
                if (FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP) {

                    view.setVisibility(View.VISIBLE);
                } else {

                    view.setVisibility(View.INVISIBLE);
                }
            } else {

                view.setVisibility(View.GONE);
            }
        }

        // The background color is set in every orientation, even when the view was just set to
        // GONE.
        if (profile.isAllAppsDrawerFullScreen) {

            int bgColor = ContextCompat.getColor(mLauncher, R.color.all_apps_navbar_color);
            view.setBackground(new ColorDrawable(bgColor));
        } else {

            view.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        // Window.setNavigationBarColor exists only from API 21. The profile color is used only
        // while all-apps is visible and full screen; every other case sets the bar transparent.
        if (Utilities.ATLEAST_LOLLIPOP) {
            if (mLauncher.isAllAppsVisible()) {
                if (profile.isAllAppsDrawerFullScreen) {
                    mLauncher.getWindow().setNavigationBarColor(profile.navigationBarColor);
                } else {
                    mLauncher.getWindow().setNavigationBarColor(Color.TRANSPARENT);
                }
            } else {
                mLauncher.getWindow().setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Places the search container. Only when neither tabs nor search are enabled does it get a
     * nonzero top margin, to clear the search bar height. The bottom margin is always 0.
     */
    public void initContainerSearchViewLayout(View view) {

        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        int searchBarHeight = mContainerView.getSearchBarHeight();

        Rect rect = mLauncher.getInsets();

        if (profile.isAllAppsDrawerFullScreen) {
            containerLayoutParams.topMargin = 0;
            if (!profile.isAllAppsTabsEnabled && !profile.isAllAppsSearchEnabled) {
                if (Utilities.ATLEAST_MARSHMALLOW) {

                    // On Marshmallow and later the status inset and the indicator height are both
                    // subtracted; for example, 168 − 24 − 48 = 96 px. Older versions use the full
                    // 168 px.
                    containerLayoutParams.topMargin = searchBarHeight - rect.top - profile.getTabIndicatorHeight();
                } else {

                    containerLayoutParams.topMargin = searchBarHeight;
                }
            }

            containerLayoutParams.bottomMargin = 0;
        } else {
            if (!profile.isAllAppsTabsEnabled && !profile.isAllAppsSearchEnabled) {

                // When not full screen, only the indicator height is subtracted; for example, 168
                // − 48 = 120 px.
                containerLayoutParams.topMargin = searchBarHeight - profile.getTabIndicatorHeight();
                containerLayoutParams.bottomMargin = 0;
            } else {

                containerLayoutParams.topMargin = 0;
                containerLayoutParams.bottomMargin = 0;
            }
        }

        view.setLayoutParams(containerLayoutParams);
    }

    /**
     * Pushes the ViewPager container below the combined tab and search bar height. In full-screen
     * mode this applies whatever the flags. When not full screen, it applies when exactly one of
     * tabs or search is enabled, and the top margin is 0 when neither is. When both are enabled
     * and the drawer is not full screen, no branch matches and the params are set back unchanged.
     */
    public void initViewPagerContainerLayout(View view) {
        FrameLayout.LayoutParams containerLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        int searchBarHeight = mContainerView.getTabAndSearchBarHeight();

        if (profile.isAllAppsDrawerFullScreen) {
            if (!profile.isAllAppsSearchEnabled && !profile.isAllAppsTabsEnabled) {

                containerLayoutParams.topMargin = searchBarHeight;
                containerLayoutParams.bottomMargin = 0;
            } else {

                containerLayoutParams.topMargin = searchBarHeight;
                containerLayoutParams.bottomMargin = 0;
            }
        } else {
            if (profile.isAllAppsTabsEnabled && !profile.isAllAppsSearchEnabled) {
                containerLayoutParams.topMargin = searchBarHeight;
                containerLayoutParams.bottomMargin = 0;

            } else if (!profile.isAllAppsTabsEnabled && profile.isAllAppsSearchEnabled) {
                containerLayoutParams.topMargin = searchBarHeight;
                containerLayoutParams.bottomMargin = 0;
            } else if (!profile.isAllAppsTabsEnabled && !profile.isAllAppsSearchEnabled) {
                containerLayoutParams.topMargin = 0;
                containerLayoutParams.bottomMargin = 0;

            }
        }

        view.setLayoutParams(containerLayoutParams);
    }

    public void setContentViewBackground(View view) {

        if (profile.isAllAppsBlurBackground) {

        }
    }

    /**
     * Pages get the card background from BackgroundUtils only when they scroll inside a card;
     * otherwise the pager's background is cleared.
     */
    public void setViewPagerBackground(ViewPager viewPager) {

        if (profile.isScrollingInsideCard) {

            viewPager.setBackground(backgroundUtils.getFragmentBackground());
        } else {
            viewPager.setBackground(null);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.fab_keyboard) {

            mContainerView.showSearchView();
        } else if (view.getId() == R.id.img_opt) {

            mContainerView.getAllAppsContainerService().showOptionView(view);
        }
    }

    /**
     * Runs the visibility pass before the styling pass.
     */
    public void setSmartTabStyleAndVisibility() {
        setAllAppTabVisibility();
        setSmartTabStyle();
    }

    /**
     * Hides the circle tab (keeping its space) when there is exactly one app group in a
     * full-screen drawer, and shows it otherwise. bringToFront then raises it above its siblings
     * in either case.
     */
    private void setCircleTabVisibility(View view) {
        if (mContainerView.getGroupApps().size() == 1 && profile.isAllAppsDrawerFullScreen) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        view.bringToFront();
    }

    /**
     * Sets the visibility of the tab bar, search bar and circle tab from the tabs and search
     * flags. If both flags are on, no branch runs and the current visibilities stay as they are.
     */
    public void setAllAppTabVisibility() {

        final View tabContainerView = mContainerView.getSmartTabBarView();
        final View smartTabLayout = mContainerView.getViewPagerTab();
        final SmartTabLayout circleTab = mContainerView.getCircleTab();
        final AllAppsSearchBarView searchBarView = mContainerView.getSearchBarContainerView();

        // Only the tab bar and search bar are null-checked; the tab layout and circle tab are
        // assumed present whenever those two exist.
        if (tabContainerView != null && searchBarView != null) {

            if (profile.isAllAppsTabsEnabled && !profile.isAllAppsSearchEnabled) {

                tabContainerView.setVisibility(View.VISIBLE);
                smartTabLayout.setVisibility(View.VISIBLE);

                // With tabs only, the search bar stays invisible but still takes its space, and
                // the circle tab is removed because the tab bar shows the pages.
                searchBarView.setVisibility(View.INVISIBLE);
                searchBarView.setArrowVisibility(true);
                searchBarView.setOptionVisibility(true);
                circleTab.setVisibility(View.GONE);
            } else if (!profile.isAllAppsTabsEnabled && profile.isAllAppsSearchEnabled) {

                searchBarView.setVisibility(View.VISIBLE);
                searchBarView.setArrowVisibility(false);
                searchBarView.setOptionVisibility(true);

                tabContainerView.setVisibility(View.GONE);
                // In pull-up mode the circle tab is always updated; otherwise it is updated only
                // while all-apps is visible, and its visibility stays unchanged while the drawer
                // is hidden.
                if (FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP) {
                    setCircleTabVisibility(circleTab);
                } else if (mLauncher.isAllAppsVisible()) {
                    setCircleTabVisibility(circleTab);
                }
            } else if (!profile.isAllAppsTabsEnabled && !profile.isAllAppsSearchEnabled) {

                tabContainerView.setVisibility(View.GONE);
                searchBarView.setVisibility(View.GONE);

                searchBarView.setArrowVisibility(true);
                searchBarView.setOptionVisibility(true);
                if (FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP) {
                    setCircleTabVisibility(circleTab);
                } else if (mLauncher.isAllAppsVisible()) {
                    setCircleTabVisibility(circleTab);
                }
            }
        }
    }

    /**
     * Styles both tab layouts from the profile. The top tab layout uses default text tabs, the
     * profile colors, text size and typeface, and an indicator whose thickness is
     * profile.marginTop. The circle tab uses a CustomTabProvider and a rounded indicator sized
     * from the tab indicator height.
     */
    public void setSmartTabStyle() {

        final SmartTabLayout viewPagerTab = mContainerView.getViewPagerTab();
        final Context context = mLauncher;
        viewPagerTab.setCustomTabView(null);
        viewPagerTab.setDefaultTabTextColor(profile.getColorStateTabs());
        viewPagerTab.setSelectedIndicatorColors(profile.allAppsIndicatorColor);
        viewPagerTab.tabViewTextSize = profile.allAppsTabsTextSizePx;
        viewPagerTab.getTabStrip().setIndicatorThickness(profile.marginTop);
        viewPagerTab.getTabStrip().setIndicatorGravity(0);
        viewPagerTab.getTabStrip().setIndicatorCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.padding_empty));

        int interpolation = profile.allAppsInterpolation;
        // An interpolation value of 0 selects SMART; every other value selects LINEAR. The same
        // rule is applied to the circle tab below.
        if (interpolation == 0) {

            viewPagerTab.setIndicationInterpolator(SmartTabIndicationInterpolator.SMART);
        } else {

            viewPagerTab.setIndicationInterpolator(SmartTabIndicationInterpolator.LINEAR);
        }

        final FrameLayout.LayoutParams tabStripLayoutParams = (FrameLayout.LayoutParams) viewPagerTab.getTabStrip().getLayoutParams();
        tabStripLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        viewPagerTab.getTabStrip().invalidate();

        // When no font index is stored, index 1 is used.
        int type = profile.preferences.getInt(PrefUtils.ALL_APPS_SPINNER_TABS_FONT_INDEX, 1);
        Typeface typeface = FontTypefaceUtils.getFont(context, type);
        viewPagerTab.typeface = typeface;

        SmartTabLayout circleTab = mContainerView.getCircleTab();

        // Integer division, so odd heights round down: an indicator of 48 px gives a radius of 24
        // and a corner of 12, and 49 px gives the same 24 and 12.
        int radius = profile.getTabIndicatorHeight() / 2;
        int cornerRadius = radius / 2;
        CustomTabProvider tabProvider = new CustomTabProvider(radius, radius, profile);

        circleTab.setCustomTabView(tabProvider);
        if (interpolation == 0) {
            circleTab.setIndicationInterpolator(SmartTabIndicationInterpolator.SMART);
        } else {
            circleTab.setIndicationInterpolator(SmartTabIndicationInterpolator.LINEAR);
        }

        final FrameLayout.LayoutParams circleTabStripLayoutParams = (FrameLayout.LayoutParams) circleTab.getTabStrip().getLayoutParams();
        circleTabStripLayoutParams.height = profile.getTabIndicatorHeight();
        circleTab.getTabStrip().setIndicatorGravity(2);
        circleTab.getTabStrip().setIndicatorThickness(radius);
        circleTab.setSelectedIndicatorColors(profile.allAppsIndicatorColor);
        circleTab.getTabStrip().setIndicatorCornerRadius(cornerRadius);
        circleTab.getTabStrip().invalidate();
        circleTab.invalidate();

    }

    /**
     * Sets the circle tab colors, then clears and repopulates its strip so that the tab views are
     * recreated after the new colors are set. If the circle tab is null, nothing happens.
     */
    public void updateCircleTabColor() {

        final SmartTabLayout circleTab = mContainerView.getCircleTab();
        if (circleTab != null) {
            circleTab.setDefaultTabTextColor(profile.getColorStateTabs());
            circleTab.setSelectedIndicatorColors(profile.allAppsIndicatorColor);
            circleTab.getTabStrip().removeAllViews();
            circleTab.populateTabStrip();
        }
    }

    /**
     * Same rebuild as updateCircleTabColor for the top tab layout, but without a null check.
     */
    public void updateSmartTabColor() {

        final SmartTabLayout viewPagerTab = mContainerView.getViewPagerTab();
        viewPagerTab.setDefaultTabTextColor(profile.getColorStateTabs());
        viewPagerTab.setSelectedIndicatorColors(profile.allAppsIndicatorColor);
        viewPagerTab.getTabStrip().removeAllViews();
        viewPagerTab.populateTabStrip();
    }

    public void setFloatingVisibility() {

        FloatingActionButton floatingActionButton = mContainerView.getBtnKeyboard();
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        int visibility = profile.showSearchButton ? View.VISIBLE : View.INVISIBLE;

        floatingActionButton.setVisibility(visibility);
    }

    public void updateFabColor() {

        int color = profile.fastScrollbarInactiveColor;
        // Keeps the RGB part of the inactive scrollbar color and replaces its alpha with 0x64 (100
        // of 255), so 0xFF3366CC becomes 0x643366CC for the pressed state.
        int textColor = color & 0x00ffffff | 0x64000000;
        // ColorStateList takes the first matching state set, and a pressed button is normally also
        // enabled. So the pressed entry comes first, else the enabled color would always match.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled}
        };

        int[] colors = new int[]{
                textColor,
                color
        };

        ColorStateList list = new ColorStateList(states, colors);

        FloatingActionButton floatingActionButton = mContainerView.getBtnKeyboard();
        floatingActionButton.setBackgroundTintList(list);
    }

    /**
     * Builds one tab-background drawable from the active all-apps background color, or from
     * transparent when card blur is on. That drawable is set on the tab bar, the search bar and,
     * from Marshmallow on, the status bar view; older versions give the status bar view light gray
     * instead.
     */
    public void setTabAndSearchBarBackground() {
        final View tabContainerView = mContainerView.getSmartTabBarView();
        final View viewPagerTab = mContainerView.getViewPagerTab();
        final AllAppsSearchBarView searchBarView = mContainerView.getSearchBarContainerView();
        final View statusBarView = mContainerView.getStatusBarView();

        Drawable drawable;
        BackgroundUtils backgroundUtils = new BackgroundUtils(profile, mLauncher);
        int backgroundColor = profile.getActiveAllAppsBackground();
        if (profile.isCardBlur()) {

            backgroundColor = Color.TRANSPARENT;
            drawable = backgroundUtils.generateNormalTabBackgroundDrawable(backgroundColor);
        } else {

            drawable = backgroundUtils.generateNormalTabBackgroundDrawable(backgroundColor);
        }

        // Only the tab bar is null-checked; the tab layout, search bar and status bar view must
        // exist.
        if (tabContainerView != null) {
            tabContainerView.setBackground(drawable);
        }
        viewPagerTab.setBackground(null);
        searchBarView.setBackground(drawable);
        if (Utilities.ATLEAST_MARSHMALLOW) {
            statusBarView.setBackground(drawable);
        } else {
            statusBarView.setBackground(new ColorDrawable(Color.LTGRAY));
        }
    }

    /**
     * Pins the tab bar to the top with the combined tab and search height. It places the circle
     * tab full width at the bottom, one indicator height tall and lifted by the bottom inset. For
     * example, with a 48 px indicator and a 48 px inset, the circle tab covers 48 to 96 px above
     * the bottom edge.
     */
    public void initIndicatorSmartTabLayout() {

        final View tabContainerView = mContainerView.getSmartTabBarView();
        final FrameLayout.LayoutParams tabLayoutParams = (FrameLayout.LayoutParams) tabContainerView.getLayoutParams();
        int tabHeight = mContainerView.getTabAndSearchBarHeight();
        int marginBottom = mLauncher.getInsets().bottom;
        tabLayoutParams.height = tabHeight;
        tabLayoutParams.gravity = Gravity.TOP;
        tabContainerView.setLayoutParams(tabLayoutParams);

        SmartTabLayout circleTab = mContainerView.getCircleTab();
        final FrameLayout.LayoutParams circleTabLayoutParams = (FrameLayout.LayoutParams) circleTab.getLayoutParams();
        circleTabLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        circleTabLayoutParams.height = profile.getTabIndicatorHeight();
        circleTabLayoutParams.gravity = Gravity.BOTTOM;
        circleTabLayoutParams.bottomMargin = marginBottom;
        circleTab.setLayoutParams(circleTabLayoutParams);
        circleTab.bringToFront();
    }

    /**
     * Hands the search container and the container's recycler view to AllAppsViewUtils, which does
     * the layout work.
     */
    public void setContainerSearchBackground() {

        View viewSearchContainer = mContainerView.getSearchContainerView();
        AllAppsRecyclerView searchRecyclerView = mContainerView.getAppsRecyclerView();

        AllAppsViewUtils.setRecyclerViewLayout(viewSearchContainer, searchRecyclerView, mLauncher);
    }

    /**
     * For each page, updates the background and paddings and then resets the shadow. After all
     * pages are done, it asks the container to rebuild its reveal background.
     */
    public void updateBackground() {

        ViewPager viewPager = mContainerView.getViewPager();
        if (viewPager != null) {

            if (viewPager.getChildCount() > 0) {
                int childCount = viewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {

                    AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView) viewPager.getChildAt(i);
                    if (containerView != null) {

                        containerView.updateBackgroundAndPaddings();
                        containerView.resetShadow();
                    }
                }
            }
        }

        mContainerView.setRevealBackground();
    }

    /**
     * Refreshes each ViewPager page; pages that getChildAt returns as null are skipped.
     */
    public void refreshAllApps() {

        ViewPager viewPager = mContainerView.getViewPager();
        if (viewPager != null) {

            if (viewPager.getChildCount() > 0) {
                int childCount = viewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {

                    AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView) viewPager.getChildAt(i);
                    if (containerView != null) {

                        containerView.refresh();
                    }
                }
            }
        }
    }

    /**
     * Reapplies everything a search-bar change touches, in order: insets, tab colors, page
     * refresh, page and reveal backgrounds, the container's background view, and finally the
     * circle tab colors.
     */
    public void onSearchBarEnabled() {
        mContainerView.onInsetChanged();
        updateSmartTabColor();
        refreshAllApps();
        updateBackground();
        mContainerView.setBackgroundView();
        updateCircleTabColor();
    }

    /**
     * Sets fab_margin on every side. Only a full-screen drawer adds the bottom inset to the bottom
     * margin; for example, a 16 px margin with a 48 px inset gives 64 px full screen and 16 px
     * otherwise.
     */
    public void initFabLayout() {
        FloatingActionButton fab = mContainerView.getBtnKeyboard();
        FrameLayout.LayoutParams fabLayoutParams = (FrameLayout.LayoutParams) fab.getLayoutParams();
        int fabMargin = mLauncher.getResources().getDimensionPixelSize(R.dimen.fab_margin);
        Rect rect = mLauncher.getInsets();
        int bottomMargin = fabMargin + rect.bottom;

        if (!profile.isAllAppsDrawerFullScreen) {
            bottomMargin = fabMargin;
        }

        fabLayoutParams.leftMargin = fabMargin;
        fabLayoutParams.rightMargin = fabMargin;
        fabLayoutParams.topMargin = fabMargin;
        fabLayoutParams.bottomMargin = bottomMargin;
        fab.setLayoutParams(fabLayoutParams);
    }

    /**
     * Pads the search bar and the tab bar with the same rule so that their contents line up.
     */
    public void setSearchBarOrTabBarPadding() {

        setSearchBarPadding();
        setSmartTabPadding();
    }

    /**
     * Pads the tab bar with mSearchTabPadding on the sides and 0 at the bottom. The top is the
     * status inset only for a full-screen drawer in portrait, and 0 in every other case.
     * setSearchBarPadding uses the same rule, and the two must stay in sync.
     */
    public void setSmartTabPadding() {

        AllAppsSmartTabBarView smartTabBarView = mContainerView.getSmartTabBarView();

        Rect searchBarContainerPadding = new Rect();

        Rect rect = mLauncher.getInsets();

        searchBarContainerPadding.left = mSearchTabPadding;
        searchBarContainerPadding.right = mSearchTabPadding;
        searchBarContainerPadding.bottom = 0;

        if (profile.isAllAppsDrawerFullScreen) {
            if (!profile.isLandscape) {
                searchBarContainerPadding.top = rect.top;
            } else {

                searchBarContainerPadding.top = 0;
            }
        } else {

            searchBarContainerPadding.top = 0;
        }

        smartTabBarView.setPadding(
                searchBarContainerPadding.left,
                searchBarContainerPadding.top,
                searchBarContainerPadding.right,
                searchBarContainerPadding.bottom);
    }

    /**
     * Applies the same padding rule as setSmartTabPadding to the search bar. It does nothing if
     * either the recycler view or the search bar is missing.
     */
    public void setSearchBarPadding() {

        AllAppsRecyclerView appsRecyclerView = mContainerView.getAppsRecyclerView();
        AllAppsSearchBarView searchBarContainerView = mContainerView.getSearchBarContainerView();

        if (appsRecyclerView != null
                && searchBarContainerView != null) {

            Rect searchBarContainerPadding = new Rect();

            Rect rect = mLauncher.getInsets();

            searchBarContainerPadding.left = mSearchTabPadding;
            searchBarContainerPadding.right = mSearchTabPadding;
            searchBarContainerPadding.bottom = 0;

            if (profile.isAllAppsDrawerFullScreen) {
                if (!profile.isLandscape) {
                    searchBarContainerPadding.top = rect.top;
                } else {

                    searchBarContainerPadding.top = 0;
                }
            } else {

                searchBarContainerPadding.top = 0;
            }

            searchBarContainerView.setSearchBarPadding(searchBarContainerPadding);
        }
    }

    /**
     * Returns the recycler view of the page at the pager's current item. The current item is used
     * as the child index, and the result is null when there is no pager or getChildAt finds no
     * child at that index.
     */
    public AllAppsRecyclerView getSelectedRecyclerView() {
        AllAppsRecyclerView allAppsRecyclerView = null;
        ViewPager viewPager = mContainerView.getViewPager();
        if (viewPager != null) {

            int index = viewPager.getCurrentItem();
            AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView) viewPager.getChildAt(index);
            if (containerView != null) {

                allAppsRecyclerView = containerView.getAppsRecyclerView();
            }
        }

        return allAppsRecyclerView;
    }
}
