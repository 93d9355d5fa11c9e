/*
 * Gathers shared constants in one class with no methods: string keys under which settings are
 * stored, integer codes that tag which setting changed or which picker or request is meant, and
 * small numbered sets for styles such as masks, previews and transitions. Callers read these
 * fields directly, and nothing here stores, checks or converts a value. Codes are unique only
 * inside their own group, and several groups reuse the same numbers, so the receiving code must
 * already know which group a number belongs to. Fields declared static final with a literal value
 * are compile-time constants copied into callers, while the many plain static fields are read at
 * run time and can be reassigned by any class.
 */
package com.java.launcher.preference;

public class PrefUtils {

    /**
     * The final modifier fixes only the array reference: Java arrays stay writable, so an
     * assignment to FEATURES_MAIL[0] anywhere would be seen by every later reader.
     */
    public static final String[] FEATURES_MAIL = new String[]{"service_mail"};

    /**
     * Not final, so any class may assign a new name; code reading it after such an assignment gets
     * the new value, while code that read it earlier keeps the old one.
     */
    public static String DEVICE_PREFERENCE_NAME = "com.apps.java.launcher.setting";

    /**
     * As a static final field set from a literal, this is a compile-time constant that javac
     * copies into every class using it, so changing the text also means recompiling those classes.
     */
    public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public static final String BACKUP_APP_PATH = "backup_app";
    public static final String RESTORE_APP_PATH = "backup_restore";
    public static final String WALLPAPER_ID_KEY = "preference_wallpaperId";
    /**
     * Matches the account type string that Android's AccountManager reports for Google accounts,
     * so it can be passed where an account type is expected, for example to getAccountsByType.
     */
    public static final String ACCOUNT_TYPE_GOOGLE = "com.google";

    /**
     * These values use the flattened package/class form that Android's
     * ComponentName.unflattenFromString accepts: the text before the slash becomes the package and
     * the text after it the full class name.
     */
    public static final String GMAIL = "com.google.android.gm/com.google.android.gm.ConversationListActivityGmail";
    public static final String GSMS = "com.google.android.apps.messaging/com.google.android.apps.messaging.ui.ConversationListActivity";
    public static final String WHATSAPP = "com.whatsapp/com.whatsapp.Main";
    public static final String FACEBOOK = "com.facebook.katana/com.facebook.katana.LoginActivity";
    public static final String YAHOO = "com.yahoo.mobile.client.android.mail/com.yahoo.mobile.client.android.mail.activity.MainActivity";
    public static final String K9 = "com.fsck.k9/com.fsck.k9.activity.Accounts";
    public static final String OUTLOOK = "com.microsoft.office.outlook/com.microsoft.office.outlook.MainActivity";
    public static final String LINE = "jp.naver.line.android/jp.naver.line.android.activity.SplashActivity";
    public static final String SKYPE = "com.skype.raider/com.skype.raider.Main";

    /**
     * Short string tags compared by content, so matching code must use equals: a string built at
     * run time is not the same object as the literal, and == would fail on it.
     */
    public static final String UPDATE_APPS = "updateApps";
    public static final String UPDATE_APPS_TAB = "updateAppsTab";
    public static final String UPDATE_ALL_APPS_AND_SHORTCUT = "updateDetailApps";
    public static final String HIDE_APPS = "hideApps";
    public static final String DELETE_TAB = "deleteTabs";
    public static final String ADD_NEW_TAB = "addNewTabs";
    public static final String REFRESH_ALL_APPS = "refreshApps";
    public static final String TRANSLATOR_INFO = "translator_info";
    public static final String TRANSLATION_DATA = "translation_data";
    /** Address of the translation list; the placeholder address when unset. */
    public static final String TRANSLATION_URL = "translation_url";
    public static final String UPDATE_SINGLE_SHORTCUT_ICON = "updateShortcutIcon";


    /** notices color picker  */
    public static final int TEXT_COLOR_PICKER = 100;
    /**
     * Gradient colours take two codes, 101 and 102, one for each end, while every other picker
     * here has a single code.
     */
    public static final int GRADIENT_COLOR_PICKER1 = 101;
    public static final int GRADIENT_COLOR_PICKER2 = 102;
    public static final int BG_COLOR_PICKER = 103;
    public static final int INDICATOR_COLOR_PICKER = 104;
    public static final int TEXT_DIS_COLOR_PICKER = 105;
    public static final int NEW_APP_COLOR_PICKER = 106;
    public static final int UPDATE_APP_COLOR_PICKER = 107;
    public static final int DESKTOP_INDICATOR_CHANGED = 108;
    public static final int DESKTOP_SHOW_STATUS_BAR = 109;
    public static final int DARK_STATUS_BAR_CHANGE = 110;
    public static final int DESKTOP_SEARCH_BAR_ENABLED = 111;
    public static final int DESKTOP_SEARCH_BAR_CHANGED = 112;
    /**
     * REFRESH_ALL and RELOAD_ALL_APPS take 98 and 99, just below 100, so together with the picker
     * codes above the group runs from 98 to 112 with no number used twice.
     */
    public static final int REFRESH_ALL = 98;
    public static final int RELOAD_ALL_APPS = 99;

