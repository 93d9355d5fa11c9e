/*
 * Wraps platform LauncherApps and the launcher's own LauncherProvider for app shortcuts. Pin and
 * unpin go to the provider, keyed by package, shortcut id and user serial. Starts use
 * LauncherApps.startShortcut on Nougat MR1 and later and a plain startActivity before that, with a
 * retry through an "appActivity" extra. Queries are routed by exact flag value, either to the
 * provider or, for dynamic-only queries, to LauncherApps. Most calls record their outcome in one
 * shared success flag, so wasLastCallSuccess reflects only the call made just before it.
 */
package com.java.launcher.shortcuts;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.content.pm.LauncherApps.ShortcutQuery;
import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.java.launcher.ItemInfo;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherProvider;
import com.java.launcher.LauncherSettings;
import com.java.launcher.Utilities;
import com.java.launcher.compat.UserHandleCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Interface to LauncherApps shortcut functionality, with fallbacks for devices below
 * Nougat MR1 and for shortcuts stored by the launcher itself.
 */
public class DeepShortcutManager {

    private static final String TAG = "DeepShortcutManager";
    /**
     * These mirror the ShortcutQuery flags; FLAG_GET_ALL is the union of dynamic, pinned and
     * manifest.
     */
    public static final int FLAG_MATCH_DYNAMIC = ShortcutQuery.FLAG_GET_DYNAMIC;
    public static final int FLAG_MATCH_PINNED = ShortcutQuery.FLAG_GET_PINNED;
    public static final int FLAG_MATCH_MANIFEST = ShortcutQuery.FLAG_GET_MANIFEST;
    public static final int FLAG_GET_ALL = FLAG_MATCH_DYNAMIC | FLAG_MATCH_PINNED |
            FLAG_MATCH_MANIFEST;
    private final LauncherApps mLauncherApps;
    private Context context;
    private ShortcutCacheApp mShortcutCache;
    private LauncherProvider mProvider;

    /**
     * Set true on success and false when a SecurityException or IllegalStateException is caught;
     * calls that take no branch leave it unchanged.
     */
    private boolean mWasLastCallSuccess;
    /**
     * Takes LauncherApps from the system service and the provider from LauncherAppState; the
     * context is kept for user serial lookups and fallback activity starts.
     */
    public DeepShortcutManager(Context context, ShortcutCache cache) {
        this.context = context;
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        this.mProvider = LauncherAppState.getLauncherProvider();
    }

