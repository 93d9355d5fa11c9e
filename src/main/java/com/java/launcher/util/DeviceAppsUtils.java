/*
 * Static helpers for the launcher's settings. They turn preference strings and list positions into
 * padding amounts, indexes and labels, and pick drawables and string resources for folder styles,
 * page indicators and swipe transitions. They also back up and restore the whole setup as one JSON
 * file. writeConfigJSON collects every shared preference and several provider tables under fixed
 * keys ("config", "allApps", "allTabs", "favorites", "shortcuts", "workspaceScreens",
 * "unreadApps"). restoreConfig reads those same keys back and turns each row into ContentValues
 * through getContentValues. Many methods reach the running launcher through the LauncherAppState
 * singleton, so it must already hold a launcher or context when they are called.
 */
package com.java.launcher.util;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.java.launcher.DeviceProfile;
import com.java.launcher.IconCache;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherModel;
import com.java.launcher.LauncherProvider;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.activity.BackupPreferenceActivity;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.icon.IconPackPreference;
import com.java.launcher.preference.PrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance state and every method is static; the only mutable fields are the three
 * non-final transition ints further down.
 */
public class DeviceAppsUtils {

    // Indexes to defined transitions constants
    public static final int 		NORMAL 				= 0;

    /**
     * This group and the transition group that starts at SCALE_TRANSITION reuse the same numbers
     * (2 through 6 each appear twice), so an int only has a meaning together with the group it
     * came from.
     */
    public static final int 		ALPHA_IN			= 1;

    public static final int 		SCALE_IN			= 2;

    public static final int 		SCALE_OUT 			= 3;

    public static final int			SLIDE_IN_BOTTOM 	= 4;

    public static final int			SLIDE_IN_RIGHT		= 6;

    public static final int			SLIDE_IN_LEFT		= 5;

    public static final int 		SCALE_TRANSITION 	= 6;

    public static final int			ZOOM_TRANSITION 	= 5;

    public static final int			CIRCULAR_TRANSITION	= 2;

    public static final int			FADE_TRANSITION		= 4;

    public static final int			CIRCULAR_SCALE_TRANSITION	= 3;

    /**
     * These three tab values 0, 1 and 2 form a separate set from the transition numbers above.
     */
    public static final int			DARK_TAB			= 1;

    public static final int			LIGHT_TAB			= 0;

    public static final int			AUTO_TAB			= 2;

    // Padding Values List
    public static final String		NONE				= "None";

    /**
     * The padding value methods compare these labels with equalsIgnoreCase, but the index methods
     * use equals, so a stored "small" gives padding 1 yet falls to the default index.
     */
    public static final String		SMALL				= "Small";

    public static final String		MEDIUM				= "Medium";

    public static final String		LARGE				= "Large";

    public static final String		LEFT				= "Left";

    public static final String		CENTER				= "Center";

    public static final String		RIGHT				= "Right";

    /**
     * These three are not final, so any code can reassign them at runtime; 102 lies outside the 0
     * to 6 range used by the other transition ints.
     */
    public static int 	SLIDE_UP_TRANSITION 	= 0;

    public static int 	SLIDE_DOWN_TRANSITION 	= 1;

    public static int 	CIRCULAR_WIPE_TRANSITION= 102;

    /**
     * Scans linearly and returns the position of the first match, or 0 when nothing matches, so
     * "not found" looks the same as a match at position 0. Example: tranIds {0, 102, 1} with
     * transition 1 returns 2.
     */
    public static int getDrawerTransitionIndex(int[] tranIds, int transition) {
        int index = 0;
        for (int i = 0, imax = tranIds.length; i < imax; i++) {
            if (tranIds[i] == transition) {
                index = i;

                break;
            }
        }
        return index;
    }

    /**
     * Calls equals on each array element, so a null element reached before a match throws
     * NullPointerException; a null transition matches nothing and returns 0.
     */
    public static int getDesktopTransitionIndex(String[] tranIds, String transition) {
        int index = 0;
        for (int i = 0, imax = tranIds.length; i < imax; i++) {
            if (tranIds[i].equals(transition)) {
                index = i;

                break;
            }
        }
        return index;
    }

