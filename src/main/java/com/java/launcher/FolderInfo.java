/*
 * Holds a folder's items and title and notifies registered FolderListeners of each change. add and
 * remove call onAdd or onRemove on every listener and then onItemsChanged, while setTitle only
 * calls onTitleChanged. onAddToDatabase extends the base item's values with the title, colours and
 * sorting choice.
 */
package com.java.launcher;

import android.content.ContentValues;

import java.util.ArrayList;

/**
 * A folder and the items in it.
 */
public class FolderInfo extends ItemInfo {
    public ArrayList<ShortcutInfo> contents = new ArrayList<>();
    /** Index of R.array.folder_sorting. */
    public int folderSortingApps;
    private final ArrayList<FolderListener> listeners = new ArrayList<>();

    public FolderInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
    }

    public void add(ShortcutInfo item) {
        contents.add(item);
        // Listeners run in the order they were added, after the list already holds the item.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onAdd(item);
        }
        itemsChanged();
    }

    public void remove(ShortcutInfo item) {
        // Listeners are notified even when the item was not in the list.
        contents.remove(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRemove(item);
        }
        itemsChanged();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTitleChanged(title);
        }
    }

    public void itemsChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemsChanged();
        }
    }

    public void addListener(FolderListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice per change.
        listeners.add(listener);
    }

    public void removeListener(FolderListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // A null title is written as a null value, not converted to text.
        values.put(LauncherSettings.Favorites.TITLE, title == null ? null : title.toString());
        values.put(LauncherSettings.Favorites.FOLDER_COLOR, backgroundColor);
        values.put(LauncherSettings.Favorites.FOLDER_BORDER_COLOR, borderColor);
        values.put(LauncherSettings.Favorites.FOLDER_SORTING_APP, folderSortingApps);
    }

    public interface FolderListener {
        void onAdd(ShortcutInfo item);

        void onRemove(ShortcutInfo item);

        void onTitleChanged(CharSequence title);

        void onItemsChanged();
    }
}
