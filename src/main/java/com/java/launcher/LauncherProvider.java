package com.java.launcher;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Base64;

import com.java.launcher.LauncherSettings.Favorites;
import com.java.launcher.LauncherSettings.WorkspaceScreens;
import com.java.launcher.compat.LauncherActivityInfoCompat;
import com.java.launcher.compat.LauncherAppsCompat;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.compat.UserManagerCompat;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.model.AppNameComparator;
import com.java.launcher.model.AppsManagementEvent;
import com.java.launcher.model.AppsTabModel;
import com.java.launcher.model.FavoriteApps;
import com.java.launcher.shortcuts.ShortcutInfoCompatApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The launcher's SQLite database: desktop items (favorites), desktop pages, the drawer's apps
 * (all_apps) and tabs (tab_group), app shortcuts and unread-count apps. Answers
 * content://AUTHORITY/table[/id] and offers the look-ups the settings screens use.
 */
public class LauncherProvider extends ContentProvider {
    public static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_ALL_APPS = "all_apps";
    public static final String TABLE_TAB_GROUP = "tab_group";
    public static final String TABLE_SHORTCUTS = "shortcuts";
    public static final String TABLE_UNREAD_APP = "unread_app";
    private static final List<String> TABLES = Arrays.asList(Favorites.TABLE_NAME,
            WorkspaceScreens.TABLE_NAME, TABLE_ALL_APPS, TABLE_TAB_GROUP, TABLE_SHORTCUTS,
            TABLE_UNREAD_APP);

    private DatabaseHelper mOpenHelper;
    private long mMaxItemId = -1;
    private long mMaxScreenId = -1;

    @Override
    public boolean onCreate() {
        mOpenHelper = DatabaseHelper.getInstance(getContext());
        LauncherAppState.setLauncherProvider(this);
        return true;
    }

    // ContentProvider

