/*
 * One mutable icon-editor change. The action is fixed at construction, and so is the component key
 * when the two-argument constructor is used. Every other field is set afterwards and otherwise
 * stays 0, false or null. The class does not check which fields fit the action, so receivers must
 * read only the ones that action uses.
 */
package com.java.launcher.model;

import android.content.Intent;
import android.graphics.Bitmap;

import com.java.launcher.util.ComponentKey;

/**
 * Posted on EventBus by the icon editor: "updateDetailApps" for a drawer app (key set),
 * "updateShortcutIcon" for a shortcut or the all-apps button (shortcutIntent set).
 */
public class AppsManagementEvent {
    /**
     * Final, so the action cannot change after posting.
     */
    private final String action;
    /**
     * Null when the one-argument constructor is used, and it has no setter.
     */
    private ComponentKey componentKey;
    private String label;
    /**
     * Independent of iconResource; an event may carry either, both or neither.
     */
    private Bitmap icon;
    private boolean defaultIcon;
    /**
     * Two separate tab ids, both 0 until set; nothing here checks one against the other.
     */
    private int tabId;
    private int lastTabId;
    private boolean hideApp;
    private int itemType;
    /**
     * 0 until set, like itemType.
     */
    private int userSerial;
    private boolean allApp;
    private String iconResource;
    /**
     * Null unless set.
     */
    private Intent shortcutIntent;

    public AppsManagementEvent(String action) {
        this.action = action;
    }

    public AppsManagementEvent(String action, ComponentKey componentKey) {
        this.action = action;
        this.componentKey = componentKey;
    }

    public String getAction() { return action; }
    public ComponentKey getComponentKey() { return componentKey; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public Bitmap getIcon() { return icon; }
    public void setIcon(Bitmap icon) { this.icon = icon; }
    /** True when the icon was reset to the app's own icon. */
    public boolean isDefaultIcon() { return defaultIcon; }
    public void setDefaultIcon(boolean defaultIcon) { this.defaultIcon = defaultIcon; }
    public int getTabId() { return tabId; }
    public void setTabId(int tabId) { this.tabId = tabId; }
    public int getLastTabId() { return lastTabId; }
    public void setLastTabId(int lastTabId) { this.lastTabId = lastTabId; }
    public boolean isHideApp() { return hideApp; }
    public void setHideApp(boolean hideApp) { this.hideApp = hideApp; }
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public int getUserSerial() { return userSerial; }
    public void setUserSerial(int userSerial) { this.userSerial = userSerial; }
    public boolean isAllApp() { return allApp; }
    public void setAllApp(boolean allApp) { this.allApp = allApp; }
    public String getIconResource() { return iconResource; }
    public void setIconResource(String iconResource) { this.iconResource = iconResource; }
    public Intent getShortcutIntent() { return shortcutIntent; }
    public void setShortcutIntent(Intent shortcutIntent) { this.shortcutIntent = shortcutIntent; }
}
