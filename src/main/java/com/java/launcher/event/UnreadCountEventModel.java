package com.java.launcher.event;

import android.content.ComponentName;

public class UnreadCountEventModel {
    /**
     * -1 marks an event built without a param; UPDATE_GMAIL_COUNT is a static, non-final value, so
     * it can be reassigned.
     */
    public int param = -1;
    public static int UPDATE_GMAIL_COUNT = 100;
    public ComponentName cm;
    public boolean enabled;

    public String key;

    public ComponentName oldCm;

    public UnreadCountEventModel(){

    }

    public UnreadCountEventModel(int param) {
        this.param = param;
    }

    /**
     * oldCm is not set by any constructor and stays null unless assigned directly.
     */
    public UnreadCountEventModel(boolean enabled, String key, ComponentName cm) {
        this.enabled = enabled;
        this.key = key;
        this.cm = cm;
    }
}