    /**
     * Lies outside every range used by the change codes in this class (98 to 112, 200 to 207, 300
     * to 309, 400 to 422), so it cannot be mistaken for any of them.
     */
    public static final int ACTIVITY_CODE_ANIM = 9787;

    //------------------------------------------------------------------------------
    // Hotseat
    public static final int HOTSEAT_RESIZE_ICON = 300;
    /**
     * Hotseat codes take 300 to 309 in declaration order, one number each, which keeps them clear
     * of the 200s used by folders and the 400s used by the drawer.
     */
    public static final int HOTSEAT_ICON_REFLECTION = 301;
    public static final int HOTSEAT_SHOW_LABEL = 302;
    public static final int HOTSEAT_RESIZE_TEXT = 303;
    public static final int HOTSEAT_FONT = 304;
    public static final int HOTSEAT_PREFERENCE_CHANGE = 305;
    public static final int HOTSEAT_BACKGROUND_CHANGE = 306;
    public static final int HOTSEAT_RESET = 307;
    public static final int HOTSEAT_NUMBER_CHANGE = 308;
    public static final int HOTSEAT_RANDOM_BG = 309;


    //-----------------------------------------------------------------------------------
    // ALl apps
    // preference check
    public static final int DRAWER_FREQUENTLY_ENABLED = 400;
    /**
     * Drawer codes run from 400 to 422 without gaps; a new one should take 423 so the group stays
     * contiguous and free of repeats.
     */
    public static final int DRAWER_FREQUENTLY_ROW_CHANGE = 401;
    public static final int DRAWER_GRID_CHANGE = 402;
    public static final int DRAWER_PADDING_CHANGE = 403;
    public static final int DRAWER_SCROLLBAR_CHANGE = 404;
    public static final int DRAWER_SCROLLBAR_COLOR_CHANGE = 405;
    public static final int DRAWER_SCROLLBAR_ENABLED = 406;
    public static final int DRAWER_DIM_ENABLED = 407;
    public static final int DRAWER_PULL_UP_TRANSITION_CHANGED = 408;
    public static final int DRAWER_TRANSFORMER_CHANGED = 409;
    public static final int DRAWER_PULL_UP_ENABLED = 410;
    public static final int DRAWER_TRANSITION_CHANGED = 411;
    public static final int DRAWER_ANIMATION_LIST_CHANGED = 412;
    public static final int DRAWER_ICON_SIZE_CHANGED = 413;
    public static final int DRAWER_DIM_BACKGROUND_CHANGED = 414;
    public static final int DRAWER_ICON_AND_BG_CHANGED = 415;
    public static final int DRAWER_SCROLL_INSIDE_CARD_CHANGED = 416;
    public static final int DRAWER_TEXT_COLOR_CHANGE = 417;
    public static final int DRAWER_FONT_CHANGE = 418;
    public static final int DRAWER_SEARCH_BAR_ENABLED = 419;
    public static final int DRAWER_TAB_BAR_ENABLED = 420;
    public static final int DRAWER_TAB_INDICATOR_COLOR_CHANGE = 421;
    public static final int DRAWER_SHOW_SEARCH_BUTTON = 422;

    //-----------------------------------------------------------------------------------
    // Workspace
    public static final int DESKTOP_RELOAD_ALL = 100;
    /**
     * Desktop codes reuse 100 and 102 to 107, the same numbers as TEXT_COLOR_PICKER through
     * NEW_APP_COLOR_PICKER above, and 101 is left unused here. A handler must know it is reading a
     * desktop code, since 104 is both DESKTOP_CHANGE_INDICATOR_COLOR and INDICATOR_COLOR_PICKER.
     */
    public static final int DESKTOP_CHANGE_GRID = 102;
    public static final int DESKTOP_CHANGE_PADDING = 103;
    public static final int DESKTOP_CHANGE_INDICATOR_COLOR = 104;
    public static final int DESKTOP_ENABLED_INDICATOR = 105;
    public static final int DESKTOP_RANDOM_INDICATOR_COLOR = 106;
    public static final int DESKTOP_TRANS_EFFECT_CHANGED = 107;

    //-----------------------------------------------------------------------------------
    // Folder
    public static final int FOLDER_ICON_VIEW = 200;
    /**
     * Folder codes fill 200 to 207, and 200, 201 and 202 are also the values of three of the
     * REQUEST_BIND codes further down, so the two sets cannot share one dispatch switch.
     */
    public static final int FOLDER_BACKGROUND_VIEW = 201;
    public static final int FOLDER_ADD_REMOVE_ITEM = 202;
    public static final int FOLDER_CHANGE_ICON_SIZE = 203;
    public static final int FOLDER_RELOAD_ALL = 204;
    public static final int FOLDER_SORTING = 205;
    public static final int FOLDER_ADD_ITEM = 206;
    public static final int FOLDER_REMOVE_ITEM = 207;

    /** Items of the drawer's option popup, in their order there. */
    public static final int ID_FX_SETTING = 0;
    public static final int ID_FULL_SCREEN = 1;
    public static final int ID_SORTING = 2;
    public static final int ID_NEW_TAB = 3;

