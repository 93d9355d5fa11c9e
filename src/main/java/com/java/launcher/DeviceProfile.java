/*
 * Holds the layout metrics for one screen orientation and the user's appearance settings for the
 * launcher, and applies them to the workspace, hotseat, drop-target bar, page indicators and
 * overview panel. The constructor reads fixed dimensions from resources and derives icon, cell,
 * hotseat and folder sizes through updateAvailableDimensions and updateIconSize. It then loads the
 * saved preferences in initConfig, where stored pixel sizes override the computed defaults. layout
 * must follow updateInsets, since its margins read mInsets, and setWorkspaceLayout must run before
 * setHotseatLayout and setMarginPageIndicator, which read the paddingWorkspace it stores.
 * Wallpaper palette colors are filled on a background task and later read by the color lists,
 * random colors and drawer backgrounds.
 */
package com.java.launcher;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.graphics.Palette;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.config.FeatureFlags;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.shortcuts.ShortcutInfoCompat;
import com.java.launcher.util.BackgroundUtils;
import com.java.launcher.util.DeviceAppsUtils;
import com.java.launcher.util.FontTypefaceUtils;
import com.java.launcher.util.PreferenceUtils;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class DeviceProfile {

    public static final int ALL_APP_TAB_ID = 2;
    public static final int TOP_AND_LATEST_TAB_ID = 1;
    public static final int BASIC_TAB = 0;
    /**
     * SMART and THICKNESS, together with CIRCLE below, are the values the note on
     * fastScrollBarType lists for it. CIRCLE is also the allAppsTabsMode that initConfig forces
     * whenever drawer search is enabled.
     */
    public static final int SMART = 0;
    public static final int THICKNESS = 1;

    public static final int LINEAR = 1;
    public static final int CIRCLE = 2;
    /**
     * Each CLASS_ string is also the preference key that initConfig reads for the matching enabled
     * flag below, such as CLASS_SMS for enabledSMS. A missing key leaves the flag false.
     */
    public static String CLASS_SMS = "SMS";
    public static String CLASS_GMAIL = "GMAIL";
    public static String CLASS_K9 = "K9";
    public static String CLASS_PHONE = "DIALER";
    public static String CLASS_FACEBOOK = "FACEBOOK";
    public static String CLASS_WHATSAPP = "WHATSAPP";
    public static String CLASS_EMAIL = "EMAIL";
    public static String CLASS_LINE = "LINE";
    public static String CLASS_BBM = "BBM";
    public static String CLASS_GSMS = "GSMS";
    public static String CLASS_OUTLOOK = "OUTLOOK";
    public static String CLASS_SKYPE = "SKYPE";
    public static String CLASS_YAHOO = "YAHOO";
    /**
     * Badge corner positions stored in badgeLayoutPosition, which falls back to BADGE_RIGHT_TO_TOP
     * when no preference is saved.
     */
    public static int BADGE_LEFT_TO_TOP = 0;
    public static int BADGE_LEFT_TO_BOTTOM = 1;
    public static int BADGE_RIGHT_TO_BOTTOM = 2;
    public static int BADGE_RIGHT_TO_TOP = 3;
    //Drawer 
    public static int DRAWER_TYPE_RECYCLER_VIEW = 1;
    public static int DRAWER_TYPE_PAGED = 2;
    /**
     * Static, so every DeviceProfile instance shares it; getAllAppsViewType returns this value and
     * nothing in this class changes it.
     */
    public static int allAppsViewType = DRAWER_TYPE_RECYCLER_VIEW;
    public boolean enabledEmail = false;
    public boolean enabledGMail = false;
    public boolean enabledWhatsApp = false;
    public boolean enabledBBMApp = false;
    public boolean enabledDialer = false;
    public boolean enabledFacebook = false;
    public boolean enabledSMS = false;
    public boolean enabledGSMS = false;
    public boolean enabledK9 = false;
    public boolean enabledOutLook = false;
    public boolean enabledSkype = false;
    public boolean enabledLine = false;
    public boolean enabledYahoo = false;
    public boolean isRtl = false;
    /**
     * Upper bound on total horizontal workspace padding on tablets, as a fraction of the current
     * width; getWorkspacePadding caps the padding at width * 0.14, so a 1600 px wide screen gets
     * at most 224 px.
     */
    private static final float MAX_HORIZONTAL_PADDING_PERCENT = (float) 0.14;
    // Launcher
    public int launcherType = 0;
    // Icon sizes
    public int defaultIconSizePx = 0;
    /**
     * The *Index fields hold the position the user picked in a settings list, while the matching
     * *Px fields hold the saved pixel value; both are restored independently from preferences.
     */
    public int iconSizeIndex = PrefUtils.ICON_NORMAL;
    /**
     * Saved desktop icon size; when nothing is stored it equals defaultIconSizePx, which is
     * computed from inv.iconSize.
     */
    public int iconSizePx;
    public int iconTextSizePx;
    public int textSizeIndex = PrefUtils.TEXT_NORMAL;
    public int paddingWidthIndex = 0;
    public int iconDefaultTextSizePx;
    public int hotseatIconTextSizePx;
    public boolean iconTextSingleLine = true;
    public boolean iconTextShadow = true;
    public int iconTextColor;
    public boolean desktopShowSearchbar = true;
    public boolean isDesktopShowBackgroundShadow = true;
    public boolean isIndicatorRandomColor = false;
    public String desktopTransitionEffect = "none";
    public String desktopPadding = "Small";
    /**
     * desktopPadding is the text form that getDesktopPaddingValue maps to a multiplier for the
     * horizontal workspace and hotseat padding.
     */
    public int desktopPageIndicatorIndex = PrefUtils.PAGE_INDICATOR_LINE;
    public int paddingHeight = 1;
    // Cell sizes
    public int defaultHotseatIconSizePx;
    public int cellWidthPx;
    public int cellHeightPx;
    // Workspace
    public int desktopIndicatorColor;
    // Hotseat
    public int hotseatBarHeightPx;
    public boolean showStatusBar = true;
    public boolean enabledTransparentStatusBar = true;
    public int openAnimation = PrefUtils.OPEN_ANIM_SYSTEM;
    public boolean showVoiceSearchBar = false;
    public boolean enabledSearchBar = true;
    public int searchBarStyle = 1;
    public int searchBarLogo = 7;
    public int qsbColor = Color.WHITE;
    public boolean enabledGoogleNow = false;
    public int desktopIndicatorIcon = 0;
    public int badgeLayoutPosition = BADGE_RIGHT_TO_TOP;
    public boolean isNewAppEnabled = true;
    public boolean isUpdateAppEnabled = true;
    public int dominantColor = 0;
    // Folder
    public int innerFolderIconSizePx;
    public int innerFolderIconSizeIndex = PrefUtils.ICON_NORMAL;
    public int innerFolderCellWidthPx;
    public int innerFolderCellHeightPx;
    public int folderIconSizePx;
    public int folderIconTextSizePx;
    public int folderIconDefaultTextSizePx;
    public int folderIconTextSizeIndex = PrefUtils.TEXT_NORMAL;
    public int folderIconTextColor;
    public boolean folderIconTextSingleLine = true;
    public boolean folderIconGradientBackground = false;
    public boolean folderIconNormalBackground = true;
    /**
     * initConfig marks isFolderNPreview true when the restored index is above 100.
     */
    public int folderBackgroundIndex = 7;
    /**
     * Set to -edgeMarginPx by calculateFolderWidthAndHeight, so subtracting it twice in the folder
     * icon size formula enlarges the folder icon by two edge margins.
     */
    public int folderBackgroundOffset;
    public int folderDragSize;
    public int folderHotseatDragSize = 0;
    //New type of folder
    public boolean isFolderNPreview = false;
    // border for folder
    public int folderBorderColor;
    public boolean useFolderBorder = false;
    public int folderBorderWidth = 1;
    public boolean useFolderColor4All = false;
    public int iconDrawablePaddingPx;
    public int hotseatOrientationIndex = 0;
    public int allAppsOrientationIndex;
    public int allAppsDimOrientationIndex;
    public int folderOrientationIndex;
    //Hotseat
    public int hotseatIconSizePx;
    /**
     * -1 means the hotseat icon is drawn at hotseatIconSizePx; calculateHotseatBar resets it to -1
     * whenever it is not smaller than that size.
     */
    public int hotseatIconResizePx = -1;
    public int hotseatIconSizeIndex = PrefUtils.ICON_NORMAL;
    public int hotseatCellWidthPx;
    public int hotseatCellHeightPx;
    public int hotseatDefaultTextSizePx;
    public int hotseatTextColor;
    public int hotseatNormalBgColor;
    public float hotseatPaddingWidth = 2;
    public int hotseatPaddingIndex = 2;
    public int hotseatMenuPosition = 1;
    public int hotseatIconGradientBgColor1;
    public int hotseatIconGradientBgColor2;
    public int hotseatIconPositionAlphaColor1;
    public int hotseatIconPositionAlphaColor2;
    public boolean isHotseatGradientBackground = false;
    public boolean isHotseatPaletteGradientBackground = false;
    public boolean isHotseatIconShadowBackground = false;
    public boolean isHotseatNormalBackground = true;
    public boolean isHotseatIconReflection;
    public int hotseatBarHeightPreview;
    public boolean isHotseatBlurBackground = false;
    public int hotseatRadius = 100;
    public int hotseatSampling;
    public int hotseatTextSizeIndex = PrefUtils.TEXT_NORMAL;
    public boolean isHotseatShowLabel = false;
    public boolean isJustPreview = false;
    public boolean isHotseatRandomBg = false;
    public int hotseatDefaultRowNumber = 1;
    /**
     * Field initializers run in order, so this starts at hotseatDefaultRowNumber, that is 1, until
     * initConfig restores the saved row count.
     */
    public int hotseatRowNumber = hotseatDefaultRowNumber;
    public int hotseatFontHeight;
    public int defaultInnerFolderIconSizePx;
    public int folderIconPreviewPadding;
    public int defaultDimBgColor;
    // paddings
    public float paddingWidth;
    // All apps 
    public int allAppsNumPredictiveCols;
    public int allAppsDisTabsTextColor;
    public int allAppsTextColor;
    public int allAppsNormalBgColor;
    public int allAppsGradientBgColor1;
    public int allAppsGradientBgColor2;
    public int allAppsPositionAlphaColor1;
    public int allAppsPositionAlphaColor2;
    public int folderCellWidthPx;
    public int folderCellHeightPx;
    public int folderChildDrawablePaddingPx;
    public int folderIconWindowBgColor;
    public int folderIconGradientBgColor1;
    public int folderIconGradientBgColor2;
    public int folderIconPositionAlphaColor1;
    public int folderIconPositionAlphaColor2;
    public int folderIconPreview;
    public int folderIconNPreview;
    public int iconShape = 0;
    public int allAppsIndicatorColor;
    public int allAppsDimNormalBgColor;
    public int allAppsDimColorNoAlpha;
    public int allAppsDimGradientBgColor1;
    public int allAppsDimGradientBgColor2;
    public int allAppsDimGradientNoAlphaColor1;
    public int allAppsDimGradientNoAlphaColor2;
    //All apps icon effect
    public int allAppsTransformEffect = 0;
    public boolean isScrollingInsideCard = false;
    public boolean isShowFullScreenButton = true;
    public boolean isShowFilterButton = true;
    public boolean isShowLineHeader = false;
    public boolean isCircleTab = false;
    public int allAppsSorting = 0;
    public int allAppsListAnimationIndex = 0;
    public int allAppsTransition = DeviceAppsUtils.SLIDE_UP_TRANSITION;
    public int allAppsTabsTextSizePx;
    public int allAppsTabsTextColor;
    public int allAppsTabsNormalBgColor;
    public int allAppsSearchNormalBgColor;
    public int allAppsSearchTextColor;
    public int statusBarColorIndex = 1;
    public int frequentlyRow = 1;
    //Possible values : 0(smart), 1(thickness), 2(circle)
    public int fastScrollBarType = 0;
    public boolean isAllAppsRadiusEnabled = true;
    public boolean needToLoadFrequentlyApp = false;
    public boolean darkStatusBarEnabled = false;
    public boolean showSearchButton = true;
    public boolean enabledBlur = false;
    public int shortcutColor = 0;
    public int screenWidth = 0;
    public int screenHeight = 0;
    public boolean hasSoftKey = false;
    public boolean applyIconPack = false;
    public int iconShapeColor = Color.WHITE;
    public int iconShapeAlpha = PrefUtils.ICON_SHAPE_ALPHA_DEFAULT;
    public boolean enableIconAppColor = false;
    public int badgeTextColor;
    public int badgeBorderColor;
    public int txtSearchHintColor;
    /**
     * Callbacks run at the end of layout when it is asked to notify; add and remove keep at most
     * one entry per listener, compared with equals.
     */
    private ArrayList<LauncherLayoutChangeListener> mListeners = new ArrayList<>();
    public int allAppsNumCols;
    public int allAppsNumRows;
    public int allAppsButtonVisualSize;
    /**
     * Taken from the min or max display size depending on orientation in the constructor, so they
     * describe the usable area for the current orientation.
     */
    public final int availableWidthPx;
    public final int availableHeightPx;
    private int desiredWorkspaceLeftRightMarginPx;
    // Workspace page
    public PagedView workspace;
    private float mCurrentOffset = .5f;
    public final int pageIndicatorHeightPx;
    public final int mTabIndicatorHeight;
    private final int pageIndicatorLandGutterLeftNavBarPx;
    private final int pageIndicatorLandWorkspaceOffsetPx;
    private final int pageIndicatorLandGutterRightNavBarPx;
    private final int defaultPageSpacingPx;
    private final int overviewModeMinIconZoneHeightPx;
    private final int overviewModeMaxIconZoneHeightPx;
    private final int overviewModeBarItemWidthPx;
    private final int overviewModeBarSpacerWidthPx;
    private final float overviewModeIconZoneRatio;
    private final float overviewModeScaleFactor;
    private final int topWorkspacePadding;
    // Hotseat
    private int hotseatLandGutterPx;
    /**
     * Computed in calculateHotseatBar from the resource percentage, limited so the shrunk
     * workspace still leaves room for the drop target bar and the spring-loaded bottom space.
     */
    public float workspaceSpringLoadShrinkFactor;
    public final int workspaceSpringLoadedBottomSpace;
    // Workspace icons
    public int iconDrawablePaddingOriginalPx;
    public int dropTargetBarSizePx;
    /**
     * Ratio of the drag view to the icon, above 1, computed in updateIconSize; the tablet branch
     * of getWorkspacePadding uses it to widen the gap between columns.
     */
    private float dragViewScale;
    /**
     * Shared scratch metrics that updateIconSize and getTextHeight overwrite for the current
     * desktop text size.
     */
    private Paint.FontMetrics fm;
    public boolean enabledDim;
    public int indicatorRadiusAllApps;
    private Context mContext;
    // Preference
    public SharedPreferences preferences;
    public InvariantDeviceProfile inv;
    Resources res;
    public final Rect defaultWidgetPadding;
    /**
     * Combined with isLandscape in isVerticalBarLayout; true only when the resource asks the
     * hotseat to move to the side in landscape.
     */
    public final boolean transposeLayoutWithOrientation;
    public final boolean isTablet;
    public final boolean isLargeTablet;
    public final boolean isPhone;
    public final boolean isLandscape;
    public boolean hasVerticalBarLayout;
    // Profile-specific properties
    public Rect mInsets = new Rect();
    public final int edgeMarginPx;
    public final int paddingSmall;
    public int badgeBorderSize;
    public int desktopSearchBarHeight;
    public int searchBarSpaceWidthPx;
    public int searchBarSpaceHeightPx;
    public String iconPackName = "none";
    public boolean isUseIconPack = false;
    public boolean isEnabledFastScrollbar = true;
    public boolean isAllAppsTabsEnabled = false;
    public boolean isAllAppsSearchEnabled = true;
    public boolean isAllAppsGradientBackground = false;
    public boolean isAllAppsBlurBackground = false;
    public boolean isAllAppsNormalBackground = true;
    public boolean isLatestAppsEnabled = true;
    public int allAppsTabStyle = 2;
    public boolean isAllAppsDimGradient;
    public boolean isAllAppsDrawerFullScreen = true;
    public boolean isAllAppsDimNormal = false;
    public int allAppsSearchTextSizePx;
    public int searchDefaultTextSizePx;
    public int blurColor;
    public int fastScrollbarActiveColor;
    public int fastScrollbarInactiveColor;
    /**
     * Set by the two-argument updateAppsViewNumCols to a smaller icon size when the saved icon
     * plus its margins would not fit a drawer cell, otherwise -1.
     */
    public int allAppsIconResizePx = -1;
    public int allAppsIconSizeIndex = PrefUtils.ICON_NORMAL;
    public int allAppsIconTextSizePx;
    public int allAppsIconTextSizeIndex = PrefUtils.TEXT_NORMAL;
    public int allAppsTabsMode = 0;
    public int allAppsInterpolation = 0;
    public int allAppsDefaultTabsTextSizePx;
    public int allAppsDefaultNumCols;
    public int swipeTransitionIndex;
    public boolean isSwipeHotseat;
    /**
     * recentColors is rebuilt by getRecentColors and appended to by setRecentColor; paletteColors
     * holds the wallpaper swatches found by generatePaletteColors and is handed out by reference.
     */
    private ArrayList<Integer> recentColors = new ArrayList<>();
    private ArrayList<Integer> paletteColors = new ArrayList<>();
    /**
     * colors has MAX_COLOR entries and randomColors MAX_RANDOM_COLOR entries;
     * generatePaletteColors puts the palette swatches first and fills the remaining slots from
     * fixed color lists.
     */
    private final int MAX_COLOR = 19;
    private final int MAX_RANDOM_COLOR = 7;
    public int[] colors = new int[MAX_COLOR];
    public int[] randomColors = new int[MAX_RANDOM_COLOR];
    private BackgroundUtils backgroundUtils;
    /**
     * Cached copy of the static wallpaper, created on first use by getBitmapScreen or replaced
     * through setBitmapScreen.
     */
    private Bitmap bitmapScreen;
    public final int heightPx;
    public final int widthPx;
    public PreferenceUtils utils;
    /**
     * backgroundPadding is sized once in the constructor from the device class and orientation;
     * recyclerPadding and settingPadding use the plain inset on every side.
     */
    public Rect backgroundPadding;
    public Rect recyclerPadding;

    public Rect settingPadding;
    public int allAppsDefaultPaddingWidth = 1;
    /**
     * Index of the drawer padding choice read by getPaddingLeftAndRight: 0, 1, 2 or anything
     * larger; it starts at 1 until initConfig restores the saved value.
     */
    public int allAppsPaddingWidth = allAppsDefaultPaddingWidth;
    public int allAppsRecyclerPaddingR = 0;
    public int allAppsRecyclerPaddingL = 0;
    public int allAppsRecyclerPaddingT = 0;
    public int allAppsRecyclerPaddingB = 0;
    
    /**
     * Fixed small spacing from resources, used as the margin on each side of a drawer icon and as
     * the padding added or substituted in getPaddingLeftAndRight.
     */
    public final int marginTop;
    
    public int defaultAllAppsIconTextSizePx;
    public int allAppsBadgeTextSizePx;
    public int defaultAllAppsIconSizePx;
    public int allAppsIconSizePx;
    
    public int badgeBackgroundColor;
    public int windowBackgroundColor;
    public int newAppBadgeColor;
    public int updateBadgeColor;
    
    public int navigationBarColor;
    public int allAppsBlurColor;
    public int hotseatBlurColor;

    /**
     * Null until setWorkspaceLayout stores the padding it applied, so getPaddingWorkspace and the
     * hotseat and qsb code that read it depend on that call having run.
     */
    private Rect paddingWorkspace;

    /**
     * Builds the profile in a fixed order: resources and preferences first, then the available
     * size for this orientation, then updateAvailableDimensions, computeAllAppsButtonSize and
     * initConfig. computeAllAppsButtonSize needs the hotseat icon size from updateIconSize, and
     * initConfig uses the default sizes computed there as fallbacks for missing preferences.
     */
    public DeviceProfile(Context context, InvariantDeviceProfile inv,
            Point minSize, Point maxSize,
            int width, int height, boolean isLandscape) {

        this.inv = inv;
        this.isLandscape = isLandscape;
        mContext = context;
        // Must be assigned before updateAvailableDimensions, because updateIconSize reads the
        // saved sizes from it.
        preferences = context.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        utils = new PreferenceUtils(context);
        backgroundUtils = new BackgroundUtils(this, context);
        res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        isTablet = res.getBoolean(R.bool.is_tablet);
        isLargeTablet = res.getBoolean(R.bool.is_large_tablet);
        // A phone here is any device whose resources flag neither tablet class.
        isPhone = !isTablet && !isLargeTablet;

        isRtl = Utilities.isRtl(res);
        transposeLayoutWithOrientation =
                res.getBoolean(R.bool.hotseat_transpose_layout_with_orientation);

        // Some more constants
        ComponentName cn = new ComponentName(context.getPackageName(),
                getClass().getName());
        defaultWidgetPadding = AppWidgetHostView.getDefaultPaddingForWidget(context, cn, null);

        edgeMarginPx = res.getDimensionPixelSize(R.dimen.dynamic_grid_edge_margin);
        marginTop = res.getDimensionPixelSize(R.dimen.padding_xsmall);
        paddingSmall = res.getDimensionPixelSize(R.dimen.padding_xxsmall);
        badgeBorderSize = res.getDimensionPixelSize(R.dimen.padding_xxxsmall);
        desktopSearchBarHeight = res.getDimensionPixelSize(R.dimen.desktop_search_bar_height);
        // Phones use two edge margins on each side of the workspace, for example 16 px when
        // edgeMarginPx is 8.
        desiredWorkspaceLeftRightMarginPx = 2 * edgeMarginPx;
        pageIndicatorHeightPx =
                res.getDimensionPixelSize(R.dimen.dynamic_grid_page_indicator_height);
        mTabIndicatorHeight =
                res.getDimensionPixelSize(R.dimen.tab_indicator_height);
                
        pageIndicatorLandGutterLeftNavBarPx =
                res.getDimensionPixelSize(R.dimen.dynamic_grid_page_indicator_gutter_width_left_nav_bar);
        pageIndicatorLandWorkspaceOffsetPx =
                res.getDimensionPixelSize(R.dimen.all_apps_caret_workspace_offset);
        pageIndicatorLandGutterRightNavBarPx =
                res.getDimensionPixelSize(R.dimen.dynamic_grid_page_indicator_gutter_width_right_nav_bar);
        defaultPageSpacingPx =
                res.getDimensionPixelSize(R.dimen.dynamic_grid_workspace_page_spacing);

        overviewModeMinIconZoneHeightPx = res.getDimensionPixelSize(
                R.dimen.dynamic_grid_overview_min_icon_zone_height);
        overviewModeMaxIconZoneHeightPx = res.getDimensionPixelSize(
                R.dimen.dynamic_grid_overview_max_icon_zone_height);
        overviewModeBarItemWidthPx = res.getDimensionPixelSize(
                R.dimen.dynamic_grid_overview_bar_item_width);
        overviewModeBarSpacerWidthPx = res.getDimensionPixelSize(
                R.dimen.dynamic_grid_overview_bar_spacer_width);
        // Resource percentages become fractions, so a value of 20 yields 0.2.
        overviewModeIconZoneRatio = res.getInteger(
                R.integer.config_dynamic_grid_overview_icon_zone_percentage) / 100f;
        overviewModeScaleFactor = res.getInteger(
                R.integer.config_dynamic_grid_overview_scale_percentage) / 100f;

        iconDrawablePaddingOriginalPx =
                res.getDimensionPixelSize(R.dimen.dynamic_grid_icon_drawable_padding);
        topWorkspacePadding =
                res.getDimensionPixelSize(R.dimen.dynamic_grid_workspace_top_padding);

        dropTargetBarSizePx = res.getDimensionPixelSize(R.dimen.dynamic_grid_drop_target_size);
        hotseatLandGutterPx = res.getDimensionPixelSize(R.dimen.dynamic_grid_hotseat_gutter_width);
        workspaceSpringLoadedBottomSpace = res.getDimensionPixelSize(
                R.dimen.dynamic_grid_min_spring_loaded_space);

        indicatorRadiusAllApps = res.getDimensionPixelSize(R.dimen.indicator_radius_all_apps);
        // The drawer background padding scales the base inset by device class. With an inset of 8,
        // a tablet gets 32 px left and right and 16 px at the bottom in portrait, and 96 px left
        // and right in landscape; a large tablet gets 48, 24 and 112. isTablet is tested first, so
        // a device flagged as both uses the tablet values.
        int inset = context.getResources().getDimensionPixelSize(R.dimen.container_bounds_inset);
        int paddingT = inset;
        int paddingR= inset;
        int paddingB= inset;
        int paddingL = inset;
        if (isTablet) {
            paddingL = inset * 4;
            paddingR = inset * 4;
            paddingB = inset * 2;
            if (isLandscape) {
                paddingL = inset * 12;
                paddingR = inset * 12;
            }
        } else if (isLargeTablet) {
            paddingL = inset * 6;
            paddingR = inset * 6;
            paddingB = inset * 3;
            if (isLandscape) {
                paddingL = inset * 14;
                paddingR = inset * 14;
            }
        } else if (isVerticalBarLayout()) {
            paddingL = inset * 12;
            paddingR = inset * 12;

        }
        backgroundPadding = new Rect(paddingL,paddingT,paddingR,paddingB);
        recyclerPadding = new Rect(inset,inset,inset,inset);
        settingPadding = new Rect(inset,inset,inset,inset);
        // Drawer text and icon sizes are set before updateAvailableDimensions, because
        // updateIconSize derives the default tab text size from allAppsIconTextSizePx.
        defaultAllAppsIconTextSizePx = Utilities.pxFromDp(inv.iconTextSize, dm);
        allAppsIconTextSizePx = preferences.getInt(PrefUtils.ALL_APPS_TEXT_SIZE_PX, defaultAllAppsIconTextSizePx);
        allAppsBadgeTextSizePx = Utilities.pxFromDp(inv.badgeTextSize, dm);
        defaultAllAppsIconSizePx = Utilities.pxFromDp(inv.iconSize, dm);
        allAppsIconSizePx  = preferences.getInt(PrefUtils.ALL_APPS_ICON_SIZE_PX, defaultAllAppsIconSizePx);
        widthPx = width;
        heightPx = height;
        // Landscape takes its width from the larger size and its height from the smaller one, and
        // portrait the reverse, so the available area matches the orientation this profile
        // describes.
        if (isLandscape) {
            availableWidthPx = maxSize.x;
            availableHeightPx = minSize.y;
        } else {
            availableWidthPx = minSize.x;
            availableHeightPx = maxSize.y;
        }

        updateAvailableDimensions(dm, res);

        computeAllAppsButtonSize(context);

        initConfig();

    }

    public void addLauncherLayoutChangedListener(LauncherLayoutChangeListener listener) {
        // Keeps at most one entry per listener, so repeated registration does not cause repeated
        // callbacks.
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }

    public void removeLauncherLayoutChangedListener(LauncherLayoutChangeListener listener) {
        if (mListeners.contains(listener))
            mListeners.remove(listener);
    }

    /**
     * The all-apps button is drawn smaller than a hotseat icon by a resource percentage; with a
     * 144 px hotseat icon and 25 percent padding the visual size becomes 144 * 0.75 = 108.
     */
    private void computeAllAppsButtonSize(Context context) {
        float padding = context.getResources().getInteger(
                R.integer.config_allAppsButtonPaddingPercent) / 100.0f;
        allAppsButtonVisualSize = (int) (hotseatIconSizePx * (1 - padding));
    }

    /**
     * Sizes cells in two passes. The first pass uses the normal drawable padding so that
     * cellHeightPx and the hotseat bar height are known; if all rows then exceed the height left
     * after workspace padding, for example 5 rows of 200 px against 950 px, the second pass
     * recomputes everything with zero padding between icon and label.
     */
    private void updateAvailableDimensions(DisplayMetrics dm, Resources res) {
        int drawablePadding = iconDrawablePaddingOriginalPx;
        updateIconSize(1f, drawablePadding, res, dm);
        float usedHeight = (cellHeightPx * inv.numRows);
        int maxHeight = (availableHeightPx - getTotalWorkspacePadding().y);
        if (usedHeight > maxHeight) {
            // Drop the drawable padding when the rows don't fit
            drawablePadding = 0;
        }
        updateIconSize(1f, drawablePadding, res, dm);
    }

    /**
     * Derives every icon, text and cell size from inv, then lets saved preferences override each
     * default. It ends by sizing the hotseat bar and the folder cells, and the defaults it stores
     * are reused later by initConfig.
     */
    private void updateIconSize(float scale, int iconDrawablePaddingPx, Resources res,
            DisplayMetrics dm) {
        defaultIconSizePx = (int) (Utilities.pxFromDp(inv.iconSize, dm) * scale);
        folderDragSize = defaultIconSizePx;
        iconSizePx = preferences.getInt(PrefUtils.DESKTOP_ICON_SIZE, defaultIconSizePx);
        iconTextColor  = preferences.getInt(PrefUtils.DESKTOP_TEXT_COLOR, Color.WHITE);
        iconDefaultTextSizePx = (int) (Utilities.pxFromSp(inv.iconTextSize, dm) * scale);
        iconTextSizePx = preferences.getInt(PrefUtils.DESKTOP_TEXT_SIZE, iconDefaultTextSizePx);
        hotseatDefaultTextSizePx = (int) (Utilities.pxFromSp(inv.iconTextSize, dm) * scale);
        hotseatIconTextSizePx = preferences.getInt(PrefUtils.HOTSEAT_TEXT_SIZE, hotseatDefaultTextSizePx);
        this.iconDrawablePaddingPx = iconDrawablePaddingPx;
        defaultHotseatIconSizePx = (int) (Utilities.pxFromDp(inv.hotseatIconSize, dm) * scale);
        hotseatIconSizePx = preferences.getInt(PrefUtils.HOTSEAT_ICON_SIZE_PX, defaultHotseatIconSizePx);
        searchBarSpaceWidthPx = Math.min(widthPx,
                res.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_max_width));
        searchBarSpaceHeightPx = getSearchBarTopOffset() +
                res.getDimensionPixelSize(R.dimen.dynamic_grid_search_bar_height);
        Paint textPaint = new Paint();
        textPaint.setTextSize(iconTextSizePx);
        fm = textPaint.getFontMetrics();
        // Text line height is the rounded-up span from top to bottom of the font metrics, where
        // top is negative; bottom 10.2 and top -38.1 give ceil(48.3) = 49.
        int textHeightPx = (int) Math.ceil(fm.bottom - fm.top);

        // A desktop cell is exactly one icon wide and tall enough for the icon, the drawable
        // padding and one line of text.
        cellWidthPx = iconSizePx;
        cellHeightPx = iconSizePx + this.iconDrawablePaddingPx + textHeightPx;

        // The drag view is scaleDps larger than the icon; with a 144 px icon and 12 px it gives
        // (144 + 12) / 144, about 1.083, in float division.
        final float scaleDps = res.getDimensionPixelSize(R.dimen.dragViewScale);
        dragViewScale = (iconSizePx + scaleDps) / iconSizePx;

        // Hotseat
        calculateHotseatBar();

        folderIconDefaultTextSizePx = iconDefaultTextSizePx;
        // Reads folderBackgroundOffset before calculateFolderWidthAndHeight assigns it below, so
        // the first pass uses 0 and yields iconSizePx, while the second pass from
        // updateAvailableDimensions uses -edgeMarginPx, turning 144 into 160 when edgeMarginPx is
        // 8.
        folderIconSizePx = iconSizePx - (folderBackgroundOffset * 2);
        defaultInnerFolderIconSizePx = defaultIconSizePx;
        innerFolderIconSizePx = preferences.getInt(PrefUtils.DESKTOP_FOLDER_ICON_SIZE, defaultInnerFolderIconSizePx);
        folderIconPreviewPadding = res.getDimensionPixelSize(R.dimen.folder_preview_padding);

        calculateFolderWidthAndHeight();

        //Set AllApps infos
        allAppsDefaultTabsTextSizePx = (int) (allAppsIconTextSizePx - (allAppsIconTextSizePx *0.1f));
        allAppsTabsTextSizePx = preferences.getInt(PrefUtils.ALL_APPS_TABS_TEXT_SIZE_PX, allAppsDefaultTabsTextSizePx);
        // Default drawer search text is 16 sp converted to pixels, then replaced by any saved
        // size.
        searchDefaultTextSizePx = (int) (Utilities.pxFromSp(16, dm) * scale);
        allAppsSearchTextSizePx = preferences.getInt(PrefUtils.ALL_APPS_SEARCH_TEXT_SIZE, searchDefaultTextSizePx);
    }

    /**
     * Passes the value and the current display metrics to Utilities.pxFromDp.
     */
    public int getWidthBorder(int value) {
        
        DisplayMetrics dm = res.getDisplayMetrics();
        return Utilities.pxFromDp(value, dm);
    }

    /**
     * Copies into the existing Rect, so holders of mInsets see the new values; the new insets take
     * effect in the layout only after layout runs again.
     */
    public void updateInsets(Rect insets) {
        mInsets.set(insets);
    }

    /**
     * Makes the predictive row as wide as the full grid, replacing the value the two-argument
     * overload computed.
     */
    public void updateAppsViewNumCols() {
        allAppsNumPredictiveCols = allAppsNumCols;
    }

    /**
     * Returns the drop target bar size as width and height. In a vertical bar layout it is a
     * column, dropTargetBarSizePx wide and the available height less two edge margins tall.
     * Otherwise the width is the available width less a side margin on each side.
     */
    public Point getSearchBarDimensForWidgetOpts() {
        if (isVerticalBarLayout()) {
            return new Point(dropTargetBarSizePx, availableHeightPx - 2 * edgeMarginPx);
        }
        int widthInPortrait;
        // On tablets the side margin is one edge margin plus an even share of the leftover width:
        // at 1600 px, a 16 px edge, 4 columns of 200 px gives (1600 - 32 - 800) / 10 = 76, so 92
        // px on each side.
        if (isTablet) {
            int width = getCurrentWidth();
            final int leftRightPadding = (width - 2 * edgeMarginPx -
                    inv.numColumns * cellWidthPx) / (2 * (inv.numColumns + 1));
            widthInPortrait = edgeMarginPx + leftRightPadding;
        } else {
            // Phones subtract the widget host's right padding from the workspace margin so the bar
            // lines up with widget content.
            widthInPortrait = desiredWorkspaceLeftRightMarginPx - defaultWidgetPadding.right;
        }
        return new Point(availableWidthPx - 2 * widthInPortrait, dropTargetBarSizePx);
    }

    /**
     * Cell size is the space left after workspace padding divided by the default grid counts, with
     * integer truncation: 1016 px over 5 columns gives 203.
     */
    public Point getCellSize() {
        Point result = new Point();
        Point padding = getTotalWorkspacePadding();
        result.x = calculateCellWidth(availableWidthPx - padding.x, inv.defaultNumColumns);
        result.y = calculateCellHeight(availableHeightPx - padding.y, inv.defaultNumRows);
        return result;
    }

    public Point getTotalWorkspacePadding() {
        Rect padding = getWorkspacePadding(null);
        return new Point(padding.left + padding.right, padding.top + padding.bottom);
    }

    /**
     * Fills recycle when given, otherwise a new Rect, so callers in a loop can avoid allocation.
     * Vertical bar layouts pad the side with the hotseat and the opposite side with the page
     * indicator gutter; portrait phones use fixed margins; portrait tablets spread the spare space
     * evenly.
     */
    public Rect getWorkspacePadding(Rect recycle) {
        Rect padding = recycle;
        if (padding == null) {
            padding = new Rect();
        }
        if (isVerticalBarLayout()) {
            // Pad the left and right of the workspace to ensure consistent spacing
            // between all icons

            if (mInsets.left > 0) { // Landscape Left
                padding.set(pageIndicatorLandGutterLeftNavBarPx + mInsets.left, 0,
                        hotseatBarHeightPx + hotseatLandGutterPx - mInsets.left, edgeMarginPx * 2);
            } else {
                padding.set(pageIndicatorLandGutterRightNavBarPx, 0,
                        hotseatBarHeightPx + hotseatLandGutterPx, edgeMarginPx * 2);
            }
        } else {
            // Bottom padding always reserves the hotseat bar and the page indicator.
            int paddingBottom = hotseatBarHeightPx + pageIndicatorHeightPx;
            if (isTablet) {
                // Tablet columns are separated by gaps of half the drag growth. With dragViewScale
                // 1.1, gapScale is 1.05; at 1600 px with 4 columns of 200 px the grid needs 800 +
                // 3 * 1.05 * 200 = 1430, leaving 170, under the 224 px cap, so each side gets 85.
                float gapScale = 1f + ((this.dragViewScale - 1f) / 2);
                int width = getCurrentWidth();
                int height = getCurrentHeight();
                int availablePaddingX = Math.max(0,
                        width - (int) (inv.defaultNumColumns * cellWidthPx
                                + (inv.defaultNumColumns - 1) * gapScale * cellWidthPx));

                availablePaddingX = (int) Math.min(
                        availablePaddingX, width * MAX_HORIZONTAL_PADDING_PERCENT);
                // Vertical slack reserves twice the rows' height and is split between top and
                // bottom; 2560 - 20 - 340 - 2 * 4 * 250 = 200 puts 100 px extra on each side, and
                // a negative result is clamped to 0.
                int availablePaddingY = Math.max(0,
                        height - topWorkspacePadding - paddingBottom
                                - (2 * inv.defaultNumRows * cellHeightPx));
                padding.set(availablePaddingX / 2,
                        topWorkspacePadding + availablePaddingY / 2,
                        availablePaddingX / 2,
                        paddingBottom + availablePaddingY / 2);
            } else {
                padding.set(desiredWorkspaceLeftRightMarginPx, topWorkspacePadding,
                        desiredWorkspaceLeftRightMarginPx, paddingBottom);
            }
        }
        return padding;
    }
    
    /**
     * Recomputes the folder icon size from the current icon size and folder offset, for use after
     * either changes.
     */
    public void initFolderIconSize() {

        folderIconSizePx = iconSizePx - (folderBackgroundOffset * 2);
    }

    /**
     * Restores every appearance setting from preferences and can be called again to refresh them.
     * It does not rerun the size calculations, so cell sizes, the hotseat bar height and folder
     * cells keep what updateIconSize computed; the *Default* size fields it uses as fallbacks must
     * already be set.
     */
    public void initConfig() {
        int defaultDimColor = ContextCompat.getColor(mContext, R.color.dim_normal_bg_color);
        int quantumTextColor = ContextCompat.getColor(mContext, R.color.search_text_color);
        int disTabTextColor = ContextCompat.getColor(mContext, R.color.default_dis_tab_text_color);
        int defaultBgColor = ContextCompat.getColor(mContext, R.color.default_bg_folder);
        int defaultHotseatBlurColor = ContextCompat.getColor(mContext, R.color.hotseat_blur_color);
        int colorAccent = ContextCompat.getColor(mContext, R.color.colorAccent);
        int primaryColor = ContextCompat.getColor(mContext, R.color.colorPrimaryDark);
        int allAppsColor = ContextCompat.getColor(mContext, R.color.all_apps_bg_color);
        // The default hotseat background is the drawer color with alpha 65 out of 255, so the
        // wallpaper shows through.
        int defaultHotseatBg = ColorUtils.setAlphaComponent(allAppsColor, 65);
        int fastScrollBarColor = ContextCompat.getColor(mContext, R.color.container_fastscroll_thumb_active_color);

        iconSizePx = preferences.getInt(PrefUtils.DESKTOP_ICON_SIZE, defaultIconSizePx);
        iconSizeIndex = preferences.getInt(PrefUtils.DESKTOP_ICON_SIZE_INDEX, iconSizeIndex);
        iconTextSizePx = preferences.getInt(PrefUtils.DESKTOP_TEXT_SIZE, iconDefaultTextSizePx);
        iconTextSingleLine = preferences.getBoolean(PrefUtils.DESKTOP_TEXT_SINGLE_LINE, true);
        iconTextShadow = preferences.getBoolean(PrefUtils.DESKTOP_TEXT_SHADOW, true);
        iconTextColor = preferences.getInt(PrefUtils.DESKTOP_TEXT_COLOR, Color.WHITE);
        textSizeIndex = preferences.getInt(PrefUtils.DESKTOP_TEXT_SIZE_POSITION, textSizeIndex);
        paddingWidth = DeviceAppsUtils.getDesktopPaddingValue(PrefUtils.DESKTOP_PADDING_WIDTH, preferences, this);
        paddingWidthIndex = preferences.getInt(PrefUtils.DESKTOP_PADDING_WIDTH_INDEX, 0);
        paddingHeight = preferences.getInt(PrefUtils.DESKTOP_PADDING_HEIGHT, 1);
        desktopTransitionEffect = preferences.getString(PrefUtils.DESKTOP_TRANSITION_EFFECT, desktopTransitionEffect);
        desktopShowSearchbar = preferences.getBoolean(PrefUtils.DESKTOP_SHOW_SEARCHBAR, true);
        // A missing key yields false here, not the field's initial true.
        isDesktopShowBackgroundShadow = preferences.getBoolean(PrefUtils.DESKTOP_IS_SHOW_BACKGROUND_SHADOW, false);
        // isScrollingWallpaper is declared further down, near isDimEnabled.
        isScrollingWallpaper = preferences.getBoolean(PrefUtils.DESKTOP_SCROLLING_WALLPAPER, true);
        desktopPadding = preferences.getString(PrefUtils.DESKTOP_PADDING_WIDTH, desktopPadding);
        desktopPageIndicatorIndex = preferences.getInt(PrefUtils.DESKTOP_PAGE_INDICATOR_INDEX, desktopPageIndicatorIndex);

        showStatusBar = preferences.getBoolean(PrefUtils.SHOW_STATUS_BAR, showStatusBar);
        enabledTransparentStatusBar = preferences.getBoolean(PrefUtils.ENABLED_STATUS_BAR_COLOR, enabledTransparentStatusBar);
        openAnimation = preferences.getInt(PrefUtils.DESKTOP_OPEN_ANIM, openAnimation);
        showVoiceSearchBar = preferences.getBoolean(PrefUtils.DESKTOP_SHOW_MIC_SEARCH_BAR, showVoiceSearchBar);
        enabledSearchBar = preferences.getBoolean(PrefUtils.DESKTOP_ENABLED_SEARCH_BAR, enabledSearchBar);
        searchBarStyle = preferences.getInt(PrefUtils.DESKTOP_SEARCH_BAR_STYLE, searchBarStyle);
        searchBarLogo = preferences.getInt(PrefUtils.DESKTOP_SEARCH_BAR_LOGO, searchBarLogo);
        qsbColor = preferences.getInt(PrefUtils.QSB_COLOR, qsbColor);

        // Below Marshmallow the fallback is false, but a saved value for the key still takes
        // precedence.
        if (!Utilities.ATLEAST_MARSHMALLOW) {
            enabledGoogleNow = false;
        }
        enabledGoogleNow = preferences.getBoolean(PrefUtils.DESKTOP_ENABLED_GOOGLE_NOW, enabledGoogleNow);

        folderIconTextSizePx = preferences.getInt(PrefUtils.DESKTOP_FOLDER_ICON_TEXT_SIZE, folderIconDefaultTextSizePx);
        folderIconTextSizeIndex = preferences.getInt(PrefUtils.DESKTOP_FOLDER_ICON_TEXT_SIZE_POSITION, folderIconTextSizeIndex);
        folderIconTextColor = preferences.getInt(PrefUtils.DESKTOP_FOLDER_ICON_TEXT_COLOR, Color.BLACK);
        windowBackgroundColor = preferences.getInt(PrefUtils.DESKTOP_WINDOW_FOLDER_BACKGROUND_COLOR, Color.WHITE);
        folderIconTextSingleLine = preferences.getBoolean(PrefUtils.DESKTOP_FOLDER_ICON_TEXT_SINGLE_LINE, true);
        folderIconGradientBackground = preferences.getBoolean(PrefUtils.DESKTOP_FOLDER_ICON_GRADIENT_BACKGROUND, false);
        folderIconNormalBackground = preferences.getBoolean(PrefUtils.DESKTOP_FOLDER_ICON_NORMAL_BACKGROUND, true);

        innerFolderIconSizePx = preferences.getInt(PrefUtils.DESKTOP_FOLDER_ICON_SIZE, defaultInnerFolderIconSizePx);

        innerFolderIconSizeIndex = preferences.getInt(PrefUtils.FOLDER_ICON_SIZE_INDEX, innerFolderIconSizeIndex);
        folderIconWindowBgColor = preferences.getInt(PrefUtils.DESKTOP_WINDOW_FOLDER_BACKGROUND_COLOR, defaultBgColor);
        folderIconGradientBgColor1 = preferences.getInt(PrefUtils.DESKTOP_FOLDER_ICON_GRADIENT_BG_COLOR1, Color.WHITE);
        folderIconGradientBgColor2 = preferences.getInt(PrefUtils.DESKTOP_FOLDER_ICON_GRADIENT_BG_COLOR2, 0);
        folderIconPreview = preferences.getInt(PrefUtils.DESKTOP_FOLDER_ICON_PREVIEW, 1);
        folderIconNPreview = preferences.getInt(PrefUtils.DESKTOP_FOLDER_ICON_N_PREVIEW, 0);
        useFolderBorder = preferences.getBoolean(PrefUtils.DESKTOP_USER_FOLDER_BORDER, useFolderBorder);
        folderBorderColor = preferences.getInt(PrefUtils.DESKTOP_FOLDER_BORDER_COLOR, colorAccent);
        
        folderBorderWidth = preferences.getInt(PrefUtils.DESKTOP_FOLDER_BORDER_WIDTH, folderBorderWidth);
        useFolderColor4All = preferences.getBoolean(PrefUtils.DESKTOP_FOLDER_COLOR_FOR_ALL, useFolderColor4All);
        folderOrientationIndex = preferences.getInt(PrefUtils.DESKTOP_FOLDER_ORIENTATION_INDEX, 0);

        folderBackgroundIndex = preferences.getInt(PrefUtils.FOLDER_BACKGROUND_INDEX, folderBackgroundIndex);
        // Folder background indexes above 100 select the N-style preview.
        isFolderNPreview = folderBackgroundIndex > 100;
        // disableColor serves as the default first color of the hotseat, drawer and dim gradients
        // below.
        int disableColor = utils.getDisableColor();
        hotseatPaddingWidth = DeviceAppsUtils.getDesktopPaddingValue(PrefUtils.HOTSEAT_PADDING_WIDTH, preferences, this);
        hotseatPaddingIndex = preferences.getInt(PrefUtils.HOTSEAT_PADDING_INDEX, hotseatPaddingIndex);
        hotseatTextColor = preferences.getInt(PrefUtils.HOTSEAT_TEXT_COLOR, ContextCompat.getColor(mContext, R.color.workspace_icon_text_color));
        hotseatMenuPosition = preferences.getInt(PrefUtils.HOTSEAT_MENU_POSITION, hotseatMenuPosition);
        hotseatIconTextSizePx = preferences.getInt(PrefUtils.HOTSEAT_TEXT_SIZE, hotseatDefaultTextSizePx);
        hotseatIconSizeIndex = preferences.getInt(PrefUtils.HOTSEAT_ICON_SIZE_INDEX, hotseatIconSizeIndex);
        hotseatTextSizeIndex = preferences.getInt(PrefUtils.HOTSEAT_TEXT_SIZE_POSITION, hotseatTextSizeIndex);

        hotseatNormalBgColor = preferences.getInt(PrefUtils.HOTSEAT_BACKGROUND_COLOR, defaultHotseatBg);
        hotseatIconGradientBgColor1 = preferences.getInt(PrefUtils.HOTSEAT_GRADIENT_BG_COLOR1, disableColor);
        hotseatIconGradientBgColor2 = preferences.getInt(PrefUtils.HOTSEAT_GRADIENT_BG_COLOR2, defaultDimColor);
        hotseatIconPositionAlphaColor1 = preferences.getInt(PrefUtils.HOTSEAT_ALPHA_COLOR1, 0);
        hotseatIconPositionAlphaColor2 = preferences.getInt(PrefUtils.HOTSEAT_ALPHA_COLOR2, 0);
        isHotseatGradientBackground = preferences.getBoolean(PrefUtils.HOTSEAT_IS_GRADIENT_BACKGROUND, false);
        isHotseatNormalBackground = preferences.getBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND, isHotseatNormalBackground);
        isHotseatPaletteGradientBackground = preferences.getBoolean(PrefUtils.HOTSEAT_IS_PALETTE_GRADIENT_BACKGROUND, false);
        isHotseatIconShadowBackground = preferences.getBoolean(PrefUtils.HOTSEAT_IS_ICON_SHADOW_BACKGROUND, false);
        hotseatOrientationIndex = preferences.getInt(PrefUtils.HOTSEAT_ORIENTATION_INDEX, 0);
        isHotseatBlurBackground = preferences.getBoolean(PrefUtils.LNF_DOCK_BLUR_ENABLED, isHotseatBlurBackground);
        hotseatRadius = preferences.getInt(PrefUtils.HOTSEAT_RADIUS, hotseatRadius);
        hotseatSampling = preferences.getInt(PrefUtils.HOTSEAT_SAMPLING, 3);
        isHotseatIconReflection = preferences.getBoolean(PrefUtils.HOTSEAT_IS_ICON_REFLECTION, false);
        isHotseatShowLabel = preferences.getBoolean(PrefUtils.HOTSEAT_IS_SHOW_LABEL, isHotseatShowLabel);
        isHotseatRandomBg = preferences.getBoolean(PrefUtils.HOTSEAT_IS_RANDOM_BG, isHotseatRandomBg);
        hotseatRowNumber = preferences.getInt(PrefUtils.HOTSEAT_ICON_ROW_NUMBER, hotseatDefaultRowNumber);
        blurColor = preferences.getInt(PrefUtils.LNF_BLUR_COLOR, defaultHotseatBlurColor);
        allAppsTextColor = preferences.getInt(PrefUtils.ALL_APPS_ICON_TEXT_COLOR, Color.BLACK);
        allAppsDisTabsTextColor = preferences.getInt(PrefUtils.ALL_APPS_DIS_TABS_TEXT_COLOR, disTabTextColor);
        allAppsTabsTextColor = preferences.getInt(PrefUtils.ALL_APPS_TABS_TEXT_COLOR, Color.DKGRAY);

        allAppsIconTextSizePx = preferences.getInt(PrefUtils.ALL_APPS_TEXT_SIZE_PX, defaultAllAppsIconTextSizePx);
        allAppsIconSizePx = preferences.getInt(PrefUtils.ALL_APPS_ICON_SIZE_PX, defaultAllAppsIconSizePx);
        isAllAppsGradientBackground = preferences.getBoolean(PrefUtils.ALL_APPS_IS_GRADIENT_BACKGROUND, false);
        isAllAppsBlurBackground = preferences.getBoolean(PrefUtils.LNF_DRAWER_BLUR_ENABLED, isAllAppsBlurBackground);
        isAllAppsNormalBackground = preferences.getBoolean(PrefUtils.ALL_APPS_IS_NORMAL_BACKGROUND, true);

        allAppsNormalBgColor = preferences.getInt(PrefUtils.ALL_APPS_BACKGROUND_COLOR, allAppsColor);
        allAppsSearchNormalBgColor = preferences.getInt(PrefUtils.ALL_APPS_SEARCH_BACKGROUND_COLOR, allAppsColor);
        allAppsTabsNormalBgColor = preferences.getInt(PrefUtils.ALL_APPS_TABS_BACKGROUND_COLOR, allAppsColor);
        allAppsGradientBgColor1 = preferences.getInt(PrefUtils.ALL_APPS_GRADIENT_BG_COLOR1, disableColor);
        allAppsGradientBgColor2 = preferences.getInt(PrefUtils.ALL_APPS_GRADIENT_BG_COLOR2, defaultBgColor);
        allAppsPositionAlphaColor1 = preferences.getInt(PrefUtils.ALL_APPS_ALPHA_COLOR1, 0);
        allAppsPositionAlphaColor2 = preferences.getInt(PrefUtils.ALL_APPS_ALPHA_COLOR2, 0);
        allAppsOrientationIndex = preferences.getInt(PrefUtils.ALL_APPS_ORIENTATION_INDEX, 0);

        allAppsTabsTextSizePx = preferences.getInt(PrefUtils.ALL_APPS_TABS_TEXT_SIZE_PX, allAppsDefaultTabsTextSizePx);
        allAppsSearchTextSizePx = preferences.getInt(PrefUtils.ALL_APPS_SEARCH_TEXT_SIZE, searchDefaultTextSizePx);
        allAppsPaddingWidth = preferences.getInt(PrefUtils.ALL_APPS_PADDING_WIDTH, allAppsPaddingWidth);
        allAppsInterpolation = preferences.getInt(PrefUtils.ALL_APPS_INTERPOL, allAppsInterpolation);
        isAllAppsDrawerFullScreen = preferences.getBoolean(PrefUtils.ALL_APPS_IS_FULL_SCREEN, isAllAppsDrawerFullScreen);
        isAllAppsTabsEnabled = preferences.getBoolean(PrefUtils.ALL_APPS_IS_TAB_ENABLED, isAllAppsTabsEnabled);
        isAllAppsSearchEnabled = preferences.getBoolean(PrefUtils.ALL_APPS_IS_SEARCH_ENABLED, isAllAppsSearchEnabled);
        isEnabledFastScrollbar = preferences.getBoolean(PrefUtils.ALL_APPS_IS_FAST_SCROLL_ENABLED, isEnabledFastScrollbar);
        fastScrollbarInactiveColor = preferences.getInt(PrefUtils.ALL_APPS_FAST_SCROLL_INACTIVE_COLOR, fastScrollBarColor);
        fastScrollbarActiveColor = preferences.getInt(PrefUtils.ALL_APPS_FAST_SCROLL_ACTIVE_COLOR, primaryColor);
        allAppsSearchTextColor = preferences.getInt(PrefUtils.ALL_APPS_SEARCH_TEXT_COLOR, quantumTextColor);

        allAppsDimNormalBgColor = utils.getDimNormalBgColor();
        // Each NoAlpha companion is the same color made opaque through getRgbColor, so 0x80336699
        // becomes 0xff336699.
        allAppsDimColorNoAlpha = getRgbColor(allAppsDimNormalBgColor);
        defaultDimBgColor = defaultDimColor;
        allAppsDimGradientBgColor1 = utils.getDimGradientBgColor1();
        allAppsDimGradientNoAlphaColor1 = getRgbColor(allAppsDimGradientBgColor1);
        allAppsDimGradientBgColor2 = preferences.getInt(PrefUtils.ALL_APPS_DIM_GRADIENT_BG_COLOR2, disableColor);
        allAppsDimGradientNoAlphaColor2 = getRgbColor(allAppsDimGradientBgColor2);
        allAppsDimOrientationIndex = preferences.getInt(PrefUtils.ALL_APPS_DIM_ORIENTATION_INDEX, 0);
        isAllAppsDimGradient = utils.isDimGradient();
        isAllAppsDimNormal = preferences.getBoolean(PrefUtils.ALL_APPS_IS_DIM_NORMAL, isAllAppsDimNormal);
        isLatestAppsEnabled = preferences.getBoolean(PrefUtils.ALL_APPS_IS_LATEST_ENABLED, isLatestAppsEnabled);
        iconPackName = preferences.getString(PrefUtils.ALL_APPS_ICON_PACK_NAME, iconPackName);
        isUseIconPack = preferences.getBoolean(PrefUtils.ALL_APPS_IS_USE_ICON_PACK, isUseIconPack);
        allAppsTransformEffect = preferences.getInt(PrefUtils.ALL_APPS_TRANSFORMS_EFFECT, allAppsTransformEffect);
        isScrollingInsideCard = preferences.getBoolean(PrefUtils.ALL_APPS_SCROLLING_INSIDE_CARD, isScrollingInsideCard);
        isShowFullScreenButton = preferences.getBoolean(PrefUtils.ALL_APPS_IS_SHOW_FULL_SCREEN_BUTTON, isShowFullScreenButton);
        isShowLineHeader = preferences.getBoolean(PrefUtils.ALL_APPS_IS_SHOW_LINE_HEADER, isShowLineHeader);
        allAppsSorting = preferences.getInt(PrefUtils.ALL_APPS_SORTING, allAppsSorting);
        allAppsTransition = preferences.getInt(PrefUtils.ALL_APPS_TRANSITION, allAppsTransition);
        allAppsListAnimationIndex = preferences.getInt(PrefUtils.ALL_APPS_LIST_ANIMATION, allAppsListAnimationIndex);
        statusBarColorIndex = preferences.getInt(PrefUtils.STATUS_BAR_COLOR_INDEX, statusBarColorIndex);
        isAllAppsRadiusEnabled = preferences.getBoolean(PrefUtils.ALL_APPS_IS_RADIUS_ENABLE, isAllAppsRadiusEnabled);
        navigationBarColor = ContextCompat.getColor(mContext, R.color.all_apps_navbar_color);
        allAppsIconSizeIndex = preferences.getInt(PrefUtils.ALL_APPS_ICON_SIZE_INDEX, allAppsIconSizeIndex);
        allAppsIconTextSizeIndex = preferences.getInt(PrefUtils.ALL_APPS_TEXT_SIZE_POSITION, allAppsIconTextSizeIndex);
        allAppsTabsMode = preferences.getInt(PrefUtils.ALL_APPS_TABS_MODE, allAppsTabsMode);
        // Enabling drawer search overrides the saved tab mode with CIRCLE, so isCircleTab is then
        // true whatever was stored.
        if (isAllAppsSearchEnabled) {
            allAppsTabsMode = CIRCLE;
        }
        isCircleTab = allAppsTabsMode == CIRCLE;
        allAppsTabStyle = preferences.getInt(PrefUtils.ALL_APPS_TAB_STYLE, allAppsTabStyle);
        // Tab style 1 uses dark gray, style 0 white, and any other value the inactive fast-scroll
        // color for the tab indicator.
        if (allAppsTabStyle == 1) {
            allAppsIndicatorColor = Color.DKGRAY;
        } else if (allAppsTabStyle == 0) {
            allAppsIndicatorColor = Color.WHITE;
        } else {
            allAppsIndicatorColor = fastScrollbarInactiveColor;
        }
        frequentlyRow = preferences.getInt(PrefUtils.ALL_APPS_FREQUENTLY_ROW, frequentlyRow);
        fastScrollBarType = preferences.getInt(PrefUtils.ALL_APPS_SCROLL_TYPE, fastScrollBarType);

        iconShape = preferences.getInt(PrefUtils.ICON_SHAPE, iconShape);
        iconShapeColor = preferences.getInt(PrefUtils.ICON_SHAPE_COLOR, iconShapeColor);
        iconShapeAlpha = preferences.getInt(PrefUtils.ICON_SHAPE_ALPHA, iconShapeAlpha);
        enableIconAppColor = preferences.getBoolean(PrefUtils.ENABLE_ICON_APP_COLOR, enableIconAppColor);
        badgeTextColor = preferences.getInt(PrefUtils.BADGE_TEXT_COLOR, Color.WHITE);

        badgeBackgroundColor = preferences.getInt(PrefUtils.BADGE_BACKGROUND_COLOR, ContextCompat.getColor(mContext, R.color.red_500));
        badgeBorderColor = preferences.getInt(PrefUtils.BADGE_BORDER_COLOR, Color.WHITE);

        badgeLayoutPosition = preferences.getInt(PrefUtils.BADGE_LAYOUT_POSITION, badgeLayoutPosition);
        isIndicatorRandomColor = preferences.getBoolean(PrefUtils.DESKTOP_IS_RANDOM_INDICATOR_COLOR, isIndicatorRandomColor);
        desktopIndicatorColor = preferences.getInt(PrefUtils.DESKTOP_INDICATOR_COLOR, Color.WHITE);
        desktopIndicatorIcon = preferences.getInt(PrefUtils.DESKTOP_INDICATOR_ICON, desktopIndicatorIcon);

        isSwipeHotseat = preferences.getBoolean(PrefUtils.PULL_UP_HOTSEAT, true);
        // Writes a static flag, so the pull-up setting changes FeatureFlags for all code that
        // reads it, not only this profile.
        FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP = isSwipeHotseat;

        swipeTransitionIndex = preferences.getInt(PrefUtils.PULL_UP_TRANSITION_INDEX, 1);
        // The drawer settings' dim switch; isDimEnabled also needs a dim style (plain or gradient).
        enabledDim = preferences.getBoolean(PrefUtils.ENABLED_DIM, true);
        darkStatusBarEnabled = preferences.getBoolean(PrefUtils.DARK_STATUS_BAR_ENABLED, darkStatusBarEnabled);

        showSearchButton = preferences.getBoolean(PrefUtils.ALL_APPS_SHOW_SEARCH_BUTTON, showSearchButton);
        // Badge colors start from resource colors and are then replaced by saved colors when
        // present.
        newAppBadgeColor = ContextCompat.getColor(mContext, R.color.green_500);
        newAppBadgeColor = preferences.getInt(PrefUtils.BADGE_NEW_BACKGROUND_COLOR, newAppBadgeColor);
        isNewAppEnabled = preferences.getBoolean(PrefUtils.BADGE_IS_NEW_APP_ENABLED, isNewAppEnabled);
        updateBadgeColor = ContextCompat.getColor(mContext, R.color.orange_500);
        updateBadgeColor = preferences.getInt(PrefUtils.BADGE_UPDATE_BACKGROUND_COLOR, updateBadgeColor);
        isUpdateAppEnabled = preferences.getBoolean(PrefUtils.BADGE_IS_UPDATE_APP_ENABLED, isUpdateAppEnabled);
        // Per-app badge toggles are keyed by the CLASS_ names themselves and default to off.
        enabledEmail = preferences.getBoolean(CLASS_EMAIL, false);
        enabledWhatsApp = preferences.getBoolean(CLASS_WHATSAPP, false);
        enabledBBMApp = preferences.getBoolean(CLASS_BBM, false);
        enabledGMail = preferences.getBoolean(CLASS_GMAIL, false);
        enabledDialer = preferences.getBoolean(CLASS_PHONE, false);
        enabledSMS = preferences.getBoolean(CLASS_SMS, false);
        enabledGSMS = preferences.getBoolean(CLASS_GSMS, false);
        enabledK9 = preferences.getBoolean(CLASS_K9, false);
        enabledOutLook = preferences.getBoolean(CLASS_OUTLOOK, false);
        enabledSkype = preferences.getBoolean(CLASS_SKYPE, false);
        enabledFacebook = preferences.getBoolean(CLASS_FACEBOOK, false);
        enabledLine = preferences.getBoolean(CLASS_LINE, false);
        enabledYahoo = preferences.getBoolean(CLASS_YAHOO, false);
        enabledBlur = preferences.getBoolean(PrefUtils.LNF_BLUR_ENABLED, enabledBlur);
        shortcutColor = preferences.getInt(PrefUtils.LNF_SHORTCUTS_COLOR, shortcutColor);
    }

    /**
     * Loads the drawable and tints the wrapped result with one fixed color through DrawableCompat,
     * which also works on platforms without native tinting.
     */
    public Drawable getDrawableTintColor(int drawable, int color) {
        Drawable drawableTint = ContextCompat.getDrawable(mContext, drawable);
        Drawable wrappedDrawable = DrawableCompat.wrap(drawableTint);
        DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }

    /**
     * Same as getDrawableTintColor, but the tint is a single-color ColorStateList picked at random
     * from randomColors.
     */
    public Drawable getRandomDrawableTintColor(int drawable) {
        Drawable drawableTint = ContextCompat.getDrawable(mContext, drawable);
        Drawable wrappedDrawable = DrawableCompat.wrap(drawableTint);
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(getRandomColor()));
        return wrappedDrawable;
    }

    /**
     * Forces the given color opaque while keeping its RGB, so 0x80336699 becomes 0xff336699,
     * stores it in slot 6 of randomColors and picks a random slot. getRandomColors returns the
     * field itself, so the stored color stays there for later calls.
     */
    public int getRandomColor(int currentColor){
        int[] androidColors = getRandomColors();
        currentColor = currentColor & 0x00ffffff;
        currentColor = currentColor | 0xff000000;
        androidColors[6] = currentColor;
        int indexRandom = new Random().nextInt(androidColors.length);
        return androidColors[indexRandom];
    }


    /**
     * Uniform pick from randomColors; until generatePaletteColors has filled the array, its
     * entries are 0.
     */
    public int getRandomColor() {
        int[] androidColors = getRandomColors();
        int indexRandom = new Random().nextInt(androidColors.length);
        return androidColors[indexRandom];
    }

    public int getSearchHintTextColor() {
        txtSearchHintColor = allAppsSearchTextColor;
        // set alpha to 0xa0
        txtSearchHintColor = (txtSearchHintColor & 0xffffff) | 0xa0000000;
        return  txtSearchHintColor;
    }
    
    /**
     * Line height for the current desktop text size, rounded up; it also replaces the cached fm.
     */
    public int getTextHeight() {
        Paint textPaint = new Paint();
        textPaint.setTextSize(iconTextSizePx);
        fm = textPaint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * Both selected and unselected tabs get the same color: white for style 0, the inactive
     * fast-scroll color for style 2, and dark gray for any other style.
     */
    public ColorStateList getColorStateTabs() {
        int states[][] = {{android.R.attr.state_selected}, {-android.R.attr.state_selected}};
        int normalColor = Color.DKGRAY;
        int disableColor = normalColor;
        if (allAppsTabStyle == 0) {
            normalColor = Color.WHITE;
            disableColor = Color.WHITE;
        } else if (allAppsTabStyle == 2) {
            normalColor = fastScrollbarInactiveColor;
            disableColor = fastScrollbarInactiveColor;
        }

        int[] colors = new int[]{
                normalColor,
                disableColor
        };
        return new ColorStateList(states, colors);
    }
    
    /**
     * Passes the color to BackgroundUtils.lighter with a factor of 0.2.
     */
    public int getSmartTabIndicatorColor(int color) {
        return BackgroundUtils.lighter(color, 0.2f);
    }

    /**
     * Metrics for the saved hotseat label size, used to size the hotseat bar.
     */
    public Paint.FontMetrics getHotseatTextMetrics() {
        Paint textPaint = new Paint();
        textPaint.setTextSize(hotseatIconTextSizePx);
        return textPaint.getFontMetrics();
    }

    /**
     * Sizes the hotseat bar as label height plus icon size plus a number of edge margins chosen by
     * the label and reflection settings. It also derives the spring-loaded shrink factor from that
     * bar height, so it must be rerun after hotseat size or label settings change.
     */
    public void calculateHotseatBar() {
        Paint.FontMetrics fontMetrics = getHotseatTextMetrics();
        hotseatFontHeight = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        int multiply = 0;
        if (isTablet || isLargeTablet) {
            multiply = 4;
        }
        // A resize that is not smaller than the normal icon is discarded: with a 144 px icon, 150
        // resets it to -1, while 120 is kept and used for the bar height.
        if (hotseatIconSizePx <= hotseatIconResizePx) {
            hotseatIconResizePx = -1;
        }
        int iconSize = hotseatIconSizePx;
        if (hotseatIconResizePx != -1) {
            iconSize = hotseatIconResizePx;
        }

        // Label only uses 2 margins, reflection only 3, and neither 0; with both on, the tablet
        // value 4 or the phone value 0 stays. With a 40 px font, a 144 px icon and 8 px margins,
        // label only gives 40 + 144 + 16 = 200. The font height is added in every case.
        boolean showLabelOnly = isHotseatShowLabel && !isHotseatIconReflection;
        boolean useIconReflection = !isHotseatShowLabel && isHotseatIconReflection;
        boolean hideLabel = !isHotseatShowLabel && !isHotseatIconReflection;
        if (showLabelOnly) {
            multiply = 2;
        } else if (useIconReflection) {
            multiply = 3;
        } else if (hideLabel) {
            multiply = 0;
        }
        hotseatBarHeightPx = (hotseatFontHeight + iconSize + (edgeMarginPx * multiply));
        // Hotseat cells use the saved icon size, not the resized one.
        hotseatCellWidthPx = hotseatIconSizePx;
        hotseatCellHeightPx = hotseatIconSizePx;

        if (!isVerticalBarLayout()) {
            // The shrink factor is capped so the shrunk workspace still fits the drop target bar
            // and bottom space: 1900 - 200 - 40 - 20 = 1640, and 296 px needed gives 1 - 296 /
            // 1640, about 0.82, so a resource value of 80 percent stays at 0.8.
            int expectedWorkspaceHeight = availableHeightPx
                    - hotseatBarHeightPx - pageIndicatorHeightPx - topWorkspacePadding;
            float minRequiredHeight = dropTargetBarSizePx + workspaceSpringLoadedBottomSpace;
            workspaceSpringLoadShrinkFactor = Math.min(
                    res.getInteger(R.integer.config_workspaceSpringLoadShrinkPercentage)
                            / 100.0f,
                    1 - minRequiredHeight / expectedWorkspaceHeight);
        } else {
            workspaceSpringLoadShrinkFactor = res.getInteger(
                    R.integer.config_workspaceSpringLoadShrinkPercentage) / 100.0f;
        }
    }

    /**
     * Dock height at default sizes, ignoring saved overrides: 144 px icon + 49 px text + 16 px
     * margins = 209.
     */
    public int getDefaultDockHeight() {
        Paint textPaint = new Paint();
        textPaint.setTextSize(iconDefaultTextSizePx);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int textHeightPx = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        return defaultIconSizePx + textHeightPx + 2 * edgeMarginPx;
    }

    /**
     * Sizes each folder cell as the smaller of a padded icon and an even share of the screen, then
     * adds a line of desktop text to the height. The padding between icon and child label is a
     * third of the spare height, never negative. Finally it sets folderBackgroundOffset, which
     * updateIconSize and initFolderIconSize read.
     */
    public void calculateFolderWidthAndHeight() {

        Paint textPaint = new Paint();
        textPaint.setTextSize(iconTextSizePx);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int textHeightPx = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
        int cellPaddingX = res.getDimensionPixelSize(R.dimen.folder_cell_x_padding);
        int cellPaddingY = res.getDimensionPixelSize(R.dimen.folder_cell_y_padding);
        int folderChildTextSize = Utilities.calculateTextHeight(
                res.getDimension(R.dimen.folder_child_text_size));
        int folderBottomPanelSize = res.getDimensionPixelSize(R.dimen.folder_label_padding_top)
                + res.getDimensionPixelSize(R.dimen.folder_label_padding_bottom)
                + Utilities.calculateTextHeight(
                res.getDimension(R.dimen.folder_label_text_size));

        // Width example: a 144 px icon with 8 px padding gives 160, while (1080 - 4 * 16) / 4
        // columns gives 254, so cells are 160 px wide; the screen share subtracts four edge
        // margins.
        folderCellWidthPx = Math.min(defaultIconSizePx + cellPaddingX * 2,
                (availableWidthPx - 2 * edgeMarginPx * 2) / inv.numFolderColumns);
        folderCellHeightPx = Math.min(defaultIconSizePx + cellPaddingY * 3 + folderChildTextSize,
                (availableHeightPx - 2 * edgeMarginPx * 2 - folderBottomPanelSize)
                        / inv.numFolderRows) + textHeightPx;

        folderChildDrawablePaddingPx = Math.max(0,
                (folderCellHeightPx - defaultIconSizePx - folderChildTextSize) / 3);
       
        folderBackgroundOffset = -edgeMarginPx;
    }

    /**
     * Works out drawer columns for a given list width, or the available width when
     * recyclerViewWidth is 0 or less. The default column count comes from inv when it is set,
     * otherwise from how many icon-plus-gap widths fit. A saved column count overrides it, and the
     * icon is shrunk when it would not fit a cell.
     */
    public void updateAppsViewNumCols(Resources res, int recyclerViewWidth) {
        int appsViewLeftMarginPx =
                res.getDimensionPixelSize(R.dimen.all_apps_grid_view_start_margin);
        int allAppsCellWidthGap =
                res.getDimensionPixelSize(R.dimen.all_apps_icon_width_gap);
        int availableAppsWidthPx = availableWidthPx;
        if (recyclerViewWidth > 0) {
            availableAppsWidthPx = recyclerViewWidth;
        }
        if (inv.allAppsCols > 0) {
            allAppsDefaultNumCols = (int) inv.allAppsCols;
        } else {
            allAppsDefaultNumCols = (availableAppsWidthPx - appsViewLeftMarginPx) /
                    (defaultAllAppsIconSizePx + allAppsCellWidthGap);
        }
        // Side padding is removed only after the default column count is chosen, so it affects the
        // predictive count and cell width but not the default.
        availableAppsWidthPx = availableAppsWidthPx - getPaddingLeftAndRight(allAppsRecyclerPaddingL);

        int numAppsCols = (availableAppsWidthPx - appsViewLeftMarginPx) / (defaultAllAppsIconSizePx + allAppsCellWidthGap);
        int numPredictiveAppCols = Math.max(inv.minAllAppsPredictionColumns, numAppsCols);
        allAppsNumCols = preferences.getInt(PrefUtils.ALL_APPS_GRID_COLUMN_NUMBER, allAppsDefaultNumCols);
        // Cell width example: 1000 px less 20 px padding leaves 980, over 5 columns 196; a 168 px
        // icon with two 16 px margins needs 200, so it is resized to 196 - 32 = 164. A stored
        // column count of 0 would throw ArithmeticException here.
        int cellSize = availableAppsWidthPx / allAppsNumCols;
        int allAppsNewIconSize = allAppsIconSizePx + (marginTop * 2);
        if (allAppsNewIconSize >= cellSize) {
            allAppsIconResizePx = cellSize - (marginTop * 2);
        } else {
            allAppsIconResizePx = -1;
        }
        // The drawer shows one row more than the desktop grid.
        allAppsNumRows = inv.numRows + 1;
        allAppsNumPredictiveCols = numPredictiveAppCols;

    }

    /**
     * Portrait tablets leave four edge margins above the search bar, and every other case two.
     */
    private int getSearchBarTopOffset() {
        if (isTablet && !isVerticalBarLayout()) {
            return edgeMarginPx * 4;
        } else {
            return edgeMarginPx * 2;
        }
    }

    /**
     * The area in which an open folder may be laid out.
     */
    public Rect getAbsoluteOpenFolderBounds() {
       // With a side hotseat, the folder may use the full height but not the drop target column on
       // the left or the hotseat on the right; otherwise it sits below the drop target bar and
       // above the hotseat and page indicator, each side offset by the insets.
       if (isVerticalBarLayout()) {
            return new Rect(mInsets.left + dropTargetBarSizePx + edgeMarginPx, mInsets.top,
                    mInsets.left + availableWidthPx - hotseatBarHeightPx - edgeMarginPx,
                    mInsets.top + availableHeightPx);

        }
        return new Rect(mInsets.left, mInsets.top + dropTargetBarSizePx + edgeMarginPx,
                mInsets.left + availableWidthPx,
                mInsets.top + availableHeightPx
                        - hotseatBarHeightPx
                        - pageIndicatorHeightPx
                        - edgeMarginPx);
    }

    /**
     * Returns the page spacing for the workspace.
     */
    private int getWorkspacePageSpacing() {
        // Elsewhere spacing is at least one pixel more than the left workspace padding, so a 32 px
        // padding with 16 px default spacing gives 33.
        if (isVerticalBarLayout() || isLargeTablet) {
            return defaultPageSpacingPx;
        } else {
            // Keep pages from overhanging into the current page's viewport.
            return Math.max(defaultPageSpacingPx, getWorkspacePadding(null).left + 1);
        }
    }

    /**
     * Overview bar height is a fraction of the available height clamped to the resource range;
     * 0.18 * 1800 = 324 drops to a 200 px maximum.
     */
    int getOverviewModeButtonBarHeight() {
        int zoneHeight = (int) (overviewModeIconZoneRatio * availableHeightPx);
        return Math.min(overviewModeMaxIconZoneHeightPx,
                Math.max(overviewModeMinIconZoneHeightPx, zoneHeight));
    }

    /**
     * Rect that represents the hotseat position.
     */
    Rect getHotseatRect() {
        // The far edge is Integer.MAX_VALUE, so any point beyond the bar's start, including under
        // the navigation bar, counts as hotseat.
        if (isVerticalBarLayout()) {
            return new Rect(availableWidthPx - hotseatBarHeightPx, 0, Integer.MAX_VALUE,
                    availableHeightPx);
        } else {
            return new Rect(0, availableHeightPx - hotseatBarHeightPx,
                    availableWidthPx, Integer.MAX_VALUE);
        }
    }

    /**
     * Integer division truncates the remainder; a count of zero throws ArithmeticException.
     */
    public static int calculateCellWidth(int width, int countX) {
        return width / countX;
    }

    public static int calculateCellHeight(int height, int countY) {
        return height / countY;
    }

    /**
     * Only landscape with the transpose resource moves the hotseat to the side.
     */
    public boolean isVerticalBarLayout() {
        return isLandscape && transposeLayoutWithOrientation;
    }

    boolean shouldFadeAdjacentWorkspaceScreens() {
        return isVerticalBarLayout() || isLargeTablet;
    }

    /**
     * Counts children that are not GONE; INVISIBLE children still count because they keep their
     * space.
     */
    private int getVisibleChildCount(ViewGroup parent) {
        int visibleChildren = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getVisibility() != View.GONE) {
                visibleChildren++;
            }
        }
        return visibleChildren;
    }

    /**
     * Applies this profile to the launcher's views: the drop target bar, workspace, hotseat, qsb,
     * both page indicators and the overview panel, then tells listeners when asked.
     * hasVerticalBarLayout is stored first because setHotseatLayoutParam reads it, and the
     * workspace is laid out before the qsb because the qsb margin reads paddingWorkspace.
     */
    public void layout(Launcher launcher, boolean notifyListeners) {
        launcher.initLayout(mInsets);
        hasVerticalBarLayout = isVerticalBarLayout();
        boolean isLayoutRtl = Utilities.isRtl(launcher.getResources());
        Display display = launcher.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        Point searchBarBounds = getSearchBarDimensForWidgetOpts();
        final View searchBar = launcher.getDropTargetBar();
        // The drop target bar, like the other views here, must sit in a FrameLayout or the cast
        // throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) searchBar.getLayoutParams();
        lp.width = searchBarBounds.x;
        lp.height = searchBarBounds.y;
        lp.topMargin = mInsets.top + edgeMarginPx;
        searchBar.setLayoutParams(lp);

        setWorkspaceLayout(launcher);
        setHotseatLayout(launcher);

        if (enabledSearchBar) {
            View qsbContainer = launcher.getQsbContainer();
            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) qsbContainer.getLayoutParams();
            lp1.topMargin = mInsets.top + paddingWorkspace.top;
            qsbContainer.setLayoutParams(lp1);

        }

        View pageIndicator = launcher.findViewById(R.id.page_indicator);
        setMarginPageIndicator(pageIndicator, launcher.getInsets());
        View pageIndicatorCircle = launcher.findViewById(R.id.page_indicator_circle);
        setMarginPageIndicator(pageIndicatorCircle, launcher.getInsets());

        ViewGroup overviewMode = launcher.getOverviewPanel();
        if (overviewMode != null) {
            int overviewButtonBarHeight = getOverviewModeButtonBarHeight();

            FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) overviewMode.getLayoutParams();
            lp1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            int visibleChildCount = getVisibleChildCount(overviewMode);
            // Spreads the overview buttons across the bar: 3 buttons of 100 px with 20 px spacers
            // need 340, and if that fits, the 40 px beyond the buttons becomes a 20 px margin
            // after each of the first two, on the left in right-to-left layouts.
            int totalItemWidth = (visibleChildCount * overviewModeBarItemWidthPx);
            int maxWidth = totalItemWidth +
                    (visibleChildCount - 1) * overviewModeBarSpacerWidthPx;
            lp1.width = Math.min(availableWidthPx, maxWidth);
            lp1.height = overviewButtonBarHeight;
            overviewMode.setLayoutParams(lp1);
            if (lp1.width > totalItemWidth && visibleChildCount > 1) {
                int margin = (lp1.width - totalItemWidth) / (visibleChildCount - 1);
                View lastChild = null;
                // A child's margin is set only once the next visible child is found, so the final
                // visible child keeps its margin unchanged.
                for (int i = 0; i < visibleChildCount; i++) {
                    if (lastChild != null) {
                        ViewGroup.MarginLayoutParams clp = (ViewGroup.MarginLayoutParams) lastChild.getLayoutParams();
                        if (isLayoutRtl) {
                            clp.leftMargin = margin;
                        } else {
                            clp.rightMargin = margin;
                        }
                        lastChild.setLayoutParams(clp);
                        lastChild = null;
                    }
                    View thisChild = overviewMode.getChildAt(i);
                    if (thisChild.getVisibility() != View.GONE) {
                        lastChild = thisChild;
                    }
                }
            }
        }

        if (notifyListeners) {
            // Walking from the end means a listener that removes itself during its callback does
            // not cause another to be skipped.
            for (int i = (mListeners.size() - 1); i >= 0; i--) {
                mListeners.get(i).onLauncherLayoutChanged();
            }
        }
    }

    /**
     * Looks up the hotseat and sizes it; paddingWorkspace must already be set by
     * setWorkspaceLayout.
     */
    public void setHotseatLayout(Launcher launcher) {
        Hotseat hotseat = launcher.findViewById(R.id.hotseat);
        setHotseatLayoutParam(hotseat);
    }

    /**
     * Centers the workspace, stores the padding it applies and scales only the horizontal part by
     * the desktop padding choice: 32 px with "Small" in portrait becomes 16, while the top and
     * bottom stay unchanged.
     */
    public void setWorkspaceLayout(Launcher launcher) {
        workspace = launcher.findViewById(R.id.workspace);
        FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) workspace.getLayoutParams());
        lp.gravity = Gravity.CENTER;
        paddingWorkspace = getWorkspacePadding(null);
        float padding = getDesktopPaddingValue(desktopPadding);
        workspace.setPadding((int)(paddingWorkspace.left * padding), paddingWorkspace.top, (int) (paddingWorkspace.right * padding),
                paddingWorkspace.bottom);
        workspace.setPageSpacing(getWorkspacePageSpacing());
    }

    /**
     * A side hotseat is anchored right, as wide as the bar plus both side insets, with its top and
     * bottom padding scaled by the desktop padding multiplier. Otherwise it spans the bottom, the
     * bar height plus the bottom inset, with side padding matching the scaled workspace padding so
     * hotseat icons line up with desktop columns; the tablet and phone branches set the same
     * values.
     */
    public void setHotseatLayoutParam(Hotseat hotseat) {
        float padding = getDesktopPaddingValue(desktopPadding);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) hotseat.getLayoutParams();
        float workspaceCellWidth = (float) getCurrentWidth() / inv.numColumns;
        float hotseatCellWidth = (float) getCurrentWidth() / inv.numHotseatIcons;
        int hotseatOffset = Math.round((workspaceCellWidth - hotseatCellWidth) / 2);
        if (hasVerticalBarLayout) {
            lp.gravity = Gravity.RIGHT;
            lp.width = hotseatBarHeightPx  + mInsets.left + mInsets.right;
            lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
            hotseat.getLayout().setPadding(mInsets.left, (int) (mInsets.top * padding), mInsets.right,
                    (int) (paddingWorkspace.bottom *padding));
        } else if (isTablet) {
            lp.gravity = Gravity.BOTTOM;
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = hotseatBarHeightPx + mInsets.bottom;
            hotseat.getLayout().setPadding((int) (paddingWorkspace.left * padding),
                    0,
                    (int) (paddingWorkspace.right * padding),
                    mInsets.bottom);
        } else {
            lp.gravity = Gravity.BOTTOM;
            lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
            lp.height = hotseatBarHeightPx + mInsets.bottom;
            hotseat.getLayout().setPadding((int) (paddingWorkspace.left * padding),
                    0,
                    (int) (paddingWorkspace.right * padding),
                    mInsets.bottom);
        }
        hotseat.setLayoutParams(lp);
    }

    /**
     * Positions a page indicator if the view exists. In a vertical bar layout it goes into the
     * gutter on the navigation bar side, for example 48 + 60 - 20 - 8 = 80 px from the left with a
     * left inset, and leaves the margin unchanged when neither side inset is set. Otherwise it
     * sits centered just above the hotseat and the bottom inset.
     */
    public void setMarginPageIndicator(View pageIndicator, Rect insets) {
        if (pageIndicator != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pageIndicator.getLayoutParams();
            if (isVerticalBarLayout()) {
                // Layout the indicator view to the left or right depending on the mInsets
                if (mInsets.left > 0) { // In seascape mode, the insets should be only on the left
                    lp.leftMargin = mInsets.left + pageIndicatorLandGutterLeftNavBarPx
                            - lp.width
                            - pageIndicatorLandWorkspaceOffsetPx;
                } else if (mInsets.right > 0) { // In landscape mode, the insets should be only on the right
                    lp.leftMargin = pageIndicatorLandGutterRightNavBarPx
                            - lp.width
                            - pageIndicatorLandWorkspaceOffsetPx;
                }
                lp.bottomMargin = paddingWorkspace.bottom;
            } else {
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                lp.height = pageIndicatorHeightPx;
                lp.bottomMargin = hotseatBarHeightPx + mInsets.bottom;
            }
            pageIndicator.setLayoutParams(lp);
        }
    }

    /**
     * Lazily builds the wallpaper copy; a live or non-bitmap wallpaper yields null, so each later
     * call tries again.
     */
    public Bitmap getBitmapScreen() {
        if (bitmapScreen == null) {
            bitmapScreen = generateBitmapWallpaper();
        }
        return bitmapScreen;
    }

    public void setBitmapScreen(Bitmap bitmapScreen) {
        this.bitmapScreen = bitmapScreen;
    }

    /**
     * Scales the base padding by device class, 2x on tablets and 3x on large tablets, then applies
     * the drawer padding choice: 0 uses marginTop alone, 1 halves, 2 keeps it, and anything else
     * adds marginTop. A value of 20 on a tablet becomes 40, then 20 for choice 1.
     */
    public int getPaddingLeftAndRight(int paddingValue) {
        int padding = paddingValue;
        if (isTablet) {

            padding = padding * 2;
        } else if (isLargeTablet) {
            padding = padding * 3;
        }
        if (allAppsPaddingWidth == 0) {
            padding = marginTop;
        } else if (allAppsPaddingWidth == 1) {
            padding = padding / 2;

        } else if (allAppsPaddingWidth == 2) {
            padding = padding;
        } else {
            padding = padding + marginTop;
        }

        return padding;
    }

    /**
     * Scales padding for settings screens: 4x on tablets, 5x on large tablets, and unchanged on
     * phones.
     */
    public int getPreferencePaddingLeftAndRight(int paddingValue) {
        int padding = paddingValue;
        if (isTablet) {

            padding = padding * 4;
        } else if (isLargeTablet) {
            padding = padding * 5;
        }

        return padding;
    }


    /**
     * Maps a padding name, ignoring case, to a multiplier for horizontal workspace and hotseat
     * padding. Side-hotseat layouts use larger values, for example "small" gives 1 instead of 0.5,
     * "Large" gives 1.5 either way, and any unknown name gives 0.5.
     */
    public float getDesktopPaddingValue(String desktopPadding) {
        float paddingWidth = 0.5f;
        if (desktopPadding.equalsIgnoreCase("None")) {
            if (isVerticalBarLayout()) {
                paddingWidth = 0.85f;
            } else {
                paddingWidth = 0f;
            }
        } else if (desktopPadding.equalsIgnoreCase("Small")) {
            if (isVerticalBarLayout()) {
                paddingWidth = 1f;
            } else {
                paddingWidth = 0.5f;
            }
        } else if (desktopPadding.equalsIgnoreCase("Medium")) {
            if (isVerticalBarLayout()) {
                paddingWidth = 1.2f;
            } else {
                paddingWidth = 1.0f;
            }
        } else if (desktopPadding.equalsIgnoreCase("Large")) {
            paddingWidth = 1.5f;
        }
        return paddingWidth;
    }

    /**
     * Only a static wallpaper is copied: a non-null WallpaperInfo means a live wallpaper, and a
     * non-bitmap drawable is skipped, both returning null. The bitmap is encoded to PNG, which
     * ignores the quality argument, and decoded again into a separate bitmap that is cached.
     */
    public Bitmap generateBitmapWallpaper() {

        Bitmap bitmap;
        WallpaperManager wpManager = WallpaperManager.getInstance(mContext);
        WallpaperInfo wpInfo = wpManager.getWallpaperInfo();
        if (wpInfo == null) {
            Drawable wallpaperDrawable = wpManager.getDrawable();
            if (wallpaperDrawable instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) wallpaperDrawable;
                if (bd.getBitmap() != null) {
                    Bitmap map = bd.getBitmap();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    map.compress(Bitmap.CompressFormat.PNG, 50, out);
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
                    setBitmapScreen(bitmap);
                    return  bitmap;
                }
            }
        }
        return  null;
    }

    /**
     * Extracts up to seven swatch colors from a static wallpaper with the support Palette library.
     * A live wallpaper clears paletteColors; a non-bitmap wallpaper changes nothing. When swatches
     * are found they replace paletteColors, and the colors and randomColors arrays are refilled
     * starting with them.
     */
    public void generatePaletteColors() {
        WallpaperManager wpManager = WallpaperManager.getInstance(mContext);
        WallpaperInfo wpInfo = wpManager.getWallpaperInfo();
        if (wpInfo != null) {
            paletteColors.clear();
            return;
        }

        Drawable wallpaper = wpManager.getDrawable();
        Bitmap bitmap = wallpaper instanceof BitmapDrawable ? ((BitmapDrawable) wallpaper).getBitmap() : null;
        if (bitmap != null) {
            Palette palette = Palette.from(bitmap).generate();
            ArrayList<Integer> list = new ArrayList<>();

            Palette.Swatch dominantSwatch = palette.getDominantSwatch();
            Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
            Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();
            Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();
            Palette.Swatch mutedSwatch = palette.getMutedSwatch();
            Palette.Swatch lightMutedSwatch = palette.getLightMutedSwatch();
            Palette.Swatch darkMutedSwatch = palette.getDarkMutedSwatch();

            if (dominantSwatch != null) {
                list.add(dominantSwatch.getRgb());
                // dominantColor is updated only when a dominant swatch exists; otherwise it keeps
                // its earlier value.
                dominantColor = dominantSwatch.getRgb();
            }
            if (vibrantSwatch != null) {
                list.add(vibrantSwatch.getRgb());
            }
            if (lightVibrantSwatch != null) {
                list.add(lightVibrantSwatch.getRgb());
            }
            if (darkVibrantSwatch != null) {
                list.add(darkVibrantSwatch.getRgb());
            }
            if (mutedSwatch != null) {
                list.add(mutedSwatch.getRgb());
            }
            if (lightMutedSwatch != null) {
                list.add(lightMutedSwatch.getRgb());
            }
            if (darkMutedSwatch != null) {
                list.add(darkMutedSwatch.getRgb());
            }

            // An empty result keeps the previous paletteColors, while the arrays below are still
            // refilled.
            if (!list.isEmpty()) {
                paletteColors.clear();
                paletteColors.addAll(list);
            }
            int paletteSize = list.size();
            for (int i = 0; i < paletteSize; i ++) {
                colors[i] = list.get(i);
                randomColors[i] = colors[i];
            }
            // Slots after the swatches take fixed colors from their start: with 5 swatches,
            // colors[5..18] get MATERIAL_COLORS[0..13] and randomColors[5..6] get the first two
            // random_colors entries.
            for (int i = 0; i < MAX_COLOR; i++) {
                int start = paletteSize + i;
                if (start < MAX_COLOR) {
                    // material colors
                    colors[start] = ColorPickerDialog.MATERIAL_COLORS[i];
                }
            }
            int[] defColors = res.getIntArray(R.array.random_colors);
            for (int i = 0; i < MAX_RANDOM_COLOR; i++) {
                int start = paletteSize + i;
                if (start < MAX_RANDOM_COLOR) {
                    randomColors[start] = defColors[i];
                }
            }
        }
    }

    public void setPaletteColor() {
        // Runs palette extraction off the main thread and returns at once, so callers cannot
        // assume the palette fields are updated when this returns.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... args) {
                generatePaletteColors();
                return null;
            }
        }.execute();
    }



    /**
     * Tablets and side-hotseat layouts get equal padding of half the gutter, hotseat bar, hotseat
     * gutter and left inset: (40 + 200 + 24 + 0) / 2 = 132 on each side; portrait phones get none.
     */
    public final int[] getContainerPadding(Context context) {
        Resources resources = context.getResources();
        int[] containerPadding;
        if (!isPhone || isVerticalBarLayout()) {
            int padding = (pageIndicatorLandGutterRightNavBarPx
                    + hotseatBarHeightPx + hotseatLandGutterPx
                    + mInsets.left) / 2;
            containerPadding = new int[]{padding, padding};
        } else {
            containerPadding = new int[]{0, 0};
        }
        return containerPadding;
    }

    /**
     * Builds an enabled shortcut that is not active, using one string resource for both the short
     * and long label and loading its icon from the given drawable.
     */
    public ShortcutInfoCompat getShortcutInfoCompat(String id, int resIdShortLabel,
                                                    int drawableSrc, int rank,UserHandleCompat user){
        ShortcutInfoCompat info= new ShortcutInfoCompat();
        info.setEnabled(true);
        info.setId(id);
        info.setShortLabel(mContext.getResources().getString(resIdShortLabel));
        info.setLongLabel(mContext.getResources().getString(resIdShortLabel));
        info.setRank(rank);
        info.setUser(user);
        info.setActiveShortcut(false);
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableSrc);
        info.setIcon(drawable);
        return info;
    }

    /**
     * Returns the background padding fixed in the constructor; the view argument is not read.
     */
    public Rect updateBackgroundAndPaddings(View searchView) {
        return backgroundPadding;
    }

    /**
     * In landscape the longer side is the width and in portrait the shorter, so 1080 by 1920 gives
     * 1920 in landscape.
     */
    private int getCurrentWidth() {
        return isLandscape
                ? Math.max(widthPx, heightPx)
                : Math.min(widthPx, heightPx);
    }

    /**
     * Counterpart of getCurrentWidth: the shorter side in landscape, the longer in portrait.
     */
    public int getCurrentHeight() {
        return isLandscape
                ? Math.min(widthPx, heightPx)
                : Math.max(widthPx, heightPx);
    }

    public int getAllAppsViewType(){
        return allAppsViewType;
    }

    public int getPageIndicatorHeightPx(){
        return pageIndicatorHeightPx;
    }

    public int getTabIndicatorHeight(){
        return mTabIndicatorHeight;
    }


    public int getHotseatBarHeightPx() {
        return hotseatBarHeightPx;
    }

    /**
     * Keeps the opaque companion in step with the dim color, as initConfig does.
     */
    public void setAllAppsDimNormalBgColor(int allAppsDimNormalBgColor) {
        this.allAppsDimNormalBgColor = allAppsDimNormalBgColor;
        this.allAppsDimColorNoAlpha = getRgbColor(allAppsDimNormalBgColor);
    }

    /**
     * Reads a saved font index, returning defaultFont when the key is missing.
     */
    public int getTypeFaceIndex(String key, int defaultFont) {
        return preferences.getInt(key, defaultFont);
    }

    /**
     * Each area falls back to font index 5 when no font choice is saved.
     */
    public Typeface getHotseatTypeFace() {
        return FontTypefaceUtils.getFont(mContext, getTypeFaceIndex(PrefUtils.HOTSEAT_SPINNER_FONT_INDEX, 5));
    }

    public Typeface getDesktopTypeFace() {
        return FontTypefaceUtils.getFont(mContext, getTypeFaceIndex(PrefUtils.DESKTOP_SPINNER_FONT_INDEX, 5));
    }

    public Typeface getFolderTypeFace() {
        return FontTypefaceUtils.getFont(mContext, getTypeFaceIndex(PrefUtils.DESKTOP_FOLDER_ICON_SPINNER_FONT_INDEX, 5));
    }

    public Typeface getAllAppsTypeFace() {
        return FontTypefaceUtils.getFont(mContext, getTypeFaceIndex(PrefUtils.ALL_APPS_SPINNER_FONT_INDEX, 5));
    }

    public Typeface getSearchTypeFace() {
        return FontTypefaceUtils.getFont(mContext, getTypeFaceIndex(PrefUtils.ALL_APPS_SPINNER_SEARCH_FONT_INDEX, 5));
    }

    /**
     * Normal badge text is the default label size less 8.5 percent, truncated: 42 less 3 gives 39.
     */
    public int getBadgeNormalTextSize() {
        Double ratio = 0.085;
        Double offset = ratio * iconDefaultTextSizePx;
        return iconDefaultTextSizePx - offset.intValue();
    }

    /**
     * Small badge text is a quarter smaller: 42 less 10 gives 32.
     */
    public int getBadgeSmallTextSize() {
        Double ratio = 0.25;
        Double offset = ratio * iconDefaultTextSizePx;
        return iconDefaultTextSizePx - offset.intValue();

    }

    /**
     * Drops the alpha channel and returns the opaque color with the same red, green and blue.
     */
    public int getRgbColor(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        return Color.rgb(r, g ,b);
    }

    /**
     * Collects black, white and every nonzero theme color into a SparseIntArray keyed by the
     * color, so duplicates collapse. The array keeps keys in ascending order, and reading from the
     * end lists them in descending signed order. The previous contents of recentColors are
     * replaced.
     */
    public ArrayList<Integer> getRecentColors() {
        SparseIntArray colors =  new SparseIntArray();
        colors.put(Color.BLACK, Color.BLACK);
        colors.put(Color.WHITE, Color.WHITE);

        if (allAppsDimNormalBgColor != 0) {
            colors.put(allAppsDimNormalBgColor, allAppsDimNormalBgColor);
        }
        if (allAppsNormalBgColor != 0) {
            colors.put(allAppsNormalBgColor, allAppsNormalBgColor);
        }
        if (allAppsGradientBgColor1 != 0) {
            colors.put(allAppsGradientBgColor1, allAppsGradientBgColor1);
        }
        if (allAppsGradientBgColor2 != 0) {
            colors.put(allAppsGradientBgColor2, allAppsGradientBgColor2);
        }
        if (allAppsTabsNormalBgColor != 0) {
            colors.put(allAppsTabsNormalBgColor, allAppsTabsNormalBgColor);
        }
        if (allAppsSearchNormalBgColor != 0) {
            colors.put(allAppsSearchNormalBgColor, allAppsSearchNormalBgColor);
        }
        if (allAppsSearchTextColor != 0) {
            colors.put(allAppsSearchTextColor, allAppsSearchTextColor);
        }
        if (fastScrollbarActiveColor != 0) {
            colors.put(fastScrollbarActiveColor, fastScrollbarActiveColor);
        }
        if (fastScrollbarInactiveColor != 0) {
            colors.put(fastScrollbarInactiveColor, fastScrollbarInactiveColor);
        }
        if (allAppsTabsNormalBgColor != 0) {
            colors.put(allAppsTabsNormalBgColor, allAppsTabsNormalBgColor);
        }
        if (badgeBackgroundColor != 0) {
            colors.put(badgeBackgroundColor, badgeBackgroundColor);
        }

        if (hotseatNormalBgColor != 0) {
            colors.put(hotseatNormalBgColor, hotseatNormalBgColor);
        }

        if (hotseatIconGradientBgColor1 != 0) {
            colors.put(hotseatIconGradientBgColor1, hotseatIconGradientBgColor1);
        }

        if (hotseatIconGradientBgColor2 != 0) {
            colors.put(hotseatIconGradientBgColor2, hotseatIconGradientBgColor2);
        }

        if (folderIconWindowBgColor != 0) {
            colors.put(folderIconWindowBgColor, folderIconWindowBgColor);
        }

        if (folderIconGradientBgColor1 != 0) {
            colors.put(folderIconGradientBgColor1, folderIconGradientBgColor1);
        }

        if (folderIconGradientBgColor2 != 0) {
            colors.put(folderIconGradientBgColor2, folderIconGradientBgColor2);
        }
        recentColors.clear();
        for (int i = colors.size() -1; i >=0; i--) {
            int key = colors.keyAt(i);
            recentColors.add(colors.get(key));
        }
        return recentColors;
    }

    /**
     * Adds a color only while the list holds at most 10 entries. Rebuilding through a HashSet
     * removes duplicates, and the list order then follows the set's iteration.
     */
    public void setRecentColor(int color) {
        if (recentColors.size() <= 10) {
            recentColors.add(color);
            Set<Integer> colors = new HashSet<>(recentColors);
            recentColors.clear();
            recentColors.addAll(colors);
        }
    }

    /**
     * Picks the drawer color behind deep shortcuts: the plain color first, then a gradient end,
     * then for blur the first palette color or the blur color made opaque. Orientation index 4
     * takes the second gradient color and every other index the first; with no background style
     * set it returns 0.
     */
    public int getDeepShortcutBackground() {
        int color = 0;
        if (isAllAppsNormalBackground) {
            color = allAppsNormalBgColor;
        } else if (isAllAppsGradientBackground) {
            if (allAppsOrientationIndex == 0) {
                color = allAppsGradientBgColor1;
            } else if (allAppsOrientationIndex == 4){
                color = allAppsGradientBgColor2;
            } else {
                color = allAppsGradientBgColor1;
            }
        } else if (isAllAppsBlurBackground) {
            if (!paletteColors.isEmpty()) {
                color = paletteColors.get(0);
            } else {
                color = ColorUtils.setAlphaComponent(blurColor, 255);
            }
        }
        return color;
    }

    /**
     * Same choice as getDeepShortcutBackground without the blur case, so a blurred drawer yields
     * 0.
     */
    public int getActiveAllAppsBackground() {
        int color = 0;
        if (isAllAppsNormalBackground) {
            color = allAppsNormalBgColor;
        } else if (isAllAppsGradientBackground) {
            if (allAppsOrientationIndex == 0) {
                color = allAppsGradientBgColor1;
            } else if (allAppsOrientationIndex == 4){
                color = allAppsGradientBgColor2;
            } else {
                color = allAppsGradientBgColor1;
            }
        }
        return color;
    }

    public ArrayList<Integer> getPaletteColors() {
        return paletteColors;
    }

    public BackgroundUtils getBackgroundUtils() {
        return backgroundUtils;
    }

    /**
     * Returns the array field itself, so changes by a caller are seen by this profile.
     */
    public int[] getColors() {
        int size = colors.length;
        if (size == 0) {
            colors = ColorPickerDialog.MATERIAL_COLORS;
        }
        return colors;
    }

    /**
     * Returns the field itself, which getRandomColor(int) writes into.
     */
    public int[] getRandomColors() {
        int size = randomColors.length;
        if (size == 0) {
            randomColors = res.getIntArray(R.array.random_colors);
        }
        return randomColors;
    }

    public boolean isScrollingWallpaper;

    /**
     * Dimming needs the master switch and at least one dim style, plain or gradient.
     */
    public boolean isDimEnabled() {
        return enabledDim && (isAllAppsDimNormal || isAllAppsDimGradient);
    }

    public Rect getPaddingWorkspace() {
        return paddingWorkspace;
    }


    /**
     * Blur applies to the card form only, that is when blur is on and the drawer is not full
     * screen.
     */
    public boolean isCardBlur() {
        return isAllAppsBlurBackground && !isAllAppsDrawerFullScreen;
    }

    /**
     * Called from layout, last registered first, when it is invoked with notifyListeners set.
     */
    public interface LauncherLayoutChangeListener {
        void onLauncherLayoutChanged();
    }

}