    /**
     * No bounds check is done, so position outside 0..list.length-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getListAnimLabel(int position, String[] list) {
        return list[position];
    }

    public static float getDesktopPaddingValue(String paddingValue, DeviceProfile profile) {
        float value = 1f;

        // A null or unrecognised label leaves the value at 1.
        if (paddingValue != null) {
            if (paddingValue.equalsIgnoreCase(DeviceAppsUtils.NONE)) {
                value = 0.f;
            } else if (paddingValue.equalsIgnoreCase(DeviceAppsUtils.SMALL)) {
                value = 1.f;
                // isLargeTablet is tested before isTablet, so a profile with both flags gets the
                // large-tablet figures, and landscape then replaces the portrait figure. Example:
                // Small on a large tablet gives 2 in portrait and 1.3 in landscape.
                if (profile.isLargeTablet) {
                    value = 2.f;

                    if (profile.isLandscape) {
                        value = 1.3f;
                    }
                } else if (profile.isTablet) {
                    // On a tablet, Small gives 1.4 in both orientations.
                    value = 1.4f;

                    if (profile.isLandscape) {
                        value = 1.4f;
                    }
                }
            } else if (paddingValue.equalsIgnoreCase(DeviceAppsUtils.MEDIUM)) {
                // Medium gives 2 on a phone, 2.5 (portrait) or 1.5 (landscape) on a tablet, and 3
                // or 1.7 on a large tablet.
                value = 2.f;
                if (profile.isLargeTablet) {
                    value = 3.f;

                    if (profile.isLandscape) {
                        value = 1.7f;
                    }
                } else if (profile.isTablet) {
                    value = 2.5f;

                    if (profile.isLandscape) {
                        value = 1.5f;
                    }
                }
            } else if (paddingValue.equalsIgnoreCase(DeviceAppsUtils.LARGE)) {
                // Large gives 4 on a phone, 3.5 or 1.7 on a tablet, and 4.5 or 1.8 on a large
                // tablet.
                value = 4.f;
                if (profile.isLargeTablet) {
                    value = 4.5f;

                    if (profile.isLandscape) {
                        value = 1.8f;
                    }
                } else if (profile.isTablet) {
                    value = 3.5f;

                    if (profile.isLandscape) {
                        value = 1.7f;
                    }
                }
            }
        }

        return value;
    }

    /**
     * Positions 0 to 3 map to None, Small, Medium and Large, and any other position gives Medium;
     * this is the inverse of getPaddingIndex.
     */
    public static String getPaddingLabel(int position) {
        String padding = MEDIUM;
        if (position == 0) {
            padding = NONE;
        } else if (position == 1) {
            padding = SMALL;
        } else if (position == 2) {
            padding = MEDIUM;
        } else if (position == 3) {
            padding = LARGE;
        }

        return padding;
    }

    /**
     * The match is case-sensitive and padding must not be null. Medium and any unrecognised label
     * both give 2. Example: "small" gives 2, not 1.
     */
    public static int getPaddingIndex(String padding) {
        int index = 2;
        if (padding.equals(DeviceAppsUtils.NONE)) {
            index = 0;
        } else if (padding.equals(DeviceAppsUtils.SMALL)) {
            index = 1;
        } else if (padding.equals(DeviceAppsUtils.LARGE)) {
            index = 3;
        }

        return index;
    }

    public static int getDesktopPaddingIndex(String padding) {

        // Unlike getPaddingIndex, an unrecognised label here gives 0 (the index of None), which is
        // why Medium has to be matched explicitly.
        int index = 0;
        if (padding.equals(DeviceAppsUtils.MEDIUM)) {
            index = 2;
        } else if (padding.equals(DeviceAppsUtils.SMALL)) {
            index = 1;
        } else if (padding.equals(DeviceAppsUtils.LARGE)) {
            index = 3;
        }

        return index;
    }

    /**
     * Get Drawer Padding String Label
     * @return SMALL, MEDIUM, LARGE and NONE
     */
    public static String getDrawerPaddingLabel(String key, SharedPreferences preferences) {
        // Returns Small when the key is absent; the stored text is returned as it is, with no
        // check against the four labels.
        return  preferences.getString(key, DeviceAppsUtils.SMALL);

    }

