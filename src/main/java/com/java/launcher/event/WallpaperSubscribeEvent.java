package com.java.launcher.event;

public class WallpaperSubscribeEvent {
    public boolean hasChanged = false;

    public WallpaperSubscribeEvent(boolean hasChanged) {
        this.hasChanged = hasChanged;
    }
}
