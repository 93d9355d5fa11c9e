package com.java.launcher.event;

import android.appwidget.AppWidgetHostView;
import android.content.ComponentName;

public class WidgetEventModel {
    public AppWidgetHostView hostView;
    public ComponentName componentName;
    public String requestBind;
    public ComponentName provider;
    /**
     * -1 marks that no profile was given; only the five-argument constructor sets it.
     */
    public int profileId = -1;
    /**
     * appWidgetId stays 0 unless the five-argument constructor is used, so 0 cannot be read as a
     * real id without checking which constructor built the event.
     */
    public int appWidgetId;

    public WidgetEventModel() {
    }

    public WidgetEventModel(AppWidgetHostView hostView, ComponentName componentName) {
        this.hostView = hostView;
        this.componentName = componentName;
    }

    public WidgetEventModel(String requestBind) {
        this.requestBind = requestBind;
    }

    public WidgetEventModel(String requestBind, ComponentName componentName, ComponentName provider, int profileId, int appWidgetId) {
        this.requestBind = requestBind;
        this.componentName = componentName;
        this.provider = provider;
        this.profileId = profileId;
        this.appWidgetId = appWidgetId;
    }
}