    /**
     * Get Drawer Icon Vertical Spacing
     * @return value >= 0
     */
    public static int getDrawerPaddingValue(String key, SharedPreferences preferences, DeviceProfile profile) {
        // The base amounts are 0, 1, 2 and 4 for None, Small, Medium and Large, and 1 when the key
        // is absent or the label is unrecognised.
        int value = 1;

        String paddingValue = preferences.getString(key, null);
        if (paddingValue != null) {
            if (paddingValue.equalsIgnoreCase(DeviceAppsUtils.NONE)) {
                value = 0;
            } else if (paddingValue.equalsIgnoreCase(DeviceAppsUtils.SMALL)) {
                value = 1;
            } else if (paddingValue.equalsIgnoreCase(DeviceAppsUtils.MEDIUM)) {
                value = 2;
            } else if (paddingValue.equalsIgnoreCase(DeviceAppsUtils.LARGE)) {
                value = 4;
            }
        }

        // Scaling applies only in portrait, and isTablet is checked first, so a profile flagged as
        // both tablet and large tablet is doubled, not tripled. Example: Large in portrait on a
        // tablet gives 4 × 2 = 8; in landscape it stays 4.
        if (!profile.isLandscape) {
            if (profile.isTablet) {
                value = value * 2;
            } else if (profile.isLargeTablet) {
                value = value * 3;
            }
        }

        return value;
    }

    /**
     * Get Desktop Icon Vertical Spacing
     * @param preferences Application SharedPreferences
     * @param key Desktop Icon Vertical Space SharedPreferences Key
     * @param profile Application Current Device Profile
     * @return value >= 0
     */
    public static float getDesktopPaddingValue(String key, SharedPreferences preferences, DeviceProfile profile) {
        // Uses the same table as the String overload above, but reads the label from preferences
        // under key; an absent key gives 1.
        float value = 1.f;

        String paddingValue = preferences.getString(key, null);
        if (paddingValue != null) {
            if (paddingValue.equalsIgnoreCase(DeviceAppsUtils.NONE)) {
                value = 0;
            } else if (paddingValue.equalsIgnoreCase(DeviceAppsUtils.SMALL)) {
                value = 1;
                if (profile.isLargeTablet) {
                    value = 2;

                    if (profile.isLandscape) {
                        value = 1.3f;
                    }
                } else if (profile.isTablet) {
                    value = 1.4f;

                    if (profile.isLandscape) {
                        value = 1.4f;
                    }
                }
            } else if (paddingValue.equalsIgnoreCase(DeviceAppsUtils.MEDIUM)) {
                value = 2;
                if (profile.isLargeTablet) {
                    value = 3;

                    if (profile.isLandscape) {
                        value = 1.7f;
                    }
                } else if (profile.isTablet) {
                    value = 2.5f;

                    if (profile.isLandscape) {
                        value = 1.5f;
                    }
                }
            } else if (paddingValue.equalsIgnoreCase(DeviceAppsUtils.LARGE)) {
                value = 4;

                if (profile.isLargeTablet) {
                    value = 4.5f;

                    if (profile.isLandscape) {
                        value = 1.8f;
                    }
                } else if (profile.isTablet) {
                    value = 3.5f;

                    if (profile.isLandscape) {
                        value = 1.7f;
                    }
                }
            }
        }

        return value;
    }

    /**
     * Get Icon Padding value from Drawer Padding index
     * @return value >= 0
     */
    public static int getDrawerPaddingValue(int index) {
        // Indexes follow getPaddingLabel's order: 0 gives 0, 1 gives 1, 2 gives 2, 3 gives 4, and
        // any other index gives 1. Unlike the preference overload, no device scaling is applied.
        int value = 1;

        if (index == 0) {
            value = 0;
        } else if (index == 1) {
            value = 1;
        } else if (index == 2) {
            value = 2;
        } else if (index == 3) {
            value = 4;
        }

        return value;
    }

