/*
 * Derives default grid counts and icon and text sizes from the smallest display size in dp,
 * replaces the grid and dock counts with any stored in preferences, and then builds one
 * DeviceProfile per orientation from the real display size. Afterwards it fans settings out: most
 * setters write the same value into both the landscape and the portrait profile so the two stay in
 * step, while the desktop grid and dock counts are kept on this object. The folder setters leave
 * folder sizes alone; calculateFolderWidthAndHeight recomputes them in both profiles.
 */
package com.java.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.java.launcher.config.FeatureFlags;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.DeviceAppsUtils;

/**
 * The device's grid and icon sizes, and its two DeviceProfiles (landscape and portrait). The
 * setters put a changed setting into both live profiles; the screens store it themselves.
 */
public class InvariantDeviceProfile {

    /**
     * The live grid; the default fields below keep the size-derived values that loadGrid falls
     * back to.
     */
    public int numRows;
    public int numColumns;
    public int defaultNumRows;
    public int defaultNumColumns;
    /**
     * Folder grid, at most 4 by 4 and never larger than the default desktop grid.
     */
    public int numFolderRows;
    public int numFolderColumns;
    /**
     * Live dock count; its default equals the default column count.
     */
    public int numHotseatIcons;
    public int defaultNumHotseatIcons;
    public int minAllAppsPredictionColumns = 4;
    /** Drawer columns; 0 lets the profile fit them to the width. */
    public float allAppsCols;
    /** Sizes in dp. */
    public float iconSize;
    /**
     * 12 dp on screens under 600 dp wide, otherwise 14.
     */
    public float iconTextSize;
    /**
     * Starts equal to iconSize.
     */
    public float hotseatIconSize;
    public float badgeTextSize;
    /** Icon bitmaps are this many px square. */
    public int iconBitmapSize;
    /** Density used to load app icons at iconBitmapSize. */
    public int fillResIconDpi;

    /**
     * Set once in the constructor; every setter here that touches a profile writes both, landscape
     * first.
     */
    public DeviceProfile landscapeProfile;
    public DeviceProfile portraitProfile;

    public InvariantDeviceProfile(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // The display metrics supply the density used for the px-to-dp conversions.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        Point smallestSize = new Point();
        Point largestSize = new Point();
        // The size range spans both rotations, so smallestSize holds the smallest width and
        // smallest height the window can have, and the defaults don't depend on the rotation at
        // start.
        display.getCurrentSizeRange(smallestSize, largestSize);
        // Pixels to dp: 1080 px at density 3.0 is 360 dp.
        float minWidthDps = smallestSize.x / dm.density;
        float minHeightDps = smallestSize.y / dm.density;

        // A 360 dp width falls in the middle band and gets 5 columns; under 360 gives 4, and 600
        // or more gives 6. Rows use 400 and 640 dp of height the same way, so a 360 by 640 dp size
        // gives 5 columns and 6 rows.
        defaultNumColumns = minWidthDps < 360 ? 4 : minWidthDps < 600 ? 5 : 6;
        defaultNumRows = minHeightDps < 400 ? 4 : minHeightDps < 640 ? 5 : 6;
        defaultNumHotseatIcons = defaultNumColumns;
        // The same width bands choose 48, 54 or 64 dp icons; the dock reuses the desktop icon size
        // and column count.
        iconSize = minWidthDps < 360 ? 48 : minWidthDps < 600 ? 54 : 64;
        hotseatIconSize = iconSize;
        iconTextSize = minWidthDps < 600 ? 12 : 14;
        badgeTextSize = 10;
        // Since the default counts are never below 4, both folder counts always come out as 4.
        numFolderColumns = Math.min(4, defaultNumColumns);
        numFolderRows = Math.min(4, defaultNumRows);
        // The drawer starts with the default column count rather than 0.
        allAppsCols = defaultNumColumns;

        // Runs after the defaults are set, because loadGrid uses them as fallbacks for missing
        // keys.
        loadGrid(context.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE));