    /** Keys Static**/
    public static String DEFAULT_ICON_SIZE = "defaultIconSizePx";
    /**
     * From here on, most key fields are plain static rather than final, so they are not copied
     * into callers and an assignment anywhere replaces the key for the whole process. Lookups
     * match the exact string, so changing a key's text leaves any value already saved under the
     * old text unread.
     */
    public static String ALL_APPS_SORTING = "allAppSorting";
    /**
     * Distinct from STATUS_BAR_COLOR further down, whose stored string is statusBarColorIndex;
     * despite the similar names, the two point at separate entries.
     */
    public static String STATUS_BAR_COLOR_INDEX = "status_bar_color";
    public static String ORIENTATION_SCREEN = "orientation_screen";
    public static String SHOW_STATUS_BAR = "showStatusBar";
    public static String ENABLED_STATUS_BAR_COLOR = "enabledTransparentStatusBar";
    /**
     * LOOK_AND_FEEL_DARK_STATUS_BAR and DARK_STATUS_BAR_ENABLED below hold different strings, so
     * they name two separate entries rather than one setting read two ways.
     */
    public static String LOOK_AND_FEEL_DARK_STATUS_BAR = "darkStatusBar";
    public static String LNF_BLUR_ENABLED = "enabledBlur";
    /**
     * Holds the same string as HOTSEAT_IS_BLUR_BACKGROUND, and the next line holds the same string
     * as ALL_APPS_IS_BLUR_BACKGROUND. Each pair therefore names one stored entry, and a write
     * through either name is seen through the other.
     */
    public static String LNF_DOCK_BLUR_ENABLED = "isHotseatBlurBackground";
    public static String LNF_DRAWER_BLUR_ENABLED = "isAllAppsBlurBackground";
    public static String LNF_BLUR_COLOR = "blurColor";
    public static String LNF_SHORTCUTS_COLOR = "shortcutColor";
    public static String DARK_STATUS_BAR_ENABLED = "darkStatusBarEnabled";

