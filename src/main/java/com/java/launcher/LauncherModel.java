/*
 * Builds the launcher's content on the main thread from two sources: desktop pages plus desktop,
 * dock and folder items from the favorites tables, and the drawer's apps from the launcher-apps
 * service minus those ticked in the provider's hide list. Loads run on one static worker thread
 * when reloadWorkspace, reloadAllApps or a package broadcast asks for them, and on the caller's
 * thread from startLoader; every load ends by posting its results to the Callbacks. initialize
 * must have been given Callbacks, through LauncherAppState.setLauncher, for any bind to reach a
 * screen. mBgAllApps is the one shared piece of state, guarded by locking the list itself. The
 * static helpers add, move and delete rows through the content resolver.
 */
package com.java.launcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.java.launcher.LauncherSettings.Favorites;
import com.java.launcher.LauncherSettings.WorkspaceScreens;
import com.java.launcher.compat.LauncherActivityInfoCompat;
import com.java.launcher.compat.LauncherAppsCompat;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.compat.UserManagerCompat;
import com.java.launcher.config.UnreadCountHelper;
import com.java.launcher.extender.LauncherModelExtender;
import com.java.launcher.model.AllApplicationModel;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Loads desktop, dock, folders (favorites table) and the drawer's apps (package manager and the
 * all_apps table) on a worker thread and binds them to the Launcher on the main thread. Also the
 * helpers that write items to the favorites table. Reloads when packages change.
 */
public class LauncherModel extends BroadcastReceiver {

    /** What the Launcher does with loaded data; called on the main thread. */
    public interface Callbacks {
        /**
         * The page ids arrive in the order of their stored rank.
         */
        void bindScreens(ArrayList<Long> orderedScreenIds);

        /** Desktop and dock items; folders carry their contents. */
        void bindItems(ArrayList<ItemInfo> items);

        void finishBindingItems();

        void bindAllApplications(ArrayList<AppInfo> apps);

        void bindAppsUpdated(ArrayList<AppInfo> apps);
    }

    /**
     * One loader thread shared by every model instance; the static block starts it.
     */
    private static final HandlerThread sWorkerThread = new HandlerThread("launcher-loader");

    static {
        sWorkerThread.start();
    }

    /**
     * Static initializers run in textual order, so the thread is already started when its looper
     * is read here.
     */
    private static final Handler sWorker = new Handler(sWorkerThread.getLooper());

    private final LauncherAppState mApp;
    private final IconCache mIconCache;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The extender is handed this model; each drawer app is written through it together with the
     * user serial.
     */
    private final LauncherModelExtender mExtender;
    /**
     * The visible drawer apps from the last load, sorted by title; each access locks on the list
     * itself.
     */
    private final ArrayList<AppInfo> mBgAllApps = new ArrayList<>();
    /**
     * Held weakly so the process-wide model does not keep a finished Launcher alive; it is null
     * until initialize runs.
     */
    private WeakReference<Callbacks> mCallbacks;

    LauncherModel(LauncherAppState app, IconCache iconCache) {
        mApp = app;
        mIconCache = iconCache;
        mExtender = new LauncherModelExtender(app.getContext(), app.getContext().getPackageManager(), this);
    }

    public static Looper getWorkerLooper() {
        return sWorkerThread.getLooper();
    }

    /**
     * Bind runnables read the callbacks only when they run, so a bind posted before this call goes
     * to the callbacks set here.
     */
    public void initialize(Callbacks callbacks) {
        mCallbacks = new WeakReference<>(callbacks);
    }

    private Callbacks getCallbacks() {
        return mCallbacks == null ? null : mCallbacks.get();
    }

    /** Loads and binds everything now, on the calling thread (the launcher's start). */
    public void startLoader() {
        // Both loads run on the calling thread in this order; from the main thread runOnMainThread
        // binds at once, so the screen is filled before this returns.
        loadAndBindWorkspace();
        loadAndBindAllApps();
    }

    public void reloadWorkspace() {
        // Posted loads run one after another on the single worker thread, so two posted loads
        // never overlap each other.
        sWorker.post(new Runnable() {
            @Override
            public void run() {
                loadAndBindWorkspace();
            }
        });
    }

