/*
 * Describes one folder change by folder id. The two-argument constructor marks an add, with the
 * apps supplied later through setList. The three-argument constructor carries the removal flag and
 * a single component. Each constructor leaves the other's fields at their defaults, so an add has
 * a null componentName and a removal has a null list unless set.
 */
package com.java.launcher.model;

import android.content.ComponentName;

import java.util.ArrayList;

/**
 * Folder change posted from the folder pickers: apps to add (list) or one app to remove.
 */
public class FolderEventModel {
    private long folderId;
    private boolean add;
    private boolean remove;
    private ArrayList<ComponentName> list;
    private ComponentName componentName;
    /**
     * profileId and favoriteId are 0 until set and can be set for either kind of event.
     */
    private int profileId;
    private long favoriteId;

    public FolderEventModel(long folderId, boolean add) {
        this.folderId = folderId;
        this.add = add;
    }

    public FolderEventModel(boolean remove, long folderId, ComponentName componentName) {
        this.remove = remove;
        this.folderId = folderId;
        this.componentName = componentName;
    }

    public long getFolderId() { return folderId; }
    public boolean isAdd() { return add; }
    public boolean isRemove() { return remove; }
    public ArrayList<ComponentName> getList() { return list; }
    public void setList(ArrayList<ComponentName> list) { this.list = list; }
    public ComponentName getComponentName() { return componentName; }
    public int getProfileId() { return profileId; }
    public void setProfileId(int profileId) { this.profileId = profileId; }
    /** The favorites _id of the app to remove. */
    public long getFavoriteId() { return favoriteId; }
    public void setFavoriteId(long favoriteId) { this.favoriteId = favoriteId; }
}