    /** All apps SharedPreferences static **/
    public static String ALL_APPS_GRID_COLUMN_NUMBER = "allAppsNumCols";
    public static String ALL_APPS_GRID_ROW_NUMBER = "allAppsNumRows";
    /**
     * Icon size is kept under three keys: a pixel value, an index and a seekbar position. Nothing
     * here ties them together, so writing one leaves the other two as they were.
     */
    public static String ALL_APPS_ICON_SIZE_PX = "allAppsIconSizePx";
    public static String ALL_APPS_ICON_SIZE_INDEX = "allAppsIconSizeIndex";
    public static String ALL_APPS_ICON_SIZE_SEEKBAR_POSITION = "allAppsIconSizeSeekbarPosition";
    public static String ALL_APPS_SPINNER_FONT_INDEX = "allAppsIconFontIndex";
    public static String ALL_APPS_TEXT_SIZE_PX = "allAppsIconTextSizePx";
    public static String ALL_APPS_TEXT_SIZE_POSITION = "allAppsIconTextSizePosition";
    public static String ALL_APPS_ICON_TEXT_COLOR = "allAppsIconTextColor";
    /**
     * The gradient, normal and blur background flags are separate keys rather than one selector,
     * and nothing in this class stops more than one of them from being set.
     */
    public static String ALL_APPS_IS_GRADIENT_BACKGROUND = "isAllAppsGradientBg";
    public static String ALL_APPS_IS_NORMAL_BACKGROUND = "isAllAppsNormalBg";
    public static String ALL_APPS_IS_BLUR_BACKGROUND = "isAllAppsBlurBackground";
    public static String ALL_APPS_BACKGROUND_COLOR = "allAppsBackgroundColor";
    public static String ALL_APPS_SEARCH_BACKGROUND_COLOR = "allAppsSearchNormalBgColor";
    public static String ALL_APPS_TABS_BACKGROUND_COLOR = "allAppsTabsNormalBgColor";
    public static String ALL_APPS_GRADIENT_BG_COLOR1 = "allAppsGradientBgColor1";
    public static String ALL_APPS_GRADIENT_BG_COLOR2 = "allAppsGradientBgColor2";
    public static String ALL_APPS_ALPHA_COLOR1 = "allAppsAlphaColor1";//alplha
    public static String ALL_APPS_ALPHA_COLOR2 = "allAppsAlphaColor2";
    public static String ALL_APPS_ORIENTATION_INDEX = "allAppsOrientationIndex";
    public static String ALL_APPS_BLUR_COLOR = "allAppsBlurColor";
    public static String ALL_APPS_RADIUS = "allAppsRadius";
    public static String ALL_APPS_SAMPLING = "allAppsSampling";
    public static String ALL_APPS_PADDING_WIDTH = "allAppsPaddingWidth";
    public static String ALL_APPS_TABS_MODE = "allAppsTabsMode";
    public static String ALL_APPS_INTERPOL = "allAppsInterpolation";
    public static String ALL_APPS_SPINNER_TABS_FONT_INDEX = "allAppsTabsFontIndex";
    public static String ALL_APPS_TABS_TEXT_SIZE_PX = "allAppsTabsTextSizePx";
    public static String ALL_APPS_TABS_TEXT_SIZE_POSITION = "allAppsTabsTextSizePosition";
    public static String ALL_APPS_TABS_TEXT_COLOR = "allAppsTabsTextColor";
    public static String ALL_APPS_DIS_TABS_TEXT_COLOR = "allAppsDisTabsTextColor";
    public static String ALL_APPS_INDICATOR_COLOR = "allAppsIndicatorColor";
    public static String ALL_APPS_SPINNER_SEARCH_FONT_INDEX = "allAppsSearchFontIndex";
    public static String ALL_APPS_SEARCH_TEXT_SIZE = "allAppsSearchTextSize";
    public static String ALL_APPS_SEARCH_TEXT_SIZE_POSITION = "allAppsSearchTextSizePosition";
    public static String ALL_APPS_SEARCH_TEXT_COLOR = "allAppsSearchTextColor";
    public static String ALL_APPS_IS_FULL_SCREEN = "isAllAppsFull";
    public static String ALL_APPS_IS_TAB_ENABLED = "isAllAppsTabsEnabled";
    public static String ALL_APPS_IS_SEARCH_ENABLED = "isAllAppsSearchEnabled";
    public static String ALL_APPS_IS_FAST_SCROLL_ENABLED = "isEnabledFastScrollbar";
    public static String ALL_APPS_FAST_SCROLL_INACTIVE_COLOR = "fastScrollbarInactiveColor";
    public static String ALL_APPS_FAST_SCROLL_ACTIVE_COLOR = "fastScrollbarActiveColor";
    public static String ALL_APPS_DIM_GRADIENT_BG_COLOR1 = "allAppsDimGradientBgColor1";
    public static String ALL_APPS_DIM_GRADIENT_BG_COLOR2 = "allAppsDimGradientBgColor2";
    public static String ALL_APPS_DIM_BACKGROUND_COLOR = "allAppsDimNormalBgColor";
    public static String ALL_APPS_IS_DIM_GRADIENT = "isAllAppsDimGradient";
    public static String ALL_APPS_DIM_ORIENTATION_INDEX = "allAppsDimOrientationIndex";
    public static String ALL_APPS_IS_DIM_NORMAL = "isAllAppsDimNormal";
    public static String ALL_APPS_IS_LATEST_ENABLED = "isLatestAppsEnabled";
    public static String ALL_APPS_ICON_PACK_NAME = "iconPackName";
    public static String ALL_APPS_IS_USE_ICON_PACK = "isUseIconPack";
    public static String ALL_APPS_TRANSFORMS_EFFECT = "allAppsTransformEffect";
    public static String ALL_APPS_SCROLLING_INSIDE_CARD = "isScrollingInsideCard";
    public static String ALL_APPS_TAB_STYLE = "allAppsTabStyle";
    public static String ALL_APPS_SHOW_SEARCH_BUTTON = "showSearchButton";
    public static String ALL_APPS_IS_SHOW_FULL_SCREEN_BUTTON = "isShowFullScreenButton";
    /**
     * The constant's name and its stored string differ: the entry is saved as isShowFilterButton.
     * Renaming the constant changes nothing stored, but changing the string would orphan values
     * saved earlier.
     */
    public static String ALL_APPS_IS_SHOW_LINE_HEADER = "isShowFilterButton";
    public static String ALL_APPS_WALLPAPER_OFF_SET = "wallpaperOffSet";

    /**
     * ENABLED_DIM and ALL_APPS_FREQUENTLY_ROW carry no allApps prefix in their stored strings, so
     * searching for that prefix misses them.
     */
    public static String ALL_APPS_TRANSITION = "allAppsTransition";
    public static String ALL_APPS_LIST_ANIMATION = "allAppsListAnimationIndex";
    public static String ENABLED_DIM = "enabledDim";
    public static String ALL_APPS_FREQUENTLY_ROW = "frequentlyRow";
    public static String ALL_APPS_SCROLL_TYPE = "fastScrollBarType";
    public static String ALL_APPS_IS_RADIUS_ENABLE = "isAllAppsRadiusEnabled";

