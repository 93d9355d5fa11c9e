package com.java.launcher.userevent.nano.nano;

/**
 * Where a launch started, filled in by the drag source of the tapped view.
 */
public class LauncherLogProto {

    /** One level of the launch source: the view's container type. */
    public static class Target {
        public int containerType;
    }
}
