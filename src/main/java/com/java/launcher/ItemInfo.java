package com.java.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;

import com.java.launcher.compat.LauncherActivityInfoCompat;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.compat.UserManagerCompat;

/**
 * An item of the desktop, dock, folders or drawer, as stored in the favorites table.
 */
public class ItemInfo {
    public static final int NO_ID = -1;

    /** Row id in the favorites table, NO_ID when not stored. */
    public long id = NO_ID;
    public int itemType;
    /** LauncherSettings.Favorites.CONTAINER_*, a folder's id, or NO_ID. */
    public long container = NO_ID;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    /** Order inside a folder. */
    public int rank = 0;
    public CharSequence title;
    public UserHandleCompat user;
    /** Id of a popup action or app shortcut. */
    public String shortcutId;
    /** Unread count, or -1 for a new app and -2 for an updated app. */
    public int unreadCount;
    public boolean useBadge;
    /** The drawer tab the app belongs to. */
    public int tabId;
    public LauncherActivityInfoCompat infoCompat;
    /** Folder colours as decimal ARGB strings. */
    public String backgroundColor;
    public String borderColor;

    public ItemInfo() {
        user = UserHandleCompat.myUserHandle();
    }

    public ItemInfo(ItemInfo info) {
        copyFrom(info);
    }

    public void copyFrom(ItemInfo info) {
        id = info.id;
        itemType = info.itemType;
        container = info.container;
        screenId = info.screenId;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        rank = info.rank;
        title = info.title;
        user = info.user;
        shortcutId = info.shortcutId;
        unreadCount = info.unreadCount;
        useBadge = info.useBadge;
        tabId = info.tabId;
        infoCompat = info.infoCompat;
        backgroundColor = info.backgroundColor;
        borderColor = info.borderColor;
    }

    /** What the item starts; null for items that start nothing. */
    public Intent getIntent() {
        return null;
    }

    public ComponentName getTargetComponent() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getComponent();
    }

    /** Writes the item's favorites columns. */
    public void onAddToDatabase(ContentValues values) {
        values.put(LauncherSettings.Favorites.ITEM_TYPE, itemType);
        values.put(LauncherSettings.Favorites.CONTAINER, container);
        values.put(LauncherSettings.Favorites.SCREEN, screenId);
        values.put(LauncherSettings.Favorites.CELLX, cellX);
        values.put(LauncherSettings.Favorites.CELLY, cellY);
        values.put(LauncherSettings.Favorites.SPANX, spanX);
        values.put(LauncherSettings.Favorites.SPANY, spanY);
        values.put(LauncherSettings.Favorites.RANK, rank);
        values.put(LauncherSettings.Favorites.PROFILE_ID, UserManagerCompat.getInstance(
                LauncherAppState.getInstance().getContext()).getSerialNumberForUser(user));
    }
}