    /** Workspace SharedPreferences static **/
    public static String STATUS_BAR_COLOR = "statusBarColorIndex";
    /**
     * The desktop grid is stored as separate numColumns and numRows entries, plus a combined key
     * on the next line; writing one does not update the others.
     */
    public static String DESKTOP_GRID_COLUMN_NUMBER = "numColumns";
    public static String DESKTOP_GRID_ROW_NUMBER = "numRows";
    public static String DESKTOP_GRID_COLS_ROW_NUMBER = "desktopColsRowsNumber";
    public static String DESKTOP_ICON_SIZE = "shortcutIconSizePx";
    public static String DESKTOP_ICON_SIZE_INDEX = "iconSizeIndex";
    public static String DESKTOP_ICON_SIZE_SEEKBAR_POSITION = "shortcutIconSizeSeekbarPosition";
    public static String DESKTOP_SPINNER_FONT_INDEX = "desktopFontIndex";
    public static String DESKTOP_TEXT_SIZE = "desktopIconTextSizePx";
    public static String DESKTOP_TEXT_SIZE_POSITION = "desktopTextSizePosition";
    public static String DESKTOP_TEXT_COLOR = "desktopIconTextColor";
    public static String DESKTOP_TEXT_SINGLE_LINE = "desktopIconTextSingleLine";
    public static String DESKTOP_TEXT_SHADOW = "desktopIconTextShadow";
    public static String DESKTOP_PADDING_WIDTH = "desktopPaddingWidth";
    public static String DESKTOP_PADDING_HEIGHT = "desktopPaddingHeight";
    public static String DESKTOP_PADDING_WIDTH_INDEX = "desktopPaddingWidthIndex";
    /**
     * The stored strings desktop_show_searchbar and desktop_default_screen use underscores while
     * their neighbours use camel case, and since lookups match exact text, the spelling must stay
     * as written.
     */
    public static String DESKTOP_SHOW_SEARCHBAR = "desktop_show_searchbar";
    public static String DESKTOP_DEFAULT_HOME_SCREEN = "desktop_default_screen";
    public static String DESKTOP_IS_SHOW_BACKGROUND_SHADOW = "isDesktopShowBackgroundShadow";
    public static String DESKTOP_INDICATOR_ICON = "desktopIndicatorIcon";
    public static String DESKTOP_INDICATOR_COLOR = "desktopIndicatorColor";
    public static String DESKTOP_SCROLLING_WALLPAPER = "isScrollingWallpaper";
    public static String FOLDER_BACKGROUND_INDEX = "folderBackground";
    public static String DESKTOP_TRANSITION_EFFECT = "desktopTransitionEffect";
    /**
     * The stored strings here, isSwipeHotseat and swipeTransitionIndex, do not follow the PULL_UP
     * wording of the constant names, so stored data must be searched by value.
     */
    public static String PULL_UP_HOTSEAT = "isSwipeHotseat";
    public static String PULL_UP_TRANSITION_INDEX = "swipeTransitionIndex";
    public static String FOLDER_ICON_SIZE_INDEX = "innerFolderIconSizeIndex";
    public static String DESKTOP_PAGE_INDICATOR_INDEX = "desktopPageIndicatorIndex";
    public static String DESKTOP_OPEN_ANIM = "openAnimation";
    public static String DESKTOP_ENABLED_SEARCH_BAR = "enabledSearchBar";
    public static String DESKTOP_SHOW_MIC_SEARCH_BAR = "showVoiceSearchBar";
    public static String DESKTOP_SEARCH_BAR_STYLE = "searchBarStyle";
    public static String DESKTOP_SEARCH_BAR_LOGO = "searchBarLogo";
    public static String QSB_COLOR = "qsbColor";
    public static String DESKTOP_ENABLED_GOOGLE_NOW = "enabledGoogleNow";
    /** key for folder item */
    public static String DESKTOP_FOLDER_ICON_SIZE = "folderIconSizePx";
    public static String DESKTOP_FOLDER_ICON_SIZE_POSITION = "folderIconSizePosition";
    public static String DESKTOP_FOLDER_ICON_SPINNER_FONT_INDEX = "folderIconFontIndex";
    public static String DESKTOP_FOLDER_ICON_TEXT_SIZE_POSITION = "folderIconTextSizePosition";
    public static String DESKTOP_FOLDER_ICON_TEXT_SIZE = "folderIconTextSizePx";
    public static String DESKTOP_WINDOW_FOLDER_BACKGROUND_COLOR = "folderWindowBackgroundColor";
    public static String DESKTOP_FOLDER_ICON_TEXT_COLOR = "folderIconTextColor";
    public static String DESKTOP_FOLDER_ICON_TEXT_SINGLE_LINE = "desktopFolderIconTextSingleLine";
    public static String DESKTOP_FOLDER_ICON_GRADIENT_BACKGROUND = "folderIconGradientBg";
    public static String DESKTOP_FOLDER_ICON_NORMAL_BACKGROUND = "folderIconNormalBg";
    public static String DESKTOP_FOLDER_ICON_GRADIENT_BG_COLOR1 = "folderIconGradientBgColor1";
    public static String DESKTOP_FOLDER_ICON_GRADIENT_BG_COLOR2 = "folderIconGradientBgColor2";
    public static String DESKTOP_FOLDER_ICON_ALPHA_COLOR1 = "folderIconAlphaColor1";
    public static String DESKTOP_FOLDER_ICON_ALPHA_COLOR2 = "folderIconAlphaColor2";
    public static String DESKTOP_FOLDER_ICON_PREVIEW = "folderIconPreview";
    public static String DESKTOP_FOLDER_ICON_N_PREVIEW = "folderIconNPreview";
    public static String DESKTOP_FOLDER_ORIENTATION_INDEX = "folderOrientationIndex";
    public static String DESKTOP_IS_RANDOM_INDICATOR_COLOR = "isIndicatorRandomColor";
    public static String DESKTOP_SORTING_FOLDER = "folderSortApp";
    /**
     * Stored as useFolderBorder; lookups go by that text, not by the constant's name.
     */
    public static String DESKTOP_USER_FOLDER_BORDER = "useFolderBorder";
    public static String DESKTOP_FOLDER_BORDER_COLOR = "folderBorderColor";
    public static String DESKTOP_FOLDER_BORDER_WIDTH = "folderBorderWidth";
    public static String DESKTOP_FOLDER_COLOR_FOR_ALL = "useFolderColor4All";



