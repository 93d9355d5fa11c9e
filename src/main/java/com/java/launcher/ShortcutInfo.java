package com.java.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app, shortcut or app shortcut placed on the desktop, dock or in a folder.
 */
public class ShortcutInfo extends ItemInfo {
    public Intent intent;
    public Bitmap mIcon;
    /** 1 when the user set this item's icon. */
    public int mCustomIcon;

    public ShortcutInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    /** The drawer app as a desktop item. */
    public ShortcutInfo(AppInfo info) {
        super(info);
        id = NO_ID;
        container = NO_ID;
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        intent = new Intent(info.intent);
        mIcon = info.iconBitmap;
        mCustomIcon = info.mCustomIcon;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    /** The intent the item launches (for the all-apps button it carries "all_apps_button"). */
    public Intent getPromisedIntent() {
        return intent;
    }

    @Override
    public ComponentName getTargetComponent() {
        return intent == null ? null : intent.getComponent();
    }

    public void setIcon(Bitmap icon) {
        mIcon = icon;
    }

    /** The item's icon, taken from the cache when it has none yet. */
    public Bitmap getIcon(IconCache iconCache) {
        if (mIcon == null) {
            mIcon = iconCache.getIcon(intent, user);
        }
        return mIcon;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherSettings.Favorites.TITLE, title == null ? null : title.toString());
        values.put(LauncherSettings.Favorites.INTENT, intent == null ? null : intent.toUri(0));
        if (mIcon != null && (mCustomIcon != 0
                || itemType != LauncherSettings.Favorites.ITEM_TYPE_APPLICATION)) {
            values.put(LauncherSettings.Favorites.ICON, Utilities.flattenBitmap(mIcon));
        } else {
            values.putNull(LauncherSettings.Favorites.ICON);
        }
    }
}