    /**
     * Only application items qualify; shortcuts, folders and widgets return false.
     */
    public static boolean supportsShortcuts(ItemInfo info) {
        return info.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    public boolean wasLastCallSuccess() {
        return mWasLastCallSuccess;
    }

    public void onShortcutsChanged(List<ShortcutInfoCompat> shortcuts) {

    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public void unpinShortcut(ShortcutKey key) {
        String packageName = key.componentName.getPackageName();
        String id = key.getId();
        UserHandleCompat user = key.user;
        try {
            mProvider.unpinShortcut(packageName, id, UserHandleCompat.getUserSerial(context, user));
            mWasLastCallSuccess = true;
        } catch (SecurityException | IllegalStateException e) {
            Log.w(TAG, "Failed to unpin shortcut", e);
            mWasLastCallSuccess = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public void pinShortcut(ShortcutKey key) {
        String packageName = key.componentName.getPackageName();
        String id = key.getId();
        UserHandleCompat user = key.user;
        try {
            mProvider.pinShortcut(packageName, id, UserHandleCompat.getUserSerial(context, user));
            mWasLastCallSuccess = true;
        } catch (SecurityException | IllegalStateException e) {
            Log.w(TAG, "Failed to pin shortcut", e);
            mWasLastCallSuccess = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public void startShortcut(String packageName, String id, Rect sourceBounds,
                              Bundle startActivityOptions, UserHandleCompat user) {
        if (Utilities.isNycMR1OrAbove()) {
            try {
                mLauncherApps.startShortcut(packageName, id, sourceBounds, startActivityOptions,
                        user.getUser());
                mWasLastCallSuccess = true;
            } catch (SecurityException | IllegalStateException e) {
                Log.e(TAG, "Failed to start shortcut", e);
                mWasLastCallSuccess = false;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public void startShortcut(String packageName, String id, Intent intent,
                              Bundle startActivityOptions, UserHandleCompat user) {
        if (Utilities.isNycMR1OrAbove()) {
            try {
                mLauncherApps.startShortcut(packageName, id, intent.getSourceBounds(),
                        startActivityOptions, user.getUser());
                mWasLastCallSuccess = true;
            } catch (SecurityException | IllegalStateException e) {
                mWasLastCallSuccess = false;
                relaunchActivity(intent);
            }
        } else {
            try {
                context.startActivity(intent);
                mWasLastCallSuccess = true;
            } catch (SecurityException | IllegalStateException e) {
                Log.e(TAG, "Failed to start shortcut", e);
                mWasLastCallSuccess = false;
                relaunchActivity(intent);
            }
        }

    }

    /**
     * Points the intent at the component named in its "appActivity" extra and starts it. The
     * caller's intent object is modified in place. With no extra the flag stays false as the
     * caller left it, and only SecurityException is caught here.
     */
    private void relaunchActivity(Intent intent) {
        // Fall back to the app activity stored in the intent extras.
        try {
            String appActivity = intent.getStringExtra("appActivity");
            if (appActivity != null) {
                intent.setComponent(ComponentName.unflattenFromString(appActivity));
                context.startActivity(intent);
                mWasLastCallSuccess = true;
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Failed to start shortcut", e);
            mWasLastCallSuccess = false;
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public Drawable getShortcutIconDrawable(ShortcutInfoCompat shortcutInfo, int density) {
        Drawable drawable = null;
        if (Utilities.isNycMR1OrAbove()) {
            if (shortcutInfo.isDynamic()) {
                try {
                    drawable =
                            mLauncherApps.getShortcutIconDrawable(shortcutInfo.getShortcutInfo(), density);
                    mWasLastCallSuccess = true;
                } catch (SecurityException | IllegalStateException e) {
                    Log.e(TAG, "Failed to get shortcut icon", e);
                    mWasLastCallSuccess = false;
                    drawable = null;
                }
            } else {
                // Non-dynamic shortcuts carry their own icon.
                mWasLastCallSuccess = true;
                drawable = shortcutInfo.getIcon();
            }
        } else {
            mWasLastCallSuccess = true;
            drawable = shortcutInfo.getIcon();
        }

        return drawable;
    }

    public List<ShortcutInfoCompat> queryForFullDetails(String packageName,
                                                        List<String> shortcutIds, UserHandleCompat user) {
        // FLAG_GET_ALL reads from the launcher provider: with package and ids the shortcuts
        // with those ids, with neither all of the user's; a null user gives an empty result.
        return query(FLAG_GET_ALL, packageName, null, shortcutIds, user);
    }

    public List<ShortcutInfoCompat> queryForShortcutsContainer(ComponentName activity, List<String> shortcutIds, UserHandleCompat user) {
        // Dynamic and manifest shortcuts are read from the launcher provider by their ids.
        return query(FLAG_MATCH_DYNAMIC | FLAG_MATCH_MANIFEST, activity.getPackageName(), activity, shortcutIds, user);
    }

    public List<ShortcutInfoCompat> queryForPinnedShortcuts(String packageName, UserHandleCompat user) {
        // A null package keeps every pinned shortcut of the user, and a null user falls back to
        // the current user inside query.
        return query(ShortcutQuery.FLAG_GET_PINNED, packageName, null, null, user);
    }

    public List<ShortcutInfoCompat> queryForAllShortcuts(final UserHandleCompat user) {
        // Has no package and no ids, so query returns all of the user's shortcuts from the
        // provider.
        return query(FLAG_GET_ALL, null, null, null, user);
    }

    /**
     * Returns one id per shortcut in the same order; the list is presized to the input size.
     */
    private List<String> extractIds(List<ShortcutInfoCompat> shortcuts) {
        List<String> shortcutIds = new ArrayList<>(shortcuts.size());
        for (ShortcutInfoCompat shortcut : shortcuts) {
            shortcutIds.add(shortcut.getId());
        }
        return shortcutIds;
    }

    public List<ShortcutInfoCompat> queryForDynamicShortcuts(String packageName, UserHandleCompat user) {
        // Goes to LauncherApps through getDynamicShortcuts rather than to the provider.
        return query(ShortcutQuery.FLAG_GET_DYNAMIC, packageName, null, null, user);
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private List<ShortcutInfoCompat> query(int queryFlags, String packageName,
                                           ComponentName activity, List<String> shortcutIds, UserHandleCompat user) {
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        try {
            // Flags are compared for exact equality, not as a bit mask, so combined flags other
            // than FLAG_GET_ALL and dynamic with manifest are ignored.
            if (queryFlags == FLAG_GET_ALL || queryFlags == (FLAG_MATCH_DYNAMIC | FLAG_MATCH_MANIFEST)) {
                // Package, ids and user must all be present for a lookup by id. Package, ids and
                // user all null except the user gives every shortcut of that user. Any other mix,
                // such as a package with null ids, adds nothing.
                if (packageName != null &&
                        shortcutIds != null && user != null) {
                    int serialNumber = UserHandleCompat.getUserSerial(context, user);
                    List<ShortcutInfoCompatApp> detailShortcuts = mProvider.getAppShortcuts(
                            packageName, shortcutIds, serialNumber);
                    shortcuts.addAll(detailShortcuts);
                } else if (packageName == null && shortcutIds == null && user != null) {
                    shortcuts.addAll(mProvider.getAllShortcuts(UserHandleCompat.getUserSerial(context, user)));
                }
            } else if (queryFlags == ShortcutQuery.FLAG_GET_PINNED) {
                if (user == null) {
                    user = UserHandleCompat.myUserHandle();
                }
                int serialNumber = UserHandleCompat.getUserSerial(context, user);
                List<ShortcutInfoCompatApp> pinnedDetailShortcuts = mProvider.getPinnedShortcuts(serialNumber);
                // Pinned shortcuts are filtered by package here, after the provider returns all
                // pinned entries for the user.
                for (ShortcutInfoCompatApp pinned : pinnedDetailShortcuts) {
                    if (packageName == null || packageName.equals(pinned.getPackage())) {
                        shortcuts.add(pinned);
                    }
                }
            } else if (queryFlags == ShortcutQuery.FLAG_GET_DYNAMIC) {
                List<ShortcutInfoCompat> dynamicShortcuts =
                        getDynamicShortcuts(queryFlags, packageName, user);
                shortcuts.addAll(dynamicShortcuts);
            }
            mWasLastCallSuccess = true;
        } catch (SecurityException | IllegalStateException e) {
            Log.e(TAG, "Failed to query for shortcuts: " + packageName, e);
            mWasLastCallSuccess = false;
        }
        return shortcuts;
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public boolean hasHostPermission() {
        boolean hasPermission = true;
        if (Utilities.isNycMR1OrAbove()) {
            try {
                hasPermission = mLauncherApps.hasShortcutHostPermission();
            } catch (SecurityException | IllegalStateException e) {
                Log.e(TAG, "Failed to make shortcut manager call", e);
                hasPermission = false;
            }
        }
        return hasPermission;
    }

    /**
     * Only a query flag exactly equal to FLAG_MATCH_DYNAMIC reaches LauncherApps. A null package
     * searches every package of the user, and user must be non-null because getUser is called on
     * it. After a failed binder call the shared immutable empty list is returned instead of a new
     * list.
     */
    public List<ShortcutInfoCompat> getDynamicShortcuts(int queryFlags, String packageName,
                                                        UserHandleCompat user) {
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        if (!Utilities.isNycMR1OrAbove() || queryFlags != FLAG_MATCH_DYNAMIC || !hasHostPermission()) {
            // Skip binder call to LauncherApps, no shortcuts will be found.
            return shortcuts;
        }

        ShortcutQuery q = new ShortcutQuery();
        q.setQueryFlags(queryFlags);
        if (packageName != null) {
            q.setPackage(packageName);
        }

        List<ShortcutInfo> appShortcutInfos = null;
        try {
            appShortcutInfos = mLauncherApps.getShortcuts(q, user.getUser());
            mWasLastCallSuccess = true;
        } catch (SecurityException | IllegalStateException e) {
            Log.e(TAG, "Failed to query for shortcuts: " + packageName, e);
            mWasLastCallSuccess = false;
        }
        if (appShortcutInfos == null) {
            return Collections.EMPTY_LIST;
        } else {
            int size = appShortcutInfos.size();
            // Each platform ShortcutInfo is wrapped in a ShortcutInfoCompat, keeping the order
            // LauncherApps returned.
            for (int i = 0; i < size; ++i) {
                ShortcutInfo shortcutInfo = appShortcutInfos.get(i);
                shortcuts.add(new ShortcutInfoCompat(shortcutInfo));
            }
        }

        return shortcuts;
    }
}