    public static String ICON_SHAPE = "iconShape";
    public static String ICON_SHAPE_COLOR = "iconShapeColor";
    public static String ENABLE_ICON_APP_COLOR = "enableIconAppColor";
    public static String ICON_SHAPE_ALPHA = "iconShapeAlpha";
    /**
     * Kept final, unlike the shape keys just above, so this default is a compile-time constant
     * copied into the classes that use it.
     */
    public static final int ICON_SHAPE_ALPHA_DEFAULT = 120;

    /**
     * Hotseat text and icon sizes again pair a pixel value with a position or index under separate
     * keys, each written on its own.
     */
    public static String HOTSEAT_TEXT_SIZE = "hotseatIconTextSizePx";
    public static String HOTSEAT_TEXT_SIZE_POSITION = "hotseatTextSizePosition";
    public static String HOTSEAT_ICON_SIZE_INDEX = "hotseatIconSizeIndex";
    public static String HOTSEAT_ICON_SIZE_PX = "hotseatIconSizePx";
    public static String HOTSEAT_ICON_SIZE_SEEKBAR_POSITION = "hotseatIconSizeSeekbarPosition";
    public static String HOTSEAT_PADDING_WIDTH = "hotseatPaddingWidth";
    public static String HOTSEAT_PADDING_INDEX = "hotseatPaddingIndex";
    public static String HOTSEAT_SPINNER_FONT_INDEX = "hotseatIconFontIndex";
    public static String HOTSEAT_TEXT_COLOR = "hotseatTextColor";
    public static String HOTSEAT_BACKGROUND_COLOR = "hotseatBackgroundColor";
    public static String HOTSEAT_GRADIENT_BG_COLOR1 = "hotseatIconGradientBgColor1";
    public static String HOTSEAT_GRADIENT_BG_COLOR2 = "hotseatIconGradientBgColor2";
    public static String HOTSEAT_ALPHA_COLOR1 = "hotseatIconAlphaColor1";
    public static String HOTSEAT_ALPHA_COLOR2 = "hotseatIconAlphaColor2";
    public static String HOTSEAT_IS_GRADIENT_BACKGROUND = "isHotseatGradientBg";
    public static String HOTSEAT_IS_ICON_SHADOW_BACKGROUND = "isHotseatIconShadowBg";
    public static String HOTSEAT_IS_NORMAL_BACKGROUND = "isHotseatNormalBg";
    public static String HOTSEAT_ORIENTATION_INDEX= "hotseatOrientationIndex";
    public static String HOTSEAT_IS_PALETTE_GRADIENT_BACKGROUND= "isHotseatPaletteGradientBg";
    public static String HOTSEAT_IS_BLUR_BACKGROUND = "isHotseatBlurBackground";
    public static String HOTSEAT_RADIUS = "hotseatRadius";
    public static String HOTSEAT_SAMPLING = "hotseatSampling";
    public static String HOTSEAT_BLUR_COLOR = "hotseatBlurColor";
    public static String HOTSEAT_ICON_NUMBER = "hotseatIconNumber";
    public static String HOTSEAT_ICON_ROW_NUMBER = "hotseatRowIconNumber";
    public static String HOTSEAT_IS_ICON_REFLECTION= "isHotseatIconReflection";
    public static String HOTSEAT_IS_SHOW_LABEL= "isHotseatShowLabel";
    public static String HOTSEAT_MENU_POSITION= "hotseatMenuPosition";
    public static String HOTSEAT_IS_RANDOM_BG= "isHotseatRandomBg";

    public static String BADGE_LAYOUT_POSITION = "badgeLayoutPosition";
    public static String BADGE_TEXT_COLOR = "badgeTextColor";
    public static String BADGE_BACKGROUND_COLOR = "badgeBackgroundColor";
    public static String BADGE_BORDER_COLOR = "badgeBorderColor";
    public static String BADGE_UPDATE_BACKGROUND_COLOR = "updateBadgeColor";
    public static String BADGE_NEW_BACKGROUND_COLOR = "newAppBadgeColor";
    public static String BADGE_IS_NEW_APP_ENABLED = "isNewAppEnabled";
    public static String BADGE_IS_UPDATE_APP_ENABLED = "isUpdateAppEnabled";

    /** BIND widget ID for Email like GMail, K9, ...*/
    public static String WIDGET_EMAIL_APP_ID = "widget_email_app_id";
    /**
     * Each kind of messaging widget gets its own stored id key, so binding one leaves the ids
     * saved for the others untouched.
     */
    public static String WIDGET_WHATS_APP_ID = "widget_whats_app_id";
    public static String WIDGET_BBM_APP_ID = "widget_bbm_app_id";
    public static String WIDGET_OUTLOOK_APP_ID = "widget_outlook_app_id";
    public static String WIDGET_YAHOO_MAIL_APP_ID = "widget_yahoo_mail_app_id";
    public static String GMAIL_UNREAD_ACCOUNT = "GMailAccounts";

