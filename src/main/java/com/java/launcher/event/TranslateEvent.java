package com.java.launcher.event;

import com.java.launcher.model.Translate;

import java.util.ArrayList;

public class TranslateEvent {
    public ArrayList<Translate> list;

    /**
     * The list reference is stored as given, so later changes by the sender are seen by
     * subscribers.
     */
    public TranslateEvent(ArrayList<Translate> list) {
        this.list = list;
    }
}
