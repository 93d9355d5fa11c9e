package com.java.launcher.event;

public class RestartApp {
    public boolean restart = false;

    /**
     * The flag is fixed at construction and never reset here.
     */
    public RestartApp(boolean isRestart) {
        restart = isRestart;
    }
}