        // The bitmap size comes from the default dp size, not from any stored icon size: 54 dp at
        // density 3.0 is about 162 px.
        iconBitmapSize = Utilities.pxFromDp(iconSize, dm);
        // For 162 px this picks 640 dpi, the first bucket whose 48 dp icon (192 px) is big enough.
        fillResIconDpi = getLauncherIconDensity(iconBitmapSize);

        Point realSize = new Point();
        // The real size includes the areas taken by system bars, unlike the size range above.
        display.getRealSize(realSize);
        int smallSide = Math.min(realSize.x, realSize.y);
        int largeSide = Math.max(realSize.x, realSize.y);
        // Landscape takes the long side as width and the short side as height, and portrait the
        // reverse. All fields above are set first, since both profiles receive this object.
        landscapeProfile = new DeviceProfile(context, this, smallestSize, largestSize,
                largeSide, smallSide, true);
        portraitProfile = new DeviceProfile(context, this, smallestSize, largestSize,
                smallSide, largeSide, false);
    }

    /** Reads the stored grid and dock counts, as at start and after a restore. */
    public void loadGrid(SharedPreferences prefs) {
        // Missing keys fall back to the defaults, and stored values are used as they are. Only the
        // counts on this object change, not the existing profiles.
        numColumns = prefs.getInt(PrefUtils.DESKTOP_GRID_COLUMN_NUMBER, defaultNumColumns);
        numRows = prefs.getInt(PrefUtils.DESKTOP_GRID_ROW_NUMBER, defaultNumRows);
        numHotseatIcons = prefs.getInt(PrefUtils.HOTSEAT_ICON_NUMBER, defaultNumHotseatIcons);
    }

    /** The smallest density whose 48dp icons are at least requiredSize px. */
    private static int getLauncherIconDensity(int requiredSize) {
        // Buckets are in rising order, so the first match is the smallest density that suffices.
        int[] densityBuckets = {DisplayMetrics.DENSITY_LOW, DisplayMetrics.DENSITY_MEDIUM,
                DisplayMetrics.DENSITY_TV, DisplayMetrics.DENSITY_HIGH,
                DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_XXHIGH,
                DisplayMetrics.DENSITY_XXXHIGH};
        for (int density : densityBuckets) {
            // Icon px at a density is 48 × density / 160: 480 dpi gives 144 px, too small for 162,
            // and 640 gives 192.
            if (48f * density / DisplayMetrics.DENSITY_DEFAULT >= requiredSize) {
                return density;
            }
        }
        // Sizes above 192 px still get the largest bucket.
        return DisplayMetrics.DENSITY_XXXHIGH;
    }

    private DeviceProfile[] profiles() {
        // A new array on each call, landscape then portrait; both are set by the constructor.
        return new DeviceProfile[]{landscapeProfile, portraitProfile};
    }

    // Desktop

    public void setDeskNumberCols(int cols) { numColumns = cols; }
    /**
     * Grid counts live on this object, so these two setters, like setNumHotseatIcons, leave both
     * profiles untouched.
     */
    public void setDeskNumberRows(int rows) { numRows = rows; }
    /**
     * The px size and its index are separate fields, so setting one leaves the other unchanged;
     * the same holds for each px and index pair below.
     */
    public void setDeskIconSizePx(int v) { for (DeviceProfile p : profiles()) p.iconSizePx = v; }
    public void setDeskIconSizeIndex(int v) { for (DeviceProfile p : profiles()) p.iconSizeIndex = v; }
    public void setDeskTextSizePx(int v) { for (DeviceProfile p : profiles()) p.iconTextSizePx = v; }
    public void setDeskTextSizeIndex(int v) { for (DeviceProfile p : profiles()) p.textSizeIndex = v; }
    public void setDeskTextColor(int v) { for (DeviceProfile p : profiles()) p.iconTextColor = v; }
    public void setDeskIndicatorColor(int v) { for (DeviceProfile p : profiles()) p.desktopIndicatorColor = v; }
    public void setDeskShowBackgroundShadow(boolean v) { for (DeviceProfile p : profiles()) p.isDesktopShowBackgroundShadow = v; }
    public void setDeskTransitionEffect(String v) { for (DeviceProfile p : profiles()) p.desktopTransitionEffect = v; }
    public void setPageIndicatorIndex(int v) { for (DeviceProfile p : profiles()) p.desktopPageIndicatorIndex = v; }
    public void setScrollingWallpaper(boolean v) { for (DeviceProfile p : profiles()) p.isScrollingWallpaper = v; }
    public void setIndicatorRandomColor(boolean v) { for (DeviceProfile p : profiles()) p.isIndicatorRandomColor = v; }
    public void setEnabledSearchBar(boolean v) { for (DeviceProfile p : profiles()) p.enabledSearchBar = v; }
    public void setEnabledGoogleNow(boolean v) { for (DeviceProfile p : profiles()) p.enabledGoogleNow = v; }
    public void setSearchBarStyle(int v) { for (DeviceProfile p : profiles()) p.searchBarStyle = v; }
    public void setSearchBarLogo(int v) { for (DeviceProfile p : profiles()) p.searchBarLogo = v; }
    public void setQsbColor(int v) { for (DeviceProfile p : profiles()) p.qsbColor = v; }

    /** Stores the padding label and the padding it stands for. */
    public void setDeskPaddingWidth(String label) {
        // The label is stored and then converted per profile with that profile passed in, so the
        // landscape and portrait widths are worked out separately.
        for (DeviceProfile p : profiles()) {
            p.desktopPadding = label;
            p.paddingWidth = DeviceAppsUtils.getDesktopPaddingValue(label, p);
        }
    }

    // Dock

    public void setNumHotseatIcons(int v) { numHotseatIcons = v; }
    public void setHotseatIconSizePx(int v) { for (DeviceProfile p : profiles()) p.hotseatIconSizePx = v; }
    public void setHotseatIconSizeIndex(int v) { for (DeviceProfile p : profiles()) p.hotseatIconSizeIndex = v; }
    public void setHotseatTextSizePx(int v) { for (DeviceProfile p : profiles()) p.hotseatIconTextSizePx = v; }
    public void setHotseatTextSizeIndex(int v) { for (DeviceProfile p : profiles()) p.hotseatTextSizeIndex = v; }
    public void setHotseatTextColor(int v) { for (DeviceProfile p : profiles()) p.hotseatTextColor = v; }
    /**
     * The normal, gradient and icon-shadow backgrounds are separate flags; enabling one here does
     * not clear the others.
     */
    public void setHotseatNormalBg(boolean v) { for (DeviceProfile p : profiles()) p.isHotseatNormalBackground = v; }
    public void setHotseatGradientBg(boolean v) { for (DeviceProfile p : profiles()) p.isHotseatGradientBackground = v; }
    public void setHotseatIconShadowBg(boolean v) { for (DeviceProfile p : profiles()) p.isHotseatIconShadowBackground = v; }
    public void setHotseatRandomBg(boolean v) { for (DeviceProfile p : profiles()) p.isHotseatRandomBg = v; }
    public void setHotseatShowLabel(boolean v) { for (DeviceProfile p : profiles()) p.isHotseatShowLabel = v; }
    public void setHotseatIconReflection(boolean v) { for (DeviceProfile p : profiles()) p.isHotseatIconReflection = v; }
    public void setHotseatNormalBgColor(int v) { for (DeviceProfile p : profiles()) p.hotseatNormalBgColor = v; }
    public void setHotseatOrientationIndex(int v) { for (DeviceProfile p : profiles()) p.hotseatOrientationIndex = v; }
    public void setHotseatIconGradientBg1(int v) { for (DeviceProfile p : profiles()) p.hotseatIconGradientBgColor1 = v; }
    public void setHotseatIconGradientBg2(int v) { for (DeviceProfile p : profiles()) p.hotseatIconGradientBgColor2 = v; }
    public void setEnabledDockBlur(boolean v) { for (DeviceProfile p : profiles()) p.isHotseatBlurBackground = v; }

    // Folders

    public void setFolderBackgroundIndex(int v) {
        // Values over 100 mean the N-preview style: 101 sets isFolderNPreview and 100 clears it,
        // and the flag is recomputed on every call.
        for (DeviceProfile p : profiles()) {
            p.folderBackgroundIndex = v;
            p.isFolderNPreview = v > 100;
        }
    }
    public void setFolderBorderColor(int v) { for (DeviceProfile p : profiles()) p.folderBorderColor = v; }
    public void setUseFolderBorder(boolean v) { for (DeviceProfile p : profiles()) p.useFolderBorder = v; }
    public void setFolderColor4All(boolean v) { for (DeviceProfile p : profiles()) p.useFolderColor4All = v; }
    public void setFolderGradientBackground(boolean v) { for (DeviceProfile p : profiles()) p.folderIconGradientBackground = v; }
    public void setFolderNormalBackground(boolean v) { for (DeviceProfile p : profiles()) p.folderIconNormalBackground = v; }
    public void setFolderGradientBgColor1(int v) { for (DeviceProfile p : profiles()) p.folderIconGradientBgColor1 = v; }
    public void setFolderGradientBgColor2(int v) { for (DeviceProfile p : profiles()) p.folderIconGradientBgColor2 = v; }
    public void setFolderIconPreview(int v) { for (DeviceProfile p : profiles()) p.folderIconPreview = v; }
    public void setFolderIconNPreview(int v) { for (DeviceProfile p : profiles()) p.folderIconNPreview = v; }
    public void setFolderIconTextColor(int v) { for (DeviceProfile p : profiles()) p.folderIconTextColor = v; }
    public void setFolderIconTextSizePx(int v) { for (DeviceProfile p : profiles()) p.folderIconTextSizePx = v; }
    public void setFolderIconTextSizeIndex(int v) { for (DeviceProfile p : profiles()) p.folderIconTextSizeIndex = v; }
    public void setFolderIconTextSingleLine(boolean v) { for (DeviceProfile p : profiles()) p.folderIconTextSingleLine = v; }
    public void setFolderOrientationIndex(int v) { for (DeviceProfile p : profiles()) p.folderOrientationIndex = v; }
    public void setInnerFolderIconSizePx(int v) { for (DeviceProfile p : profiles()) p.innerFolderIconSizePx = v; }
    public void setInnerFolderIconSizeIndex(int v) { for (DeviceProfile p : profiles()) p.innerFolderIconSizeIndex = v; }

    /** The folder window's colour (both fields read the same key). */
    public void setFolderWindowBgColor(int v) {
        // Both colour fields get the same value on each call, so after it they agree.
        for (DeviceProfile p : profiles()) {
            p.folderIconWindowBgColor = v;
            p.windowBackgroundColor = v;
        }
    }

    public void calculateFolderWidthAndHeight() {
        // None of the folder setters recomputes folder sizes; this does so for both profiles when
        // called.
        for (DeviceProfile p : profiles()) p.calculateFolderWidthAndHeight();
    }

    // Drawer

    public void setAllAppsNumCols(int v) { for (DeviceProfile p : profiles()) p.allAppsNumCols = v; }
    public void setAllAppsPaddingWidth(int v) { for (DeviceProfile p : profiles()) p.allAppsPaddingWidth = v; }
    /**
     * Setter names do not always match the profile fields: setAllAppsSortingIndex writes
     * allAppsSorting, setAllAppsListAnimation writes allAppsListAnimationIndex,
     * setTransformerEffect writes allAppsTransformEffect and setScrollbarType writes
     * fastScrollBarType.
     */
    public void setAllAppsSortingIndex(int v) { for (DeviceProfile p : profiles()) p.allAppsSorting = v; }
    public void setAllAppsTabStyle(int v) { for (DeviceProfile p : profiles()) p.allAppsTabStyle = v; }
    public void setAllAppsIndicatorColor(int v) { for (DeviceProfile p : profiles()) p.allAppsIndicatorColor = v; }
    public void setAllAppsTabsEnabled(boolean v) { for (DeviceProfile p : profiles()) p.isAllAppsTabsEnabled = v; }
    public void setAllAppsTextColor(int v) { for (DeviceProfile p : profiles()) p.allAppsTextColor = v; }
    public void setAllAppsTransition(int v) { for (DeviceProfile p : profiles()) p.allAppsTransition = v; }
    public void setAllAppsListAnimation(int v) { for (DeviceProfile p : profiles()) p.allAppsListAnimationIndex = v; }
    public void setAllAppsIconSizePx(int v) { for (DeviceProfile p : profiles()) p.allAppsIconSizePx = v; }
    public void setAllAppsIconSizeIndex(int v) { for (DeviceProfile p : profiles()) p.allAppsIconSizeIndex = v; }
    public void setAllAppsIconTextSizePx(int v) { for (DeviceProfile p : profiles()) p.allAppsIconTextSizePx = v; }
    public void setAllAppsIconTextSizeIndex(int v) { for (DeviceProfile p : profiles()) p.allAppsIconTextSizeIndex = v; }
    public void setAllAppsRadiusEnabled(boolean v) { for (DeviceProfile p : profiles()) p.isAllAppsRadiusEnabled = v; }
    public void setAllAppsNormalBackground(boolean v) { for (DeviceProfile p : profiles()) p.isAllAppsNormalBackground = v; }
    public void setAllAppsGradientBackground(boolean v) { for (DeviceProfile p : profiles()) p.isAllAppsGradientBackground = v; }
    public void setAllAppsNormalBgColor(int v) { for (DeviceProfile p : profiles()) p.allAppsNormalBgColor = v; }
    public void setAllAppsGradientBgColor1(int v) { for (DeviceProfile p : profiles()) p.allAppsGradientBgColor1 = v; }
    public void setAllAppsGradientBgColor2(int v) { for (DeviceProfile p : profiles()) p.allAppsGradientBgColor2 = v; }
    public void setAllAppsOrientationIndex(int v) { for (DeviceProfile p : profiles()) p.allAppsOrientationIndex = v; }
    public void setAllAppsDimNormal(boolean v) { for (DeviceProfile p : profiles()) p.isAllAppsDimNormal = v; }
    public void setAllAppsDimGradient(boolean v) { for (DeviceProfile p : profiles()) p.isAllAppsDimGradient = v; }
    /**
     * Goes through the profile's own setter rather than a direct field write.
     */
    public void setAllAppsDimNormalBgColor(int v) { for (DeviceProfile p : profiles()) p.setAllAppsDimNormalBgColor(v); }
    public void setAllAppsDimOrientationIndex(int v) { for (DeviceProfile p : profiles()) p.allAppsDimOrientationIndex = v; }
    /**
     * Dimming is switched by enabledDim, separately from the normal and gradient dim flags above.
     */
    public void setEnabledDim(boolean v) { for (DeviceProfile p : profiles()) p.enabledDim = v; }
    public void setEnabledDrawerBlur(boolean v) { for (DeviceProfile p : profiles()) p.isAllAppsBlurBackground = v; }
    public void setEnabledFastScrollbar(boolean v) { for (DeviceProfile p : profiles()) p.isEnabledFastScrollbar = v; }
    public void setFastScrollbarActiveColor(int v) { for (DeviceProfile p : profiles()) p.fastScrollbarActiveColor = v; }
    public void setFastScrollbarInactiveColor(int v) { for (DeviceProfile p : profiles()) p.fastScrollbarInactiveColor = v; }
    public void setScrollbarType(int v) { for (DeviceProfile p : profiles()) p.fastScrollBarType = v; }
    public void setFrequentlyRow(int v) { for (DeviceProfile p : profiles()) p.frequentlyRow = v; }
    public void setLatestAppsEnabled(boolean v) { for (DeviceProfile p : profiles()) p.isLatestAppsEnabled = v; }
    public void setTransformerEffect(int v) { for (DeviceProfile p : profiles()) p.allAppsTransformEffect = v; }
    public void setSwipeTransitionIndex(int v) { for (DeviceProfile p : profiles()) p.swipeTransitionIndex = v; }
    public void showSearchButton(boolean v) { for (DeviceProfile p : profiles()) p.showSearchButton = v; }

    public void setAllAppsDimGradientBgColor1(int v) {
        for (DeviceProfile p : profiles()) {
            p.allAppsDimGradientBgColor1 = v;
            // Each profile also keeps getRgbColor of the colour, recomputed here whenever the
            // colour changes.
            p.allAppsDimGradientNoAlphaColor1 = p.getRgbColor(v);
        }
    }

    public void setAllAppsDimGradientBgColor2(int v) {
        for (DeviceProfile p : profiles()) {
            p.allAppsDimGradientBgColor2 = v;
            // Same pairing for the second gradient colour.
            p.allAppsDimGradientNoAlphaColor2 = p.getRgbColor(v);
        }
    }

    /** With search on, the tabs are circles (as DeviceProfile.initConfig decides). */
    public void setAllAppsSearchEnabled(boolean v) {
        for (DeviceProfile p : profiles()) {
            p.isAllAppsSearchEnabled = v;
            if (v) {
                p.allAppsTabsMode = DeviceProfile.CIRCLE;
            } else {
                // With search off, the mode stored under ALL_APPS_TABS_MODE in the profile's
                // preferences comes back, or 0 when none is stored.
                p.allAppsTabsMode = p.preferences.getInt(PrefUtils.ALL_APPS_TABS_MODE, 0);
            }
            // isCircleTab follows the chosen mode in both branches, so with search off it is true
            // only when the stored mode is CIRCLE.
            p.isCircleTab = p.allAppsTabsMode == DeviceProfile.CIRCLE;
        }
    }

    /** Pull-up on the dock opens the drawer. */
    public void setSwipeHotseat(boolean v) {
        for (DeviceProfile p : profiles()) p.isSwipeHotseat = v;
        // Also sets a static flag shared by the whole process, so any code reading FeatureFlags
        // sees the change, not just these profiles.
        FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP = v;
    }

    // Look and feel

    public void setShowStatusBar(boolean v) { for (DeviceProfile p : profiles()) p.showStatusBar = v; }
    public void setEnabledStatusBar(boolean v) { for (DeviceProfile p : profiles()) p.enabledTransparentStatusBar = v; }
    public void setEnabledDarkStatusBar(boolean v) { for (DeviceProfile p : profiles()) p.darkStatusBarEnabled = v; }
    public void setStatusBarIndex(int v) { for (DeviceProfile p : profiles()) p.statusBarColorIndex = v; }
    /**
     * Writes the same field as setStatusBarIndex, so the two are interchangeable.
     */
    public void setStatusBarColorIndex(int v) { for (DeviceProfile p : profiles()) p.statusBarColorIndex = v; }
    public void setEnabledBlur(boolean v) { for (DeviceProfile p : profiles()) p.enabledBlur = v; }
    public void setBlurColor(int v) { for (DeviceProfile p : profiles()) p.blurColor = v; }
    public void setIconShape(int v) { for (DeviceProfile p : profiles()) p.iconShape = v; }
    public void setIconShapeColor(int v) { for (DeviceProfile p : profiles()) p.iconShapeColor = v; }
    public void setEnableIconApp(boolean v) { for (DeviceProfile p : profiles()) p.enableIconAppColor = v; }
    public void setUseIconPack(boolean v) { for (DeviceProfile p : profiles()) p.isUseIconPack = v; }
}