    public static Bitmap getFolderBitmap(int id) {
        // Needs LauncherAppState to hold the launcher activity, because its resources are used for
        // decoding; a new Bitmap is decoded on every call.
        Launcher launcher = LauncherAppState.getInstance().getLauncher();

        Bitmap bitmap = null;
        // Each id from 7 to 17 picks one drawable, and the drawable name's suffix does not follow
        // the id (9 gives folder_bg_3), so go by this table. Any other id falls back to
        // folder_bg_default.
        if (id == 7) {
            bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.folder_bg_default);
        } else if (id == 8) {
            bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.folder_bg_1);
        } else if (id == 9) {
            bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.folder_bg_3);
        } else if (id == 10) {
            bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.folder_bg_4);
        } else if (id == 11) {
            bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.folder_bg_11);
        } else if (id == 12) {
            bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.folder_bg_12);
        } else if (id == 13) {
            bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.folder_bg_5);
        } else if (id == 14) {
            bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.folder_bg_6);
        } else if (id == 15) {
            bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.folder_bg_7);
        } else if (id == 16) {
            bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.folder_bg_8);
        } else if (id == 17) {
            bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.folder_bg_9);
        } else {
            bitmap = BitmapFactory.decodeResource(launcher.getResources(), R.drawable.folder_bg_default);
        }

        return bitmap;
    }

    /**
     * Two id ranges share this lookup: 111 to 169 give the preview titles, and 7 to 17 give titles
     * for the same ids as getFolderBitmap. Any other id gets the default background title, so a
     * string is always returned.
     */
    public static String getFolderTitle(int id, Resources res) {
        String title = null;
        if (id == 111) {
            title = res.getString(R.string.circle_folder_n_preview);
        } else if (id == 121) {
            title = res.getString(R.string.triangle_30_folder_n_preview);
        } else if (id == 132) {
            title = res.getString(R.string.polygon_folder_n_preview);
        }else if (id == 135) {
            title = res.getString(R.string.polygon_folder_6n_preview);
        } else if (id == 145) {
            title = res.getString(R.string.polygon_8_folder_n_preview);
        } else if (id == 156) {
            title = res.getString(R.string.rect_folder_n_preview);
        } else if (id == 169) {
            title = res.getString(R.string.rectangular_folder_n_preview);
        } else if (id == 7) {
            title = res.getString(R.string.folder_bg_default);
        } else if (id == 8) {
            title = res.getString(R.string.folder_bg_1);
        } else if (id == 9) {
            title = res.getString(R.string.folder_bg_3);
        } else if (id == 10) {
            title = res.getString(R.string.folder_bg_4);
        } else if (id == 11) {
            title = res.getString(R.string.folder_bg_11);
        } else if (id == 12) {
            title = res.getString(R.string.folder_bg_12);
        } else if (id == 13) {
            title = res.getString(R.string.folder_icon);
        } else if (id == 14) {
            title = res.getString(R.string.folder_bg_6);
        } else if (id == 15) {
            title = res.getString(R.string.folder_bg_7);
        } else if (id == 16) {
            title = res.getString(R.string.folder_bg_8);
        } else if (id == 17) {
            title = res.getString(R.string.folder_bg_9);
        } else {
            title = res.getString(R.string.folder_bg_default);
        }

        return title;
    }

    public static String getFolderViewTitle(int value) {
        String title = "";

        // Strings are read through the context held by LauncherAppState, not through the launcher
        // activity.
        Context launcher = LauncherAppState.getInstance().getContext();

        // Values are compared with PrefUtils constants; an unknown value gets the stack-view
        // title, the same as STACK_PREVIEW.
        if (value == PrefUtils.STACK_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_stack_view);
        } else if (value == PrefUtils.LINE_PREVIEW) {
            title = launcher.getResources().getString(R.string.line);
        } else if (value == PrefUtils.CAROUSEL_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_carousel_view);
        } else if (value == PrefUtils.GRID_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_grid_view);
        } else if (value == PrefUtils.GRID_CIRCLE_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_grid_circle_view);
        } else if (value == PrefUtils.LINE_UP_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_line_up_view);
        } else if (value == PrefUtils.ROTATE_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_rotate_view);
        } else if (value == PrefUtils.JOIN_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_join_view);
        } else if (value == PrefUtils.CORE_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_core_view);
        }else {
            title = launcher.getResources().getString(R.string.folder_stack_view);
        }

        return title;
    }

    public static String getFolderNPreviewTitle(int value) {
        String title = "";

        Context launcher = LauncherAppState.getInstance().getContext();

        // CLIPPED_N_PREVIEW shares the grid-view title, and any unknown value falls back to that
        // same title.
        if (value == PrefUtils.CLIPPED_N_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_grid_view);
        } else if (value == PrefUtils.CAROUSEL_N_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_carousel_view);
        } else if (value == PrefUtils.GRID_CIRCLE_N_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_grid_circle_view);
        } else if (value == PrefUtils.STACK_N_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_stack_view);
        } else if (value == PrefUtils.STACK_UP_N_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_stack_up_view);
        } else if (value == PrefUtils.LINE_N_PREVIEW) {
            title = launcher.getResources().getString(R.string.line);
        } else if (value == PrefUtils.ROTATE_N_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_rotate_view);
        } else if (value == PrefUtils.JOIN_N_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_join_view);
        } else if (value == PrefUtils.CORE_N_PREVIEW) {
            title = launcher.getResources().getString(R.string.folder_core_view);
        }else {
            title = launcher.getResources().getString(R.string.folder_grid_view);
        }

        return title;
    }

    /**
     * Returns a string resource id, not text, so the caller resolves it; any value other than the
     * three named constants gets the zoom label.
     */
    public static int getSwipeTransTitle(int value) {
        int title;

        if (value == PrefUtils.SWIPE_TRANSITION_NONE) {
            title = R.string.none_;
        } else if (value == PrefUtils.SWIPE_TRANSITION_BOTTOM_TOP) {
            title = R.string.bottom_to_top;
        } else if (value == PrefUtils.SWIPE_TRANSITION_TOP_BOTTOM) {
            title = R.string.top_to_bottom;
        }
        else {
            title = R.string.zoom;
        }

        return title;
    }

    /**
     * Values 0 to 3 pick indicator variants, and anything else gets the same drawable as 0.
     * getInactiveIndicatorIcon uses the same numbering, so one stored choice selects a matching
     * pair.
     */
    public static int getActiveIndicatorIcon(int value) {
        int resId = 0;
        if (value == 0) {
            resId = R.drawable.active_default_indicator;
        } else if (value == 1) {
            resId = R.drawable.active_default_indicator_1;
        } else if (value == 2) {
            resId = R.drawable.active_default_indicator_2;
        } else if (value == 3) {
            resId = R.drawable.active_default_indicator_3;
        } else {
            resId = R.drawable.active_default_indicator;
        }

        return resId;
    }

    /**
     * Mirrors getActiveIndicatorIcon: 0 to 3 pick the inactive variants, and other values fall
     * back to the drawable for 0.
     */
    public static int getInactiveIndicatorIcon(int value) {
        int resId = 0;
        if (value == 0) {
            resId = R.drawable.inactive_default_indicator;
        } else if (value == 1) {
            resId = R.drawable.inactive_default_indicator_1;
        } else if (value == 2) {
            resId = R.drawable.inactive_default_indicator_2;
        } else if (value == 3) {
            resId = R.drawable.inactive_default_indicator_3;
        } else {
            resId = R.drawable.inactive_default_indicator;
        }

        return resId;
    }

    /**
     * Builds one JSON object from the preferences plus the provider's backup tables and writes it
     * to path as a single UTF-less byte dump of its text; restoreConfig reads the same top-level
     * keys back.
     */
    public static void writeConfigJSON(SharedPreferences sharedPrefs, String path) {

        // Creating JSON
        JSONObject jsonConfigPref = new JSONObject();

        // The provider comes from LauncherAppState, and each of its loadXBackup results is stored
        // under the key that restoreConfig looks up.
        LauncherProvider launcherProvider = LauncherAppState.getLauncherProvider();

        try {

            // Config Variables
            JSONObject jsonConfig = new JSONObject();

            // getAll covers every key in the given preferences; values of types not handled below,
            // such as string sets, are left out of the backup.
            Map<String, ?> allEntries = sharedPrefs.getAll();

            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {

                Object v = entry.getValue();
                String key = entry.getKey();

                if (v instanceof Boolean) {

                    // Booleans under any of these DeviceProfile keys are saved as false whatever
                    // their current value, so a later restore writes them back as false.
                    boolean boo = (Boolean) v;
                    if (key.equals(DeviceProfile.CLASS_SMS)) {
                        boo = false;
                    } else if (key.equals(DeviceProfile.CLASS_EMAIL)) {
                        boo = false;
                    } else if (key.equals(DeviceProfile.CLASS_PHONE)) {
                        boo = false;
                    } else if (key.equals(DeviceProfile.CLASS_GMAIL)) {
                        boo = false;
                    } else if (key.equals(DeviceProfile.CLASS_GSMS)) {
                        boo = false;
                    } else if (key.equals(DeviceProfile.CLASS_K9)) {
                        boo = false;
                    } else if (key.equals(DeviceProfile.CLASS_WHATSAPP)) {
                        boo = false;
                    } else if (key.equals(DeviceProfile.CLASS_OUTLOOK)) {
                        boo = false;
                    } else if (key.equals(DeviceProfile.CLASS_YAHOO)) {
                        boo = false;
                    }

                    jsonConfig.put(key, boo);

                } else if (v instanceof Float) {

                    // The float is stored as a JSON number; restoreConfig writes any Double it
                    // reads back with putFloat.
                    jsonConfig.put(key, ((Float) v).floatValue());

                } else if (v instanceof Integer) {

                    jsonConfig.put(key, v);

                } else if (v instanceof Long) {

                    jsonConfig.put(key, v);

                } else if (v instanceof String) {

                    String value = (String) v;

                    // Strings under these two widget keys, and under any key containing "@", are
                    // set to null. JSONObject.put with a null value removes the key, so these
                    // entries are absent from the file and a restore leaves them unset.
                    if (key.equals(PrefUtils.WIDGET_EMAIL_APP_ID)) {

                        value = null;

                    } else if (key.equals(PrefUtils.WIDGET_WHATS_APP_ID)) {
                        value = null;
                    } else if (key.contains("@")) {
                        value = null;
                    }

                    jsonConfig.put(key, value);
                }
            }

            // Config Preferences
            jsonConfigPref.put("config", jsonConfig);

            // All Apps
            jsonConfigPref.put("allApps", launcherProvider.loadAllAppBackup());

            // All Tabs
            jsonConfigPref.put("allTabs", launcherProvider.loadAllTabsBackup());

            // Favorites(Workspace)
            jsonConfigPref.put("favorites", launcherProvider.loadFavoriteBackup());

            // Shortcuts
            jsonConfigPref.put("shortcuts", launcherProvider.loadShortcutsBackup());

            // Workspace Screens
            jsonConfigPref.put("workspaceScreens", launcherProvider.loadWorkspaceScreensBackup());

            // Unread APP
            jsonConfigPref.put("unreadApps", launcherProvider.loadUnreadAppBackup());

            // The stream is closed whether or not the write succeeds.
            FileOutputStream fos = new FileOutputStream(path);
            try {
                // writing json data
                fos.write(jsonConfigPref.toString().getBytes());
            } finally {
                fos.close();
            }

        } catch (JSONException e) {
            // Every failure is only logged, so the caller gets no sign that the backup failed.
            Log.e("JSONException", "Error: ", e);
        } catch (FileNotFoundException ex) {
            Log.e("FileNotFoundException", "Error: ", ex);
        } catch (IOException ec) {
            Log.e("IOException", "Error: ", ec);
        }
    }

    /**
     * False when the file cannot be read back; a file that is not a backup (no JSON with a
     * "config" object) is refused before anything changes. Tables missing from it are left as
     * they are.
     */
    public static boolean restoreConfig(BackupPreferenceActivity.BackupFragment fragment, String pathFile) {

        try {

            String jsonStr = null;

            File file = new File(pathFile);
            // The whole file is memory-mapped read-only and decoded with the platform default
            // charset; the stream is closed before any parsing starts.
            FileInputStream stream = new FileInputStream(file);

            try {
                FileChannel fc = stream.getChannel();
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                jsonStr = Charset.defaultCharset().decode(bb).toString();
            } finally {
                stream.close();
            }

            // Preferences
            SharedPreferences.Editor editor = fragment.getPreferenceUtils().getPreferences().edit();

            LauncherProvider provider = LauncherAppState.getLauncherProvider();
            // Needs the launcher activity to be running, because its icon cache and device profile
            // are updated during the restore.
            Launcher launcher = LauncherAppState.getInstance().getLauncher();
            IconCache iconCache = launcher.getIconCache();
            DeviceProfile deviceProfile = launcher.getDeviceProfile();

            JSONObject jsonObj = new JSONObject(jsonStr);

            // Config Preferences
            JSONObject configObj = jsonObj.getJSONObject("config");

            if(configObj != null) {

                // All existing preferences are cleared and committed before keys from the file are
                // written, so any setting missing from the backup ends up unset instead of keeping
                // its current value.
                editor.clear().commit();

                Iterator<String> iterator = configObj.keys();

                while (iterator.hasNext()) {

                    String key = iterator.next();

                    // A JSON decimal arrives as a Double and is stored with putFloat; Boolean,
                    // Integer, Long and String are stored as they are; nested objects, arrays and
                    // JSON nulls are skipped.
                    Object valueJson = configObj.get(key);

                    if (valueJson instanceof Boolean) {

                        editor.putBoolean(key, (Boolean) valueJson);

                    } else if (valueJson instanceof Double) {

                        editor.putFloat(key, (float) (double) ((Double) valueJson));

                    } else if (valueJson instanceof Integer) {

                        editor.putInt(key, (Integer) valueJson);

                    } else if (valueJson instanceof Long) {

                        editor.putLong(key, (Long) valueJson);

                    } else if (valueJson instanceof String) {

                        editor.putString(key, (String) valueJson);

                    }

                    // Commits after every key, so each preference is written out synchronously as
                    // soon as it is read.
                    editor.commit();

                    if(key.equals(PrefUtils.ALL_APPS_ICON_PACK_NAME)) {
                    }
                }

                // Runs once all keys are written, so the device profile and the grid are rebuilt
                // from the restored preferences.
                deviceProfile.initConfig();
                deviceProfile.inv.loadGrid(fragment.getPreferenceUtils().getPreferences());
            }

            // Workspace Screens
            JSONArray workspaceObj = jsonObj.optJSONArray("workspaceScreens");
            // Each table below is replaced only when its array is present: the table is emptied
            // first, then one row is inserted per element. An exception partway through returns
            // false, with the preferences and any earlier tables already changed.
            if (workspaceObj != null) {

                provider.deleteAllWorkspaceScreen();

                for (int i = 0; i < workspaceObj.length(); i++) {

                    JSONObject obj = workspaceObj.getJSONObject(i);

                    ContentValues values = getContentValues(obj, launcher);

                    provider.restoreWorkspaceScreenTable(values);
                }
            }

            // All Tabs
            JSONArray allTabsObj = jsonObj.optJSONArray("allTabs");
            if (allTabsObj != null) {

                provider.truncateTabGroup();

                for (int i = 0; i < allTabsObj.length(); i++) {

                    JSONObject obj = allTabsObj.getJSONObject(i);

                    ContentValues values = getContentValues(obj, launcher);

                    provider.restoreTabGroupTable(values);
                }
            }

            // All Apps
            JSONArray allAppsObj = jsonObj.optJSONArray("allApps");
            // This table is not emptied. An entry only updates the icon cache when the provider
            // reports the component as available for that profile, so apps absent on this device
            // are skipped. getString and getInt throw when componentName or profileId is missing,
            // which ends the restore.
            if (allAppsObj != null) {

                for (int i = 0; i < allAppsObj.length(); i++) {

                    JSONObject obj = allAppsObj.getJSONObject(i);

                    String cm = obj.getString("componentName");
                    int profileId = obj.getInt("profileId");

                    if (provider.getAvailableByClass(cm, profileId) > 0) {

                        ContentValues values = getContentValues(obj, launcher);

                        iconCache.update(values, cm, Long.toString(profileId));
                    }

                }

            }

            // Favorites
            JSONArray favoritesObj = jsonObj.optJSONArray("favorites");
            if (favoritesObj != null) {
                provider.deleteAllFavorites();

                for (int i = 0; i < favoritesObj.length(); i++) {
                    JSONObject obj = favoritesObj.getJSONObject(i);
                    ContentValues values = getContentValues(obj, launcher);
                    provider.restoreFavoriteTable(values);
                }
            }

            // Runs after the favorites step whether or not a favorites array was present, and
            // before shortcuts and unread apps are inserted.
            provider.initializeMaxId();

            // Shortcuts
            JSONArray shortcutsObj = jsonObj.optJSONArray("shortcuts");
            if (shortcutsObj != null) {
                provider.truncateShortcuts();
                for (int i = 0; i < shortcutsObj.length(); i++) {
                    JSONObject obj = shortcutsObj.getJSONObject(i);
                    ContentValues values = getContentValues(obj, launcher);
                    provider.insertShortcutsTable(values);
                }
            }

            JSONArray unreadAppObj = jsonObj.optJSONArray("unreadApps");
            if (unreadAppObj != null) {
                provider.truncateUnreadApp();
                for (int i = 0; i < unreadAppObj.length(); i++) {
                    JSONObject obj = unreadAppObj.getJSONObject(i);
                    ContentValues values = getContentValues(obj, launcher);
                    provider.insertUnreadCountTable(values);
                }
            }

        } catch (Exception e) {
            // Any failure, from opening the file to the last insert, makes the method return
            // false.
            Log.e("Exception", "Error : ", e);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Copies each key of one backup row into ContentValues under the same column name. The two
     * icon columns are decoded from Base64 back to bytes, which matches the blobs applyIconPack
     * stores.
     */
    public static ContentValues getContentValues(final JSONObject obj, Launcher launcher) {
        ContentValues values = new ContentValues();

        try {
            // Data
            Iterator<String> iterator = obj.keys();

            while (iterator.hasNext()) {

                String key = iterator.next();

                Object valueJson = obj.get(key);

                if (valueJson instanceof Boolean) {

                    values.put(key, (Boolean) valueJson);

                } else if (valueJson instanceof Double) {

                    // JSON decimals are narrowed to float, so precision beyond float range is
                    // lost.
                    values.put(key, (float) (double) ((Double) valueJson));

                } else if (valueJson instanceof Integer) {

                    values.put(key, (Integer) valueJson);

                } else if (valueJson instanceof Long) {

                    values.put(key, (Long) valueJson);

                } else if (valueJson instanceof String) {

                    String value = (String) valueJson;

                    // Icons are stored as Base64 text in the backup
                    if (key.equals("icon")) {
                        // Malformed Base64 text throws IllegalArgumentException, which is caught
                        // below.
                        byte[] icon = Base64.decode(value, Base64.DEFAULT);
                        values.put(key, icon);
                    } else if (key.equals("icon_low_res")) {
                        byte[] lowIcon = Base64.decode(value, Base64.DEFAULT);
                        values.put(key, lowIcon);
                    } else {
                        values.put(key, value);
                    }

                }
            }
        } catch (Exception e) {
            // On any error, a long toast shows the message and the values gathered so far are
            // returned, so callers insert a partial row instead of stopping.
            Toast.makeText(launcher, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return values;
    }

    /**
     * Regenerates the stored high- and low-resolution icons for one profile's apps from the
     * current icon pack, writing them straight into the all_apps table of the icon database. The
     * pack is unloaded once every row has been visited.
     */
    public static void applyIconPack(IconPackPreference iconPackPreference, UserHandleCompat user) {
        Launcher launcher = LauncherAppState.getInstance().getLauncher();
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();

        iconCache.flush();

        // Only componentName is read, for rows whose profileId equals the preference's profile id,
        // ordered by label without case. The user parameter is used only for the validity check
        // below.
        Cursor c = iconCache.mIconDb.getReadableDatabase().query("all_apps",
                new String[] { "componentName" }, "profileId = ? ",
                new String[] {Long.toString(iconPackPreference.getProfileId())}, null, null, "label COLLATE NOCASE");

        int indexComponent = c.getColumnIndex("componentName");

        while(c.moveToNext()) {
            String cn = c.getString(indexComponent);
            ComponentName component = ComponentName.unflattenFromString(cn);
            // Components that do not pass isValidPackageActivity are skipped and keep their stored
            // icons.
            boolean isValid = LauncherModel.isValidPackageActivity(launcher, component, user);
            if(isValid) {
                Bitmap highResIcon = iconCache.loadFromIconPack(component, false);
                // When the pack has no icon for a component, its row keeps the existing icon.
                if(highResIcon != null) {
                    // The low-resolution icon is derived from the high-resolution one, and both
                    // are flattened to bytes for the two icon columns.
                    Bitmap lowResIcon = IconCache.loadLowResIcon(highResIcon, 0);
                    ContentValues values = new ContentValues();
                    byte[] hRes = Utilities.flattenBitmap(highResIcon);
                    byte[] lRes = Utilities.flattenBitmap(lowResIcon);
                    values.put("icon", hRes);
                    values.put("icon_low_res", lRes);
                    // The row is matched on the flattened component name and the same profile id
                    // used in the query.
                    String componentName = component.flattenToString();
                    int update = iconCache.mIconDb.getWritableDatabase().update("all_apps", values,
                            "componentName = ? AND profileId = ?",
                            new String[] {componentName, Long.toString(iconPackPreference.getProfileId())});
                    // Logs the icon's byte size and the number of rows updated, at error level.
                    Log.e("Restore", hRes.length + " - " + update);
                }
            }
        }
        c.close();
        // The pack is unloaded only after the loop and the cursor close have completed.
        iconCache.getIconPackHelper().unloadIconPack();
    }

    public static String getTabAndIndicatorColor(Context context, int position){

        // position must fall within the tab_indicator_color array, or
        // ArrayIndexOutOfBoundsException is thrown; the entry is returned as the raw string from
        // resources.
        String [] colors = context.getResources().getStringArray(R.array.tab_indicator_color);

        return colors[position];
    }


}
