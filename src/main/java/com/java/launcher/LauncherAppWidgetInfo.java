/*
 * Holds a desktop widget's bound id and provider, and writes both into a favorites row after the
 * common item fields that the superclass writes.
 */
package com.java.launcher;

import android.content.ComponentName;
import android.content.ContentValues;

/**
 * A widget placed on the desktop: its bound widget id and provider.
 */
public class LauncherAppWidgetInfo extends ItemInfo {
    public int appWidgetId;
    public ComponentName providerName;

    public LauncherAppWidgetInfo(int appWidgetId, ComponentName providerName) {
        // Set first so a new widget is typed as one; when the model loads a row, loadItem
        // overwrites itemType with the stored value, which is the same type.
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET;
        this.appWidgetId = appWidgetId;
        this.providerName = providerName;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherSettings.Favorites.APPWIDGET_ID, appWidgetId);
        values.put(LauncherSettings.Favorites.APPWIDGET_PROVIDER, providerName.flattenToString());
    }
}
