package com.java.launcher.event;

import com.java.launcher.model.EventChangeModel;

public class ThemePackEventModel {
    public EventChangeModel model;

    /**
     * The no-arg form leaves model null, so handlers must check it.
     */
    public ThemePackEventModel() {

    }

    public ThemePackEventModel(EventChangeModel model) {
        this.model = model;
    }

}
