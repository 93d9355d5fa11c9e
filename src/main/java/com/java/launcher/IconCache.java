package com.java.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.google.gson.Gson;
import com.java.launcher.compat.LauncherActivityInfoCompat;
import com.java.launcher.compat.LauncherAppsCompat;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.compat.UserManagerCompat;
import com.java.launcher.config.IconPackHelper;
import com.java.launcher.icon.IconPackPreference;
import com.java.launcher.model.AllApplicationModel;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.ComponentKey;
import com.java.launcher.util.IconPaletteColor;

import java.util.HashMap;

/**
 * Icons and labels of the installed apps, and the launcher's all-apps button. Each app has a row
 * in the all_apps table (label, icon, drawer tab, visibility, badges), filled from the package
 * manager (or the chosen icon pack) the first time the app is seen; decoded icons are kept in
 * memory until flush().
 */
public class IconCache {
    private static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /** The launcher database holding the all_apps table. */
    public final SQLiteOpenHelper mIconDb;

    private final Context mContext;
    private final InvariantDeviceProfile mIdp;
    private final LauncherAppsCompat mLauncherApps;
    private final UserManagerCompat mUserManager;
    private final HashMap<ComponentKey, Bitmap> mIcons = new HashMap<>();
    private final HashMap<UserHandleCompat, Bitmap> mDefaultIcons = new HashMap<>();
    private IconPackHelper mIconPackHelper;

    public IconCache(Context context, InvariantDeviceProfile idp) {
        mContext = context;
        mIdp = idp;
        mIconDb = LauncherProvider.DatabaseHelper.getInstance(context);
        mLauncherApps = LauncherAppsCompat.getInstance(context);
        mUserManager = UserManagerCompat.getInstance(context);
    }

    /**
     * The intent of the all-apps button: the launcher's own component, marked with the
     * "all_apps_button" extra that the popup actions read.
     */
    public static Intent getAllAppsIntent() {
        return new Intent(Intent.ACTION_MAIN)
                .setComponent(new ComponentName("com.java.launcher", "com.java.launcher.Launcher"))
                .putExtra("all_apps_button", true);
    }

    /** Forgets the icons held in memory; they are read again from the database. */
    public synchronized void flush() {
        mIcons.clear();
        mDefaultIcons.clear();
    }