    public void reloadAllApps() {
        sWorker.post(new Runnable() {
            @Override
            public void run() {
                loadAndBindAllApps();
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An installed, removed or changed package changes the drawer, and may leave desktop
        // items without their app.
        reloadWorkspace();
        reloadAllApps();
    }

    /** Runs r on the main thread: now when called there, else posted. */
    private void runOnMainThread(Runnable r) {
        // Comparing loopers tells whether the current thread is the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    /** The drawer's apps as last loaded. */
    public ArrayList<AppInfo> getAllApps() {
        // Returns a copy made under the lock, so a caller can iterate over it while the worker
        // replaces the list's contents.
        synchronized (mBgAllApps) {
            return new ArrayList<>(mBgAllApps);
        }
    }

    /** Copies the badge state of info to its drawer app and rebinds that app. */
    public void updateBadgeAllApps(ItemInfo info) {
        ArrayList<AppInfo> updated = new ArrayList<>();
        synchronized (mBgAllApps) {
            for (AppInfo app : mBgAllApps) {
                // Matches on both component and user; a null target component never matches. Every
                // matching entry is updated.
                if (app.componentName.equals(info.getTargetComponent()) && app.user.equals(info.user)) {
                    // These are the same objects held in mBgAllApps, so the new values last until
                    // the next load replaces the list.
                    app.unreadCount = info.unreadCount;
                    app.useBadge = info.useBadge;
                    app.tabId = info.tabId;
                    updated.add(app);
                }
            }
        }
        Callbacks callbacks = getCallbacks();
        // Rebinds only when at least one entry matched.
        if (callbacks != null && !updated.isEmpty()) {
            callbacks.bindAppsUpdated(updated);
        }
    }

    private void loadAndBindAllApps() {
        Context context = mApp.getContext();
        UserHandleCompat user = UserHandleCompat.myUserHandle();
        // The current user's serial number, stored with each app row.
        int serial = UserHandleCompat.getUserSerial(context, user);
        HashSet<String> hidden = new HashSet<>();
        // Flattened component names of the apps ticked in the hide list; the provider must have
        // been registered with LauncherAppState before this runs.
        for (AllApplicationModel model : LauncherAppState.getLauncherProvider().loadHideApps()) {
            if (model.isChecked()) {
                hidden.add(model.getComponentName());
            }
        }
        final ArrayList<AppInfo> apps = new ArrayList<>();
        for (LauncherActivityInfoCompat info : LauncherAppsCompat.getInstance(context).getActivityList(null, user)) {
            ComponentName cn = info.getComponentName();
            // The launcher's own activity is never listed in its drawer.
            if (cn.equals(Launcher.COMPONENT_LAUNCHER)) {
                continue;
            }
            AppInfo app = new AppInfo(context, info, user, mIconCache);
            // Every launchable app is written, hidden ones included; a hidden app is only left out
            // of the list that is bound.
            mExtender.insertToDatabase(app, serial);
            if (!hidden.contains(cn.flattenToString())) {
                apps.add(app);
            }
        }
        // Case-insensitive title order: "alarm" comes before "Browser". String.valueOf turns a
        // null title into "null", which sorts among the n's.
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                return String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title));
            }
        });
        // Clearing and refilling under one lock means readers see either the whole old list or the
        // whole new one.
        synchronized (mBgAllApps) {
            mBgAllApps.clear();
            mBgAllApps.addAll(apps);
        }
        // The bind gets the local list, not mBgAllApps, so a later load swapping the shared list
        // does not change what was bound.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Callbacks callbacks = getCallbacks();
                if (callbacks != null) {
                    callbacks.bindAllApplications(apps);
                }
            }
        });
    }

    private void loadAndBindWorkspace() {
        Context context = mApp.getContext();
        ContentResolver cr = context.getContentResolver();
        final ArrayList<Long> screens = new ArrayList<>();
        Cursor c = cr.query(WorkspaceScreens.CONTENT_URI, null, null, null, WorkspaceScreens.SCREEN_RANK);
        // A null cursor ends the load with nothing bound.
        if (c == null) {
            // The provider is gone (the application that started this load has ended).
            return;
        }
        try {
            while (c.moveToNext()) {
                screens.add(c.getLong(c.getColumnIndexOrThrow(WorkspaceScreens._ID)));
            }
        } finally {
            c.close();
        }
        final ArrayList<ItemInfo> items = new ArrayList<>();
        HashMap<Long, FolderInfo> folders = new HashMap<>();
        ArrayList<ShortcutInfo> folderItems = new ArrayList<>();
        // Unread counts keyed by flattened component name, applied to each loaded item whose
        // intent targets that component.
        HashMap<String, Integer> unread = UnreadCountHelper.loadCounts(context);
        c = cr.query(Favorites.CONTENT_URI, null, null, null, Favorites.RANK);
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                // Null means the row was deleted because its app is gone or its intent could not
                // be parsed, or the row has an unknown type.
                ItemInfo item = loadItem(context, c);
                if (item == null) {
                    continue;
                }
                Intent target = item.getIntent();
                if (target != null && target.getComponent() != null
                        && unread.containsKey(target.getComponent().flattenToString())) {
                    item.unreadCount = unread.get(target.getComponent().flattenToString());
                }
                if (item instanceof FolderInfo) {
                    // A folder is recorded by its own row id, so the items found later can look it
                    // up.
                    folders.put(item.id, (FolderInfo) item);
                }
                // A positive container is taken to be the row id of the folder holding the item;
                // every other item goes straight to the desktop or dock list.
                if (item.container > 0) {
                    folderItems.add((ShortcutInfo) item);
                } else {
                    items.add(item);
                }
            }
        } finally {
            c.close();
        }
        // Items are attached only after the whole cursor is read, because in rank order a folder's
        // row may come after its items. An item whose folder did not load is left out of the bind.
        for (ShortcutInfo item : folderItems) {
            FolderInfo folder = folders.get(item.container);
            if (folder != null) {
                folder.contents.add(item);
            }
        }
        // No stored pages means a first start: page 0 is created and stored, and the all-apps
        // button is added when there are also no desktop or dock items.
        if (screens.isEmpty()) {
            screens.add(0L);
            updateWorkspaceScreenOrder(context, screens);
            if (items.isEmpty()) {
                items.add(addAllAppsButton(context));
            }
        }
        // Pages are bound before items, and finishBindingItems marks the end of the pass.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Callbacks callbacks = getCallbacks();
                if (callbacks != null) {
                    callbacks.bindScreens(screens);
                    callbacks.bindItems(items);
                    callbacks.finishBindingItems();
                }
            }
        });
    }

    /** The all-apps button, placed in the middle of the dock on a first start. */
    private ItemInfo addAllAppsButton(Context context) {
        ShortcutInfo info = new ShortcutInfo();
        info.intent = IconCache.getAllAppsIntent();
        info.title = context.getString(R.string.all_apps_button_label);
        info.mIcon = Utilities.getBitmap(context.getResources(), R.drawable.ic_allapps);
        // For the dock, the screen field carries the dock position: with 5 dock icons the button
        // goes to 5 / 2 = 2, the middle of positions 0 to 4.
        addItemToDatabase(context, info, Favorites.CONTAINER_HOTSEAT,
                mApp.getInvariantDeviceProfile().numHotseatIcons / 2, 0, 0);
        return info;
    }

    /** One favorites row as an item; null (and the row deleted) when its app is gone. */
    private ItemInfo loadItem(Context context, Cursor c) {
        int itemType = c.getInt(c.getColumnIndexOrThrow(Favorites.ITEM_TYPE));
        long id = c.getLong(c.getColumnIndexOrThrow(Favorites._ID));
        ItemInfo item;
        String title = c.getString(c.getColumnIndexOrThrow(Favorites.TITLE));
        // The profile column holds a user serial; a serial that matches no user falls back to the
        // current user.
        UserHandleCompat user = UserManagerCompat.getInstance(context).getUserForSerialNumber(
                c.getLong(c.getColumnIndexOrThrow(Favorites.PROFILE_ID)));
        if (user == null) {
            user = UserHandleCompat.myUserHandle();
        }
        if (itemType == Favorites.ITEM_TYPE_FOLDER) {
            FolderInfo folder = new FolderInfo();
            folder.title = title;
            folder.backgroundColor = c.getString(c.getColumnIndexOrThrow(Favorites.FOLDER_COLOR));
            folder.borderColor = c.getString(c.getColumnIndexOrThrow(Favorites.FOLDER_BORDER_COLOR));
            folder.folderSortingApps = c.getInt(c.getColumnIndexOrThrow(Favorites.FOLDER_SORTING_APP));
            item = folder;
        } else if (itemType == Favorites.ITEM_TYPE_APPLICATION || itemType == Favorites.ITEM_TYPE_SHORTCUT
                || itemType == Favorites.ITEM_TYPE_DEEP_SHORTCUT) {
            Intent intent;
            try {
                // A null intent string makes parseUri throw NullPointerException, so a null and a
                // malformed intent are handled alike: the row is deleted and skipped.
                intent = Intent.parseUri(c.getString(c.getColumnIndexOrThrow(Favorites.INTENT)), 0);
            } catch (URISyntaxException | NullPointerException e) {
                deleteItemFromDatabase(context, id);
                return null;
            }
            // Only application items are checked against installed activities; shortcuts and deep
            // shortcuts are kept even when their app is missing.
            if (itemType == Favorites.ITEM_TYPE_APPLICATION
                    && !isValidPackageActivity(context, intent.getComponent(), user)) {
                deleteItemFromDatabase(context, id);
                return null;
            }
            ShortcutInfo info = new ShortcutInfo();
            info.intent = intent;
            byte[] icon = c.getBlob(c.getColumnIndexOrThrow(Favorites.ICON));
            // A stored icon wins over the icon cache. Only an application with its own stored icon
            // is marked custom (1); shortcuts get 0.
            if (icon != null) {
                info.mIcon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                info.mCustomIcon = itemType == Favorites.ITEM_TYPE_APPLICATION ? 1 : 0;
            } else {
                // Without a stored icon the cache supplies the title and icon; a non-null stored
                // title still replaces that title below.
                mIconCache.getTitleAndIcon(info, intent, user);
            }
            info.user = user;
            if (title != null) {
                info.title = title;
            }
            item = info;
        } else if (itemType == Favorites.ITEM_TYPE_APPWIDGET) {
            String provider = c.getString(c.getColumnIndexOrThrow(Favorites.APPWIDGET_PROVIDER));
            // A null provider string leaves the widget's provider null.
            item = new LauncherAppWidgetInfo(c.getInt(c.getColumnIndexOrThrow(Favorites.APPWIDGET_ID)),
                    provider == null ? null : ComponentName.unflattenFromString(provider));
        } else {
            // An unknown item type is skipped, but its row is kept.
            return null;
        }
        // Fields common to every type are read after the type-specific branch, so each kind of
        // item gets them the same way.
        item.id = id;
        item.itemType = itemType;
        item.user = user;
        item.container = c.getLong(c.getColumnIndexOrThrow(Favorites.CONTAINER));
        item.screenId = c.getLong(c.getColumnIndexOrThrow(Favorites.SCREEN));
        item.cellX = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLX));
        item.cellY = c.getInt(c.getColumnIndexOrThrow(Favorites.CELLY));
        item.spanX = c.getInt(c.getColumnIndexOrThrow(Favorites.SPANX));
        item.spanY = c.getInt(c.getColumnIndexOrThrow(Favorites.SPANY));
        item.rank = c.getInt(c.getColumnIndexOrThrow(Favorites.RANK));
        return item;
    }

    /** Whether the component is a launcher activity of an installed app for the user. */
    public static boolean isValidPackageActivity(Context context, ComponentName cn, UserHandleCompat user) {
        // A component counts as valid only if a MAIN intent aimed at it resolves for that user; a
        // null component is never valid.
        return cn != null && LauncherAppsCompat.getInstance(context)
                .resolveActivity(new Intent(Intent.ACTION_MAIN).setComponent(cn), user) != null;
    }

    /** Stores an item at a place: adds its row, or moves it when stored already. */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container,
                                               long screenId, int cellX, int cellY) {
        // NO_ID marks an item that has no row yet.
        if (item.id == ItemInfo.NO_ID) {
            addItemToDatabase(context, item, container, screenId, cellX, cellY);
        } else {
            item.container = container;
            item.screenId = screenId;
            item.cellX = cellX;
            item.cellY = cellY;
            updateItemInDatabase(context, item);
        }
    }

    public static void addItemToDatabase(Context context, ItemInfo item, long container,
                                         long screenId, int cellX, int cellY) {
        // The position is set before onAddToDatabase so the new row carries it.
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        Uri uri = context.getContentResolver().insert(Favorites.CONTENT_URI, values);
        // The new row id is the last segment of the returned URI; when the insert returns null,
        // the item keeps its old id.
        if (uri != null) {
            item.id = ContentUris.parseId(uri);
        }
    }

    public static void updateItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        // Every field the item writes is rewritten on the row with its id.
        context.getContentResolver().update(ContentUris.withAppendedId(Favorites.CONTENT_URI, item.id),
                values, null, null);
    }

    /** Deletes an item's row; a folder's items go with it. */
    public static void deleteItemFromDatabase(Context context, ItemInfo item) {
        if (item instanceof FolderInfo) {
            // The folder's items are removed before the folder's own row, by using the folder id
            // as their container value.
            deleteItemsFolderFromDatabase(context, (int) item.id);
        }
        deleteItemFromDatabase(context, item.id);
    }

    private static void deleteItemFromDatabase(Context context, long id) {
        context.getContentResolver().delete(ContentUris.withAppendedId(Favorites.CONTENT_URI, id), null, null);
    }

    /** Deletes every item of a folder; returns the number of rows. */
    public static int deleteItemsFolderFromDatabase(Context context, int container) {
        // The container is passed as a selection argument rather than joined into the SQL.
        return context.getContentResolver().delete(Favorites.CONTENT_URI, Favorites.CONTAINER + " = ?",
                new String[]{Integer.toString(container)});
    }

    /** Deletes the folder's items that start the component for the user; returns the count. */
    public static int deleteItemsFolderFromDatabase(Context context, ComponentName cn, long userSerial,
                                                    int container) {
        ContentResolver cr = context.getContentResolver();
        int count = 0;
        // Only id and intent are read, limited to the folder and user serial; the component is
        // compared in Java because the intent is stored as a URI string.
        Cursor c = cr.query(Favorites.CONTENT_URI, new String[]{Favorites._ID, Favorites.INTENT},
                Favorites.CONTAINER + " = ? AND " + Favorites.PROFILE_ID + " = ?",
                new String[]{Integer.toString(container), Long.toString(userSerial)}, null);
        try {
            while (c.moveToNext()) {
                try {
                    // Column 1 is the intent, as in the projection above; a row with a null or
                    // malformed intent is skipped.
                    Intent intent = Intent.parseUri(c.getString(1), 0);
                    if (cn.equals(intent.getComponent())) {
                        // Each matching row is deleted by its id, and the count adds up the rows
                        // actually deleted.
                        count += cr.delete(ContentUris.withAppendedId(Favorites.CONTENT_URI, c.getLong(0)), null, null);
                    }
                } catch (URISyntaxException | NullPointerException e) {
                    // not an intent item
                }
            }
        } finally {
            c.close();
        }
        return count;
    }

    /** Stores the desktop pages in this order. */
    public static void updateWorkspaceScreenOrder(Context context, ArrayList<Long> screens) {
        ContentResolver cr = context.getContentResolver();
        // All page rows are deleted and then reinserted with the list index as their rank: [7, 3]
        // stores page 7 at rank 0 and page 3 at rank 1.
        cr.delete(WorkspaceScreens.CONTENT_URI, null, null);
        ContentValues[] values = new ContentValues[screens.size()];
        for (int i = 0; i < screens.size(); i++) {
            values[i] = new ContentValues();
            values[i].put(WorkspaceScreens._ID, screens.get(i));
            values[i].put(WorkspaceScreens.SCREEN_RANK, i);
        }
        cr.bulkInsert(WorkspaceScreens.CONTENT_URI, values);
    }
}