    //-------------------------------------------------------------------------------------------
    public static final int NORMAL_BG_PICKER = 2;
    /**
     * Picker codes run from 2 to 9, and each gradient takes two consecutive codes: 3 and 4 for the
     * plain gradient, 7 and 8 for the dim one. Only NORMAL_BG_PICKER and BLUR_BG_PICKER are final,
     * so the others can be reassigned at run time.
     */
    public static int GRADIENT_BG_PICKER_1 = 3;
    public static int GRADIENT_BG_PICKER_2 = 4;
    public static int BORDER_COLOR_PICKER = 5;
    public static int NORMAL_DIM_BG_PICKER = 6;
    public static int GRADIENT_DIM_BG_PICKER_1 = 7;
    public static int GRADIENT_DIM_BG_PICKER_2 = 8;
    public static final int BLUR_BG_PICKER = 9;

    public static final int DEFAULT_BLUR_RADIUS = 100;

    //--------------------------------------------------------------------------------------------
    public static int ICON_SMALLEST = 1;
    /**
     * Ranks rise with size, from 1 for the smallest to 5 for the largest icons and from 1 to 4 for
     * text, so a plain numeric comparison orders them.
     */
    public static int ICON_SMALL = 2;
    public static int ICON_NORMAL = 3;
    public static int ICON_LARGE = 4;
    public static int ICON_LARGEST = 5;
    public static int TEXT_SMALL = 1;
    public static int TEXT_NORMAL = 2;
    public static int TEXT_LARGE = 3;
    public static int TEXT_LARGEST = 4;
    /**
     * Background style codes 1 to 7 overlap with the picker codes above: 2 is GRADIENT_BG here but
     * NORMAL_BG_PICKER there, so the two sets cannot be swapped for each other.
     */
    public static int NORMAL_BG = 1;
    public static int GRADIENT_BG = 2;
    public static int SHOW_LABEL = 3;
    public static int BORDER = 4;
    public static int NORMAL_DIM_BG = 5;
    public static int GRADIENT_DIM_BG = 6;
    public static int BLUR_BG = 7;

    // visible counter number on icon
    public static String SUPPORT_SAMSUNG_BADGE = "isSupport4Samsung";

    /**
     * Search bar styles run from 1 to 5, and none is 0, so a stored 0 matches no style.
     */
    public static final int QSB_DEFAULT = 1;
    public static final int QSB_WITHOUT_CONNECTOR = 2;
    public static final int QSB_ROUNDED_DEFAULT = 3;
    public static final int QSB_ROUNDED_FULL = 4;
    public static final int QSB_RECTANGLE = 5;

    /**
     * Two preview series share this block: the plain names use 0 to 8 once each, as do the N_
     * names. The same number means a different style in each series, for example 0 is
     * STACK_PREVIEW in one and CLIPPED_N_PREVIEW in the other, so a stored number must be read
     * against its own series.
     */
    public static final int ROTATE_PREVIEW = 6;
    public static final int ROTATE_N_PREVIEW = 6;
    public static final int STACK_PREVIEW = 0;
    public static final int STACK_N_PREVIEW = 3;
    public static final int STACK_UP_N_PREVIEW = 4;
    public static final int CAROUSEL_PREVIEW = 2;
    public static final int CAROUSEL_N_PREVIEW = 1;
    public static final int CORE_PREVIEW = 8;
    public static final int CORE_N_PREVIEW = 8;
    public static final int JOIN_PREVIEW = 7;
    public static final int JOIN_N_PREVIEW = 7;
    public static final int LINE_UP_PREVIEW = 5;
    public static final int LINE_N_PREVIEW = 5;
    public static final int LINE_PREVIEW = 1;
    public static final int CLIPPED_N_PREVIEW = 0;
    public static final int GRID_PREVIEW = 3;
    public static final int GRID_CIRCLE_PREVIEW = 4;
    public static final int GRID_CIRCLE_N_PREVIEW = 2;

    public static final int N_PREVIEW_COUNT=6;

    public static final int DEFAULT_N_FOLDER_VIEW_INDEX = 0;
    public static final int DEFAULT_FOLDER_VIEW_INDEX = 1;

    /**
     * Light is 0 and dark is 1, while the shortcut codes below put SHORTCUT_DYNAMIC at 0 and shift
     * light and dark to 1 and 2.
     */
    public static final int LIGHT_STATUS_BAR = 0;
    public static final int DARK_STATUS_BAR = 1;

    public static final int SHORTCUT_DYNAMIC = 0;
    public static final int SHORTCUT_LIGHT = 1;
    public static final int SHORTCUT_DARK = 2;

    /**
     * Each dark logo code is the plain one plus one (7 and 8, 9 and 10, 11 and 12), so a plain
     * code c has its dark form at c + 1.
     */
    public static final int LOGO_GOOGLE_2015 = 7;
    public static final int LOGO_GOOGLE_2015_DARK = 8;
    public static final int LOGO_GOOGLE_2013 = 9;
    public static final int LOGO_GOOGLE_2013_DARK = 10;
    public static final int LOGO_GOOGLE_G = 11;
    public static final int LOGO_GOOGLE_G_DARK = 12;


