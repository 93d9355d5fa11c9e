package com.java.wallpaper.common;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sets or clears the system wallpaper through the calls every API level has; crop hint, backup
 * flag and which-wallpaper are only honoured by subclasses for newer levels.
 */
public class WallpaperManagerCompatV16 {

    protected WallpaperManager mWallpaperManager;

    public WallpaperManagerCompatV16(Context context) {
        mWallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
    }

    public void setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        mWallpaperManager.setStream(data);
    }

    public void clear(int which) throws IOException {
        mWallpaperManager.clear();
    }
}
