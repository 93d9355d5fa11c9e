package com.java.launcher.model;

/**
 * An app linked to an unread-count widget, stored as JSON under the widget's key.
 */
public class UpdateApps {
    private String componentName;
    private int appWidgetId;

    public String getComponentName() { return componentName; }
    public int getAppWidgetId() { return appWidgetId; }
}