    /**
     * 10001 falls outside every other code range in this class, so it cannot collide with the
     * change, action or bind codes.
     */
    public static final int RC_REQUEST = 10001;



    /**
     * Actions of the shortcut popup menu items.
     */
    public static final String ACTION_SHORTCUT_FOLDER_SETTING = "1004";
    /**
     * Declaration order differs from numeric order: 1004 comes first, then 1003 down to 1001, then
     * 1005 to 1007. Since these are strings, values built at run time must be compared with
     * equals.
     */
    public static final String ACTION_SHORTCUT_REMOVE = "1003";
    public static final String ACTION_SHORTCUT_INFO = "1002";
    public static final String ACTION_SHORTCUT_EDIT = "1001";
    public static final String ACTION_SHORTCUT_UNINSTALL = "1005";
    public static final String ACTION_SHORTCUT_SETTING = "1006";
    public static final String ACTION_SHORTCUT_OPT = "1007";
    /**
     * Int twin of ACTION_SHORTCUT_OPT: the text 1007 and the number 1007 are never equal in Java,
     * so code must use the field whose type it compares against, or convert with Integer.parseInt.
     */
    public static final int ACTION_SHORTCUT_OPT_KEY = 1007;

    /**
     * Bind request codes are 199 to 202 plus 2022, which keeps the config request apart from 202
     * while both codes stay in use.
     */
    public static final int REQUEST_BIND_EMAIL = 199;
    public static final int REQUEST_BIND_WHATSAPP = 200;
    public static final int REQUEST_BIND_BBM = 201;
    public static final int REQUEST_BIND_OUTLOOK = 202;
    public static final int REQUEST_BIND_OUTLOOK_CONFIG = 2022;


    /**
     * Open animation styles
     */
    public static int OPEN_ANIM_SYSTEM = -1;
    /**
     * Custom styles run from 100 to 107, all above the -1 of OPEN_ANIM_SYSTEM, so no custom style
     * number can equal the system choice; none of these fields are final.
     */
    public static int OPEN_ANIM_REVEAL = 100;
    public static int OPEN_ANIM_SLIDE_UP = 101;
    public static int OPEN_ANIM_SLIDE_LEFT = 102;
    public static int OPEN_ANIM_ZOOM = 103;
    public static int OPEN_ANIM_GROW = 104;
    public static int OPEN_ANIM_BLINK = 105;
    public static int OPEN_ANIM_FADE = 106;
    public static int OPEN_ANIM_SCALE = 107;

    /**
     * Activity/Fragment
     */
    public static final int PREFERENCE_WORKSPACE_CHANGE = 1;
    /**
     * Area codes 1 to 4 also appear in other groups, such as ICON_SMALLEST to ICON_LARGE, so a
     * number means an area only where an area is expected.
     */
    public static final int PREFERENCE_FOLDER_CHANGE = 2;
    public static final int PREFERENCE_HOTSEAT_CHANGE = 3;
    public static final int PREFERENCE_DRAWER_CHANGE = 4;

    /** scroll thumb style */
    public static final int SCROLL_THUMB_CURVED = 0;
    public static final int SCROLL_THUMB_CIRCLE = 1;
    public static final int SCROLL_THUMB_ROUND_RECT = 2;
    public static final int SCROLL_THUMB_LINE = 3;

    public static final int SWIPE_TRANSITION_NONE = 0;
    /**
     * SWIPE_TRANSITION_NONE takes 0, leaving 1 to 5 for the five moving transitions.
     */
    public static final int SWIPE_TRANSITION_BOTTOM_TOP = 1;
    public static final int SWIPE_TRANSITION_TOP_BOTTOM = 2;
    public static final int SWIPE_TRANSITION_ZOOM= 3;
    public static final int SWIPE_TRANSITION_RIGHT = 4;
    public static final int SWIPE_TRANSITION_LEFT = 5;

    /**
     * Mask style for icon
     */
    public static final int MASK_NORMAL = 0;
    /**
     * Mask codes run from 0 to 8 with MASK_NORMAL at 0, each value used once.
     */
    public static final int MASK_CIRCLE = 1;
    public static final int MASK_ROUNDED_CORNERS = 2;
    public static final int MASK_TALL_RECT = 3;
    public static final int MASK_WIDE_RECT = 4;
    public static final int MASK_RECT_NORMAL = 5;
    public static final int MASK_SQUIRCLE = 6;
    public static final int MASK_BUBBLE = 7;
    public static final int MASK_LEAF = 8;

    /** PageIndicator */
    public static final int PAGE_INDICATOR_NONE = 0;
    /**
     * PAGE_INDICATOR_NONE takes 0, leaving 1 to 3 for the three drawn indicator styles.
     */
    public static final int PAGE_INDICATOR_LINE = 1;
    public static final int PAGE_INDICATOR_CIRCLE= 2;
    public static final int PAGE_INDICATOR_CIRCLE_ONE= 3;
}