    /** Sets the app's title, icon, tab and badge from its all_apps row (made if missing). */
    public synchronized void getTitleAndIcon(AppInfo app, LauncherActivityInfoCompat info) {
        app.infoCompat = info;
        loadEntry(app, info.getComponentName(), app.user, info);
        app.iconBitmap = getCachedIcon(info.getComponentName(), app.user, info);
        if (info.getSwatch() == null && mContext.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME,
                Context.MODE_PRIVATE).getInt(PrefUtils.ICON_SHAPE, 0) != 0) {
            // popup colours for shaped icons
            Palette.from(app.iconBitmap).generate(new IconPaletteColor(info));
        }
    }

    /** Sets a desktop item's title and icon from the app its intent starts. */
    public synchronized void getTitleAndIcon(ShortcutInfo info, Intent intent, UserHandleCompat user) {
        ComponentName cn = intent == null ? null : intent.getComponent();
        LauncherActivityInfoCompat activity = cn == null ? null
                : mLauncherApps.resolveActivity(intent, user);
        if (activity == null) {
            info.mIcon = getDefaultIcon(user);
            return;
        }
        info.infoCompat = activity;
        loadEntry(info, cn, user, activity);
        info.mIcon = getCachedIcon(cn, user, activity);
    }

    /** The icon of the app the intent starts, or the default icon. */
    public synchronized Bitmap getIcon(Intent intent, UserHandleCompat user) {
        ComponentName cn = intent == null ? null : intent.getComponent();
        LauncherActivityInfoCompat activity = cn == null ? null
                : mLauncherApps.resolveActivity(intent, user);
        if (activity == null) {
            return getDefaultIcon(user);
        }
        return getCachedIcon(cn, user, activity);
    }

    private String serialOf(UserHandleCompat user) {
        return Long.toString(mUserManager.getSerialNumberForUser(user));
    }

    /**
     * Reads label, tab and badges of the app's row into info; adds the row when the app is new
     * to the launcher.
     */
    private void loadEntry(ItemInfo info, ComponentName cn, UserHandleCompat user,
                           LauncherActivityInfoCompat activity) {
        SQLiteDatabase db = mIconDb.getWritableDatabase();
        Cursor c = db.query(LauncherProvider.TABLE_ALL_APPS,
                new String[]{"label", "fk_tab", "isNew", "isUpdate", "customIcon"},
                "componentName = ? AND profileId = ?",
                new String[]{cn.flattenToString(), serialOf(user)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                String label = c.getString(0);
                info.title = label != null ? label : activity.getLabel();
                info.tabId = c.getInt(1);
                boolean isNew = c.getInt(2) == 1;
                boolean isUpdate = c.getInt(3) == 1;
                info.unreadCount = isNew ? -1 : isUpdate ? -2 : 0;
                info.useBadge = isNew || isUpdate;
                int custom = c.getInt(4);
                if (info instanceof AppInfo) {
                    ((AppInfo) info).mCustomIcon = custom;
                }
                return;
            }
        } finally {
            c.close();
        }
        info.title = activity.getLabel();
        info.tabId = DeviceProfile.ALL_APP_TAB_ID;
        Bitmap icon = createAppIcon(cn, user, activity);
        ContentValues values = new ContentValues();
        values.put("componentName", cn.flattenToString());
        values.put("profileId", serialOf(user));
        values.put("label", info.title.toString());
        values.put("icon", Utilities.flattenBitmap(icon));
        values.put("icon_low_res", Utilities.flattenBitmap(loadLowResIcon(icon, 0)));
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(cn.getPackageName(), 0);
            values.put("lastUpdated", pi.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            values.put("lastUpdated", 0);
        }
        db.insertWithOnConflict(LauncherProvider.TABLE_ALL_APPS, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
        mIcons.put(new ComponentKey(cn, user), icon);
    }

    /** The app's stored icon, decoded once; made and stored when the row has none. */
    private Bitmap getCachedIcon(ComponentName cn, UserHandleCompat user,
                                 LauncherActivityInfoCompat activity) {
        ComponentKey key = new ComponentKey(cn, user);
        Bitmap icon = mIcons.get(key);
        if (icon != null) {
            return icon;
        }
        SQLiteDatabase db = mIconDb.getWritableDatabase();
        String[] args = {cn.flattenToString(), serialOf(user)};
        Cursor c = db.query(LauncherProvider.TABLE_ALL_APPS, new String[]{"icon"},
                "componentName = ? AND profileId = ?", args, null, null, null);
        try {
            if (c.moveToFirst()) {
                icon = loadIconNoResize(c, 0, null);
            }
        } finally {
            c.close();
        }
        if (icon == null) {
            icon = createAppIcon(cn, user, activity);
            ContentValues values = new ContentValues();
            values.put("icon", Utilities.flattenBitmap(icon));
            values.put("icon_low_res", Utilities.flattenBitmap(loadLowResIcon(icon, 0)));
            db.update(LauncherProvider.TABLE_ALL_APPS, values, "componentName = ? AND profileId = ?", args);
        }
        mIcons.put(key, icon);
        return icon;
    }

    /** The app's icon from the chosen icon pack, or from the app itself. */
    private Bitmap createAppIcon(ComponentName cn, UserHandleCompat user,
                                 LauncherActivityInfoCompat activity) {
        Bitmap icon = null;
        if (mContext.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .getBoolean(PrefUtils.ALL_APPS_IS_USE_ICON_PACK, false)) {
            icon = loadFromIconPack(cn, false);
        }
        if (icon == null) {
            icon = Utilities.createBadgedIconBitmap(activity.getIcon(mIdp.fillResIconDpi), user, mContext);
        } else {
            icon = Utilities.badgeIconForUser(icon, user, mContext);
        }
        return icon;
    }

    /** Updates the all_apps row of a component and user serial, and forgets its cached icon. */
    public synchronized void update(ContentValues values, String componentName, String profileId) {
        values.remove("_id");
        mIconDb.getWritableDatabase().update(LauncherProvider.TABLE_ALL_APPS, values,
                "componentName = ? AND profileId = ?", new String[]{componentName, profileId});
        flush();
    }

    /** The app's drawer tab (fk_tab) and visibility; the all-apps tab when it has no row. */
    public synchronized AllApplicationModel getTabIdFromDB(ComponentName cn, UserHandleCompat user) {
        AllApplicationModel model = new AllApplicationModel();
        model.setName(cn);
        model.setTabId(DeviceProfile.ALL_APP_TAB_ID);
        Cursor c = mIconDb.getWritableDatabase().query(LauncherProvider.TABLE_ALL_APPS,
                new String[]{"_id", "fk_tab", "visibility"}, "componentName = ? AND profileId = ?",
                new String[]{cn.flattenToString(), serialOf(user)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                model.setId(c.getInt(0));
                model.setTabId(c.getInt(1));
                model.setVisibility(c.getInt(2));
            }
        } finally {
            c.close();
        }
        return model;
    }

    /** The app's label, icon, tab and visibility for the icon list. */
    public AllApplicationModel getAppInfoModel(ComponentName cn, int profileId) {
        AllApplicationModel model = new AllApplicationModel();
        model.setName(cn);
        model.setComponentName(cn.flattenToString());
        model.setPackageName(cn.getPackageName());
        model.setClassName(cn.getClassName());
        model.setProfileId(profileId);
        model.setTabId(DeviceProfile.ALL_APP_TAB_ID);
        Cursor c = mIconDb.getWritableDatabase().query(LauncherProvider.TABLE_ALL_APPS,
                new String[]{"_id", "label", "icon", "fk_tab", "visibility"},
                "componentName = ? AND profileId = ?",
                new String[]{cn.flattenToString(), Integer.toString(profileId)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                model.setId(c.getInt(0));
                model.setAppName(c.getString(1));
                model.setAppBitmap(loadIconNoResize(c, 2, null));
                model.setTabId(c.getInt(3));
                model.setVisibility(c.getInt(4));
                return model;
            }
        } finally {
            c.close();
        }
        LauncherActivityInfoCompat info = getInfoCompat(mContext, cn, profileId);
        if (info != null) {
            model.setAppName(info.getLabel().toString());
            model.setAppBitmap(getIcon(new Intent().setComponent(cn), info.getUser()));
        }
        return model;
    }

    /** The system's default app icon as a launcher icon for the user. */
    public synchronized Bitmap getDefaultIcon(UserHandleCompat user) {
        Bitmap icon = mDefaultIcons.get(user);
        if (icon == null) {
            icon = Utilities.createBadgedIconBitmap(
                    mContext.getPackageManager().getDefaultActivityIcon(), user, mContext);
            mDefaultIcons.put(user, icon);
        }
        return icon;
    }

    /** The app's own icon (not a custom or pack icon), or null when it is not installed. */
    public Bitmap loadDefaultIcon(ComponentName cn, int userSerial) {
        LauncherActivityInfoCompat info = getInfoCompat(mContext, cn, userSerial);
        if (info == null) {
            return null;
        }
        return Utilities.createBadgedIconBitmap(info.getIcon(mIdp.fillResIconDpi), info.getUser(),
                mContext);
    }

    /** The activity's own icon at the launcher's icon density, or null. */
    public static Bitmap getDefaultAppsIcon(Context context, LauncherActivityInfoCompat info) {
        if (info == null) {
            return null;
        }
        int dpi = LauncherAppState.getInstance().getInvariantDeviceProfile().fillResIconDpi;
        return Utilities.createScaledBitmapWithoutShadow(info.getIcon(dpi), context);
    }

    /** The launcher activity of a component for a user serial, or null. */
    public static LauncherActivityInfoCompat getInfoCompat(Context context, ComponentName cn, int userSerial) {
        return getInfoCompat(context, new Intent().setComponent(cn), userSerial);
    }

    public static LauncherActivityInfoCompat getInfoCompat(Context context, Intent intent, int userSerial) {
        UserHandleCompat user = UserHandleCompat.getUser(context, userSerial);
        if (user == null) {
            return null;
        }
        return LauncherAppsCompat.getInstance(context).resolveActivity(intent, user);
    }

    /** The app store's icon, or null when it is not installed. */
    public Drawable getDefaultPlayStoreIcon(Context context) {
        try {
            Drawable d = context.getPackageManager().getApplicationIcon(PLAY_STORE_PACKAGE);
            int size = mIdp.iconBitmapSize;
            d.setBounds(0, 0, size, size);
            return d;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Decodes the PNG in a blob column; null when empty or unreadable. */
    public static Bitmap loadIconNoResize(Cursor c, int iconIndex, BitmapFactory.Options options) {
        byte[] data = c.getBlob(iconIndex);
        if (data == null || data.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /** A small copy of an icon: size px square, or a fifth of the icon for 0. */
    public static Bitmap loadLowResIcon(Bitmap icon, int size) {
        if (size <= 0) {
            size = Math.max(1, icon.getWidth() / 5);
        }
        return Bitmap.createScaledBitmap(icon, size, size, true);
    }

    public synchronized IconPackHelper getIconPackHelper() {
        if (mIconPackHelper == null) {
            mIconPackHelper = new IconPackHelper(mContext);
        }
        return mIconPackHelper;
    }

    /**
     * The component's icon from the chosen icon pack (loaded on first use), drawn over the
     * pack's back and mask when the pack has no icon of its own; null without a pack.
     */
    public Bitmap loadFromIconPack(ComponentName cn, boolean lowRes) {
        SharedPreferences prefs = mContext.getSharedPreferences(PrefUtils.DEVICE_PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        String json = prefs.getString(PrefUtils.ALL_APPS_ICON_PACK_NAME, null);
        if (json == null || "None".equals(json)) {
            return null;
        }
        IconPackPreference pack = new Gson().fromJson(json, IconPackPreference.class);
        if (pack == null || pack.getIconPackageName() == null) {
            return null;
        }
        IconPackHelper helper = getIconPackHelper();
        if (!helper.isIconPackLoaded() || !pack.getIconPackageName().equals(helper.getLoadedPackageName())) {
            if (!helper.loadIconPack(pack.getIconPackageName())) {
                return null;
            }
        }
        Drawable d = helper.getIconForComponent(cn);
        Bitmap icon;
        if (d != null) {
            icon = Utilities.createIconBitmap(d, mContext, 1f);
        } else {
            Drawable back = helper.getIconBack();
            if (back == null) {
                return null;
            }
            LauncherActivityInfoCompat info = mLauncherApps.resolveActivity(
                    new Intent().setComponent(cn), UserHandleCompat.myUserHandle());
            if (info == null) {
                return null;
            }
            icon = Utilities.createIconBitmap(info.getIcon(mIdp.fillResIconDpi), mContext, back,
                    helper.getIconMask(), helper.getIconUpon(), helper.getIconScale());
        }
        return lowRes ? loadLowResIcon(icon, 0) : icon;
    }
}