    @Override
    public String getType(Uri uri) {
        SqlArguments args = new SqlArguments(uri, null, null);
        return (args.where == null ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/")
                + args.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(args.table);
        Cursor c = qb.query(mOpenHelper.getWritableDatabase(), projection, args.where, args.args,
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SqlArguments args = new SqlArguments(uri, null, null);
        long rowId = dbInsert(mOpenHelper.getWritableDatabase(), args.table, values);
        if (rowId < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SqlArguments args = new SqlArguments(uri, null, null);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                if (dbInsert(db, args.table, v) < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = mOpenHelper.getWritableDatabase().delete(args.table, args.where, args.args);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
        int count = mOpenHelper.getWritableDatabase().update(args.table, values, args.where,
                args.args);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    /** Inserts a row; desktop items and pages get the next free id when they have none. */
    private synchronized long dbInsert(SQLiteDatabase db, String table, ContentValues values) {
        if (mMaxItemId < 0) {
            initializeMaxId();
        }
        if (Favorites.TABLE_NAME.equals(table) || WorkspaceScreens.TABLE_NAME.equals(table)) {
            boolean screens = WorkspaceScreens.TABLE_NAME.equals(table);
            Long id = values.getAsLong(BaseColumns._ID);
            if (id == null) {
                id = screens ? ++mMaxScreenId : ++mMaxItemId;
                values.put(BaseColumns._ID, id);
            } else if (screens) {
                mMaxScreenId = Math.max(mMaxScreenId, id);
            } else {
                mMaxItemId = Math.max(mMaxItemId, id);
            }
        }
        return db.insert(table, null, values);
    }

    /** Restarts the id counters from the highest stored desktop item and page ids. */
    public synchronized void initializeMaxId() {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        mMaxItemId = queryLong(db, "SELECT MAX(_id) FROM " + Favorites.TABLE_NAME, null, 0);
        mMaxScreenId = queryLong(db, "SELECT MAX(_id) FROM " + WorkspaceScreens.TABLE_NAME, null, 0);
    }

    private static long queryLong(SQLiteDatabase db, String sql, String[] args, long defValue) {
        Cursor c = db.rawQuery(sql, args);
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : defValue;
        } finally {
            c.close();
        }
    }

    // Drawer apps (all_apps)

    private long getCurrentSerial() {
        return UserManagerCompat.getInstance(getContext())
                .getSerialNumberForUser(UserHandleCompat.myUserHandle());
    }

    private DeviceProfile getDeviceProfile() {
        InvariantDeviceProfile idp = LauncherAppState.getInstance().getInvariantDeviceProfile();
        return getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? idp.landscapeProfile : idp.portraitProfile;
    }

    private Drawable makeListIcon(Bitmap icon) {
        int size = getDeviceProfile().defaultIconSizePx;
        Drawable d = new BitmapDrawable(getContext().getResources(), icon);
        d.setBounds(0, 0, size, size);
        return d;
    }

    /**
     * The current user's drawer apps that are still installed, sorted by label, optionally
     * limited by a further selection on all_apps.
     */
    private ArrayList<AllApplicationModel> loadApps(String selection, String... selectionArgs) {
        UserHandleCompat user = UserHandleCompat.myUserHandle();
        long serial = getCurrentSerial();
        HashSet<String> installed = new HashSet<>();
        for (LauncherActivityInfoCompat info : LauncherAppsCompat.getInstance(getContext())
                .getActivityList(null, user)) {
            installed.add(info.getComponentName().flattenToString());
        }
        ArrayList<String> args = new ArrayList<>();
        args.add(Long.toString(serial));
        args.addAll(Arrays.asList(selectionArgs));
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ArrayList<AllApplicationModel> list = new ArrayList<>();
        Cursor c = mOpenHelper.getWritableDatabase().query(TABLE_ALL_APPS,
                new String[]{"_id", "componentName", "label", "icon", "fk_tab", "visibility"},
                "profileId = ?" + (selection == null ? "" : " AND " + selection),
                args.toArray(new String[0]), null, null, "label COLLATE NOCASE");
        try {
            while (c.moveToNext()) {
                String cn = c.getString(1);
                if (!installed.contains(cn)) {
                    continue;
                }
                ComponentName name = ComponentName.unflattenFromString(cn);
                AllApplicationModel model = new AllApplicationModel();
                model.setId(c.getInt(0));
                model.setComponentName(cn);
                model.setName(name);
                model.setPackageName(name.getPackageName());
                model.setClassName(name.getClassName());
                model.setAppName(c.getString(2));
                Bitmap icon = IconCache.loadIconNoResize(c, 3, null);
                if (icon == null) {
                    icon = iconCache.getIcon(AppInfo.makeLaunchIntent(name), user);
                }
                model.setAppBitmap(icon);
                model.setAppIcon(makeListIcon(icon));
                model.setTabId(c.getInt(4));
                model.setVisibility(c.getInt(5));
                model.setProfileId((int) serial);
                model.setItemType(Favorites.ITEM_TYPE_APPLICATION);
                list.add(model);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The drawer apps; checked = hidden. */
    public ArrayList<AllApplicationModel> loadHideApps() {
        ArrayList<AllApplicationModel> list = loadApps(null);
        for (AllApplicationModel model : list) {
            model.setChecked(model.getVisibility() == 1);
        }
        return list;
    }

    /** The visible drawer apps; checked = in the tab with this id. */
    public ArrayList<AllApplicationModel> loadAllAppsWithClause(String tabId) {
        ArrayList<AllApplicationModel> list = loadApps("visibility = 0");
        for (AllApplicationModel model : list) {
            model.setChecked(Integer.toString(model.getTabId()).equals(tabId));
        }
        return list;
    }

    /** The visible drawer apps not yet in the folder. */
    public ArrayList<AllApplicationModel> loadFolderAddApps(int folderId) {
        HashSet<String> inFolder = new HashSet<>();
        Cursor c = mOpenHelper.getWritableDatabase().query(Favorites.TABLE_NAME,
                new String[]{Favorites.INTENT}, Favorites.CONTAINER + " = ?",
                new String[]{Integer.toString(folderId)}, null, null, null);
        try {
            while (c.moveToNext()) {
                Intent intent = parseIntent(c.getString(0));
                if (intent != null && intent.getComponent() != null) {
                    inFolder.add(intent.getComponent().flattenToString());
                }
            }
        } finally {
            c.close();
        }
        ArrayList<AllApplicationModel> list = loadApps("visibility = 0");
        ArrayList<AllApplicationModel> result = new ArrayList<>();
        for (AllApplicationModel model : list) {
            if (!inFolder.contains(model.getComponentName())) {
                result.add(model);
            }
        }
        return result;
    }

    /**
     * The folder's items of this user, in the order of the folder sorting index (name A-Z, Z-A,
     * newest or oldest installed; as placed otherwise).
     */
    public ArrayList<AllApplicationModel> loadFolderApps(int folderId, int profileId, int sortingIndex) {
        String order = Favorites.RANK;
        if (sortingIndex == AppNameComparator.SORT_NAME_ASC) {
            order = Favorites.TITLE + " COLLATE NOCASE ASC";
        } else if (sortingIndex == AppNameComparator.SORT_NAME_DESC) {
            order = Favorites.TITLE + " COLLATE NOCASE DESC";
        }
        UserHandleCompat user = UserHandleCompat.getUser(getContext(), profileId);
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ArrayList<AllApplicationModel> list = new ArrayList<>();
        Cursor c = mOpenHelper.getWritableDatabase().query(Favorites.TABLE_NAME,
                new String[]{Favorites._ID, Favorites.TITLE, Favorites.INTENT, Favorites.ICON,
                        Favorites.ITEM_TYPE},
                Favorites.CONTAINER + " = ? AND " + Favorites.PROFILE_ID + " = ?",
                new String[]{Integer.toString(folderId), Integer.toString(profileId)},
                null, null, order);
        try {
            while (c.moveToNext()) {
                Intent intent = parseIntent(c.getString(2));
                AllApplicationModel model = new AllApplicationModel();
                model.setFavoriteId(c.getLong(0));
                model.setId(c.getInt(0));
                model.setAppName(c.getString(1));
                model.setShortcutIntent(intent);
                model.setItemType(c.getInt(4));
                model.setProfileId(profileId);
                if (intent != null && intent.getComponent() != null) {
                    model.setName(intent.getComponent());
                    model.setComponentName(intent.getComponent().flattenToString());
                    model.setPackageName(intent.getComponent().getPackageName());
                }
                Bitmap icon = IconCache.loadIconNoResize(c, 3, null);
                if (icon == null && intent != null && user != null) {
                    icon = iconCache.getIcon(intent, user);
                }
                if (icon != null) {
                    model.setAppBitmap(icon);
                    model.setAppIcon(makeListIcon(icon));
                }
                list.add(model);
            }
        } finally {
            c.close();
        }
        if (sortingIndex == AppNameComparator.SORT_NEWEST || sortingIndex == AppNameComparator.SORT_OLDEST) {
            final AppNameComparator times = new AppNameComparator(getContext(), sortingIndex);
            final boolean newest = sortingIndex == AppNameComparator.SORT_NEWEST;
            Collections.sort(list, new Comparator<AllApplicationModel>() {
                @Override
                public int compare(AllApplicationModel a, AllApplicationModel b) {
                    long ta = a.getPackageName() == null ? 0 : times.getInstallTime(a.getPackageName());
                    long tb = b.getPackageName() == null ? 0 : times.getInstallTime(b.getPackageName());
                    return newest ? Long.compare(tb, ta) : Long.compare(ta, tb);
                }
            });
        }
        return list;
    }

    /** The all_apps row of a component (flattened) and user serial, or null. */
    public AllApplicationModel getAppsByComponent(String componentName, int profileId) {
        Cursor c = mOpenHelper.getWritableDatabase().query(TABLE_ALL_APPS,
                new String[]{"_id", "label", "icon", "fk_tab", "visibility"},
                "componentName = ? AND profileId = ?",
                new String[]{componentName, Integer.toString(profileId)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            AllApplicationModel model = new AllApplicationModel();
            model.setId(c.getInt(0));
            model.setAppName(c.getString(1));
            model.setAppBitmap(IconCache.loadIconNoResize(c, 2, null));
            model.setTabId(c.getInt(3));
            model.setVisibility(c.getInt(4));
            model.setComponentName(componentName);
            model.setName(ComponentName.unflattenFromString(componentName));
            model.setProfileId(profileId);
            model.setItemType(Favorites.ITEM_TYPE_APPLICATION);
            return model;
        } finally {
            c.close();
        }
    }

    /**
     * The desktop item of this type and user whose intent targets the component (short
     * flattened form), or null.
     */
    public AllApplicationModel getFavoritesByComponent(String shortComponent, int itemType, int profileId) {
        ComponentName cn = ComponentName.unflattenFromString(shortComponent);
        Cursor c = mOpenHelper.getWritableDatabase().query(Favorites.TABLE_NAME,
                new String[]{Favorites._ID, Favorites.TITLE, Favorites.INTENT, Favorites.ICON},
                Favorites.ITEM_TYPE + " = ? AND " + Favorites.PROFILE_ID + " = ? AND "
                        + Favorites.INTENT + " LIKE ?",
                new String[]{Integer.toString(itemType), Integer.toString(profileId),
                        "%component=" + shortComponent + ";%"}, null, null, null);
        try {
            while (c.moveToNext()) {
                Intent intent = parseIntent(c.getString(2));
                if (intent == null || cn == null || !cn.equals(intent.getComponent())) {
                    continue;
                }
                AllApplicationModel model = new AllApplicationModel();
                model.setId(c.getInt(0));
                model.setFavoriteId(c.getLong(0));
                model.setAppName(c.getString(1));
                model.setAppBitmap(IconCache.loadIconNoResize(c, 3, null));
                model.setShortcutIntent(intent);
                model.setName(cn);
                model.setComponentName(cn.flattenToString());
                model.setItemType(itemType);
                model.setProfileId(profileId);
                return model;
            }
            return null;
        } finally {
            c.close();
        }
    }

    /** The all-apps button's desktop item for a user, or null. */
    public FavoriteApps getAllAppsFromFavorite(long profileId) {
        Cursor c = mOpenHelper.getWritableDatabase().query(Favorites.TABLE_NAME,
                new String[]{Favorites._ID, Favorites.TITLE, Favorites.ICON},
                Favorites.PROFILE_ID + " = ? AND " + Favorites.INTENT + " LIKE ?",
                new String[]{Long.toString(profileId), "%all_apps_button%"}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            FavoriteApps apps = new FavoriteApps();
            apps.setId(c.getInt(0));
            apps.setTitle(c.getString(1));
            apps.setIcon(IconCache.loadIconNoResize(c, 2, null));
            return apps;
        } finally {
            c.close();
        }
    }

    public int updateAllAppTable(String id, ContentValues values) {
        int count = mOpenHelper.getWritableDatabase().update(TABLE_ALL_APPS, values, "_id = ?",
                new String[]{id});
        if (values.containsKey("icon") || values.containsKey("label")) {
            LauncherAppState.getInstance().getIconCache().flush();
        }
        return count;
    }

    /**
     * Writes what the icon editor saved: a shortcut's or the all-apps button's label and icon to
     * its desktop rows; an app's label, icon, hidden state and tab to its all_apps row, and its
     * label to its desktop icons.
     */
    public void saveAppsManagement(AppsManagementEvent event) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        byte[] icon = event.getIcon() == null ? null : Utilities.flattenBitmap(event.getIcon());
        ContentValues values = new ContentValues();
        if (event.getShortcutIntent() != null) {
            values.put(Favorites.TITLE, event.getLabel());
            if (icon != null) {
                values.put(Favorites.ICON, icon);
            }
            db.update(Favorites.TABLE_NAME, values, Favorites.PROFILE_ID + " = ? AND "
                    + Favorites.INTENT + " = ?", new String[]{Integer.toString(event.getUserSerial()),
                    event.getShortcutIntent().toUri(0)});
            return;
        }
        ComponentName cn = event.getComponentKey().componentName;
        String serial = Long.toString(UserManagerCompat.getInstance(getContext())
                .getSerialNumberForUser(event.getComponentKey().user));
        values.put("label", event.getLabel());
        if (icon != null) {
            values.put("icon", icon);
            values.put("icon_low_res", Utilities.flattenBitmap(IconCache.loadLowResIcon(event.getIcon(), 0)));
            values.put("customIcon", event.isDefaultIcon() ? 0 : 1);
        }
        values.put("visibility", event.isHideApp() ? 1 : 0);
        values.put("fk_tab", event.getTabId());
        db.update(TABLE_ALL_APPS, values, "componentName = ? AND profileId = ?",
                new String[]{cn.flattenToString(), serial});
        ContentValues title = new ContentValues();
        title.put(Favorites.TITLE, event.getLabel());
        db.update(Favorites.TABLE_NAME, title, Favorites.ITEM_TYPE + " = ? AND " + Favorites.PROFILE_ID
                + " = ? AND " + Favorites.INTENT + " LIKE ?", new String[]{
                Integer.toString(Favorites.ITEM_TYPE_APPLICATION), serial,
                "%component=" + cn.flattenToShortString() + ";%"});
        LauncherAppState.getInstance().getIconCache().flush();
    }

    /** Adds a drawer app row (componentName, label, profileId, lastUpdated, version). */
    public long saveAllApps(ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insertWithOnConflict(TABLE_ALL_APPS, null,
                values, SQLiteDatabase.CONFLICT_IGNORE);
        if (id == -1) {
            // The icon cache stored the app's row first; it gets the version here.
            mOpenHelper.getWritableDatabase().update(TABLE_ALL_APPS, values, "componentName = ? AND profileId = ?",
                    new String[]{values.getAsString("componentName"), values.getAsString("profileId")});
        }
        return id;
    }

    /** The stored version code of an app, -1 without a row or before a version was stored. */
    public int getVersionCode(String componentName, int profileId) {
        return (int) queryLong(mOpenHelper.getWritableDatabase(),
                "SELECT version FROM " + TABLE_ALL_APPS
                        + " WHERE componentName = ? AND profileId = ?",
                new String[]{componentName, Integer.toString(profileId)}, -1);
    }

    /** Number of all_apps rows of the component and user. */
    public int getAvailableByClass(String componentName, int profileId) {
        return (int) queryLong(mOpenHelper.getWritableDatabase(),
                "SELECT COUNT(*) FROM " + TABLE_ALL_APPS + " WHERE componentName = ? AND profileId = ?",
                new String[]{componentName, Integer.toString(profileId)}, 0);
    }

    // Drawer tabs (tab_group)

    private ArrayList<AppsTabModel> loadTabs(String selection, String[] selectionArgs) {
        ArrayList<AppsTabModel> list = new ArrayList<>();
        Cursor c = mOpenHelper.getWritableDatabase().query(TABLE_TAB_GROUP,
                new String[]{"_id", "title", "tab_position"}, selection, selectionArgs,
                null, null, "tab_position");
        try {
            while (c.moveToNext()) {
                AppsTabModel tab = new AppsTabModel();
                tab.setId(c.getInt(0));
                tab.setTitle(c.getString(1));
                tab.setTabIndex(c.getInt(2));
                list.add(tab);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Every tab but the latest-apps one. */
    public ArrayList<AppsTabModel> loadTabsWithoutLatest() {
        return loadTabs("_id != ?", new String[]{Integer.toString(DeviceProfile.TOP_AND_LATEST_TAB_ID)});
    }

    /** The tabs the user made. */
    public ArrayList<AppsTabModel> loadActiveTabs() {
        return loadTabs("_id > ?", new String[]{Integer.toString(DeviceProfile.ALL_APP_TAB_ID)});
    }

    public int getMaxTabIndex() {
        return (int) queryLong(mOpenHelper.getWritableDatabase(),
                "SELECT MAX(tab_position) FROM " + TABLE_TAB_GROUP, null, 0);
    }

    /** Adds a tab (title, tab_position); returns its id or -1. */
    public long insertIntoTabGroupTable(ContentValues values) {
        return mOpenHelper.getWritableDatabase().insert(TABLE_TAB_GROUP, null, values);
    }

    public int deleteTabs(String tabId) {
        return mOpenHelper.getWritableDatabase().delete(TABLE_TAB_GROUP, "_id = ?",
                new String[]{tabId});
    }

    /** Moves the apps of a tab back to the all-apps tab. */
    public int updateAppTabs(String tabId) {
        ContentValues values = new ContentValues();
        values.put("fk_tab", DeviceProfile.ALL_APP_TAB_ID);
        return mOpenHelper.getWritableDatabase().update(TABLE_ALL_APPS, values, "fk_tab = ?",
                new String[]{tabId});
    }

    // App shortcuts

    private static final String[] SHORTCUT_COLUMNS = {"packageName", "shortcutId",
            "shortcutShortLabel", "shortcutLongLabel", "intent", "iconRes", "icon", "profileId",
            "dynamic"};

    private ShortcutInfoCompatApp toShortcut(Cursor c) {
        Intent intent = parseIntent(c.getString(4));
        return new ShortcutInfoCompatApp(getContext(), c.getString(0), c.getString(1),
                c.getString(2), c.getString(3), intent, c.getInt(5),
                IconCache.loadIconNoResize(c, 6, null),
                UserHandleCompat.getUser(getContext(), c.getInt(7)), c.getInt(8) == 1);
    }

    private List<ShortcutInfoCompatApp> loadShortcuts(String selection, String[] args) {
        List<ShortcutInfoCompatApp> list = new ArrayList<>();
        Cursor c = mOpenHelper.getWritableDatabase().query(TABLE_SHORTCUTS, SHORTCUT_COLUMNS,
                selection, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(toShortcut(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** A package's shortcut by id, or null. */
    public ShortcutInfoCompatApp getAppShortcut(String packageName, String shortcutId) {
        List<ShortcutInfoCompatApp> list = loadShortcuts("packageName = ? AND shortcutId = ?",
                new String[]{packageName, shortcutId});
        return list.isEmpty() ? null : list.get(0);
    }

    /** A package's stored shortcuts for a user, in stored order: shortcut id to intent URI. */
    public HashMap<String, String> getAppShortcuts(String packageName, int profileId) {
        HashMap<String, String> map = new LinkedHashMap<>();
        Cursor c = mOpenHelper.getWritableDatabase().query(TABLE_SHORTCUTS,
                new String[]{"shortcutId", "intent"}, "packageName = ? AND profileId = ?",
                new String[]{packageName, Integer.toString(profileId)}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                map.put(c.getString(0), c.getString(1));
            }
        } finally {
            c.close();
        }
        return map;
    }

    /** A package's shortcuts with these ids for a user, in the order of ids. */
    public List<ShortcutInfoCompatApp> getAppShortcuts(String packageName, final List<String> ids,
                                                       int profileId) {
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        String[] args = new String[ids.size() + 2];
        args[0] = packageName;
        args[1] = Integer.toString(profileId);
        StringBuilder in = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            in.append(i == 0 ? "?" : ",?");
            args[i + 2] = ids.get(i);
        }
        List<ShortcutInfoCompatApp> list = loadShortcuts("packageName = ? AND profileId = ? AND "
                + "shortcutId IN (" + in + ")", args);
        Collections.sort(list, new Comparator<ShortcutInfoCompatApp>() {
            @Override
            public int compare(ShortcutInfoCompatApp a, ShortcutInfoCompatApp b) {
                return ids.indexOf(a.getId()) - ids.indexOf(b.getId());
            }
        });
        return list;
    }

    /** All the stored shortcuts of a user. */
    public List<ShortcutInfoCompatApp> getAllShortcuts(int profileId) {
        return loadShortcuts("profileId = ?", new String[]{Integer.toString(profileId)});
    }

    /** The shortcuts pinned to the desktop for a user. */
    public List<ShortcutInfoCompatApp> getPinnedShortcuts(int profileId) {
        return loadShortcuts("pinned = 1 AND profileId = ?", new String[]{Integer.toString(profileId)});
    }

    private void setPinned(String packageName, String shortcutId, int profileId, boolean pinned) {
        ContentValues values = new ContentValues();
        values.put("pinned", pinned ? 1 : 0);
        mOpenHelper.getWritableDatabase().update(TABLE_SHORTCUTS, values,
                "packageName = ? AND shortcutId = ? AND profileId = ?",
                new String[]{packageName, shortcutId, Integer.toString(profileId)});
    }

    public void pinShortcut(String packageName, String shortcutId, int profileId) {
        setPinned(packageName, shortcutId, profileId, true);
    }

    public void unpinShortcut(String packageName, String shortcutId, int profileId) {
        setPinned(packageName, shortcutId, profileId, false);
    }

    public long insertShortcut(ContentValues values) {
        return mOpenHelper.getWritableDatabase().insert(TABLE_SHORTCUTS, null, values);
    }

    public int updateShortcutByShortcutId(String shortcutId, String packageName, ContentValues values) {
        return mOpenHelper.getWritableDatabase().update(TABLE_SHORTCUTS, values,
                "shortcutId = ? AND packageName = ?", new String[]{shortcutId, packageName});
    }

    public int deleteShortcutByShortcutId(String shortcutId, String packageName) {
        return mOpenHelper.getWritableDatabase().delete(TABLE_SHORTCUTS,
                "shortcutId = ? AND packageName = ?", new String[]{shortcutId, packageName});
    }

    // Backup and restore: rows as JSON objects keyed by column, blobs in Base64

    private JSONArray loadBackup(String table) {
        JSONArray array = new JSONArray();
        Cursor c = mOpenHelper.getWritableDatabase().query(table, null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    String name = c.getColumnName(i);
                    switch (c.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.put(name, c.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.put(name, c.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row.put(name, c.getString(i));
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            row.put(name, Base64.encodeToString(c.getBlob(i), Base64.DEFAULT));
                            break;
                        default:
                            break;
                    }
                }
                array.put(row);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return array;
    }

    public JSONArray loadAllAppBackup() { return loadBackup(TABLE_ALL_APPS); }
    public JSONArray loadAllTabsBackup() { return loadBackup(TABLE_TAB_GROUP); }
    public JSONArray loadFavoriteBackup() { return loadBackup(Favorites.TABLE_NAME); }
    public JSONArray loadShortcutsBackup() { return loadBackup(TABLE_SHORTCUTS); }
    public JSONArray loadWorkspaceScreensBackup() { return loadBackup(WorkspaceScreens.TABLE_NAME); }
    public JSONArray loadUnreadAppBackup() { return loadBackup(TABLE_UNREAD_APP); }

    private int deleteAll(String table) {
        return mOpenHelper.getWritableDatabase().delete(table, null, null);
    }

    private long restore(String table, ContentValues values) {
        return mOpenHelper.getWritableDatabase().insertWithOnConflict(table, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int deleteAllWorkspaceScreen() { return deleteAll(WorkspaceScreens.TABLE_NAME); }
    public long restoreWorkspaceScreenTable(ContentValues values) { return restore(WorkspaceScreens.TABLE_NAME, values); }
    public int truncateTabGroup() { return deleteAll(TABLE_TAB_GROUP); }
    public long restoreTabGroupTable(ContentValues values) { return restore(TABLE_TAB_GROUP, values); }
    public int deleteAllFavorites() { return deleteAll(Favorites.TABLE_NAME); }
    public long restoreFavoriteTable(ContentValues values) { return restore(Favorites.TABLE_NAME, values); }
    public int truncateShortcuts() { return deleteAll(TABLE_SHORTCUTS); }
    public long insertShortcutsTable(ContentValues values) { return restore(TABLE_SHORTCUTS, values); }
    public int truncateUnreadApp() { return deleteAll(TABLE_UNREAD_APP); }
    public long insertUnreadCountTable(ContentValues values) { return restore(TABLE_UNREAD_APP, values); }

    // Unread counts: one row per source (key) with the app that shows its count

    public Cursor queryUnreadApps() {
        return mOpenHelper.getWritableDatabase().query(TABLE_UNREAD_APP, null, null, null, null, null, "_id");
    }

    public void setUnreadApp(String key, String componentName, long profileId) {
        deleteUnreadApp(key);
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("componentName", componentName);
        values.put("profileId", profileId);
        mOpenHelper.getWritableDatabase().insert(TABLE_UNREAD_APP, null, values);
    }

    public int deleteUnreadApp(String key) {
        return mOpenHelper.getWritableDatabase().delete(TABLE_UNREAD_APP, "key = ?", new String[]{key});
    }

    public int updateUnreadCount(String key, int count) {
        ContentValues values = new ContentValues();
        values.put("unreadCount", count);
        return mOpenHelper.getWritableDatabase().update(TABLE_UNREAD_APP, values, "key = ?", new String[]{key});
    }

    private static Intent parseIntent(String uri) {
        if (uri == null) {
            return null;
        }
        try {
            return Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** content://AUTHORITY/table or content://AUTHORITY/table/id, with the selection to use. */
    private static class SqlArguments {
        final String table;
        final String where;
        final String[] args;

        SqlArguments(Uri uri, String where, String[] args) {
            List<String> segments = uri.getPathSegments();
            if (segments.isEmpty() || segments.size() > 2 || !TABLES.contains(segments.get(0))) {
                throw new IllegalArgumentException("Invalid URI: " + uri);
            }
            table = segments.get(0);
            if (segments.size() == 1) {
                this.where = where;
                this.args = args;
            } else {
                String id = Long.toString(ContentUris.parseId(uri));
                this.where = BaseColumns._ID + " = ?" + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
                int n = args == null ? 0 : args.length;
                this.args = new String[n + 1];
                this.args[0] = id;
                if (n > 0) {
                    System.arraycopy(args, 0, this.args, 1, n);
                }
            }
        }
    }

    /** The database, shared with IconCache. */
    static class DatabaseHelper extends SQLiteOpenHelper {
        private static DatabaseHelper sInstance;
        private final Context mContext;

        static synchronized DatabaseHelper getInstance(Context context) {
            if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
                sInstance = new DatabaseHelper(context.getApplicationContext());
            }
            return sInstance;
        }

        private DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + Favorites.TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER, "
                    + "screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER, "
                    + "itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1, "
                    + "appWidgetProvider TEXT, icon BLOB, profileId INTEGER DEFAULT 0, "
                    + "rank INTEGER NOT NULL DEFAULT 0, folderColor TEXT, folderBorderColor TEXT, "
                    + "folderSortingApp INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE " + WorkspaceScreens.TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY, screenRank INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_ALL_APPS + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, componentName TEXT NOT NULL, "
                    + "profileId INTEGER NOT NULL DEFAULT 0, label TEXT, icon BLOB, "
                    + "icon_low_res BLOB, customIcon INTEGER NOT NULL DEFAULT 0, "
                    + "visibility INTEGER NOT NULL DEFAULT 0, fk_tab INTEGER NOT NULL DEFAULT "
                    + DeviceProfile.ALL_APP_TAB_ID + ", isNew INTEGER NOT NULL DEFAULT 0, "
                    + "isUpdate INTEGER NOT NULL DEFAULT 0, lastUpdated INTEGER, version INTEGER, "
                    + "UNIQUE (componentName, profileId))");
            db.execSQL("CREATE TABLE " + TABLE_TAB_GROUP + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, tab_position INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_SHORTCUTS + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, shortcutId TEXT, packageName TEXT, "
                    + "shortcutShortLabel TEXT, shortcutLongLabel TEXT, intent TEXT, "
                    + "iconRes INTEGER, icon BLOB, profileId INTEGER DEFAULT 0, "
                    + "dynamic INTEGER NOT NULL DEFAULT 0, pinned INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE " + TABLE_UNREAD_APP + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, componentName TEXT, "
                    + "profileId INTEGER DEFAULT 0, unreadCount INTEGER NOT NULL DEFAULT 0)");
            addTab(db, DeviceProfile.TOP_AND_LATEST_TAB_ID, R.string.data_tab_latest, 0);
            addTab(db, DeviceProfile.ALL_APP_TAB_ID, R.string.data_tab_all_apps, 1);
        }

        private void addTab(SQLiteDatabase db, int id, int titleRes, int position) {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("title", mContext.getString(titleRes));
            values.put("tab_position", position);
            db.insert(TABLE_TAB_GROUP, null, values);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (String table : TABLES) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            onCreate(db);
        }
    }
}
