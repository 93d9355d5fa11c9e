/*
 * Compatibility wrapper for API level N and later, overriding the V16 wallpaper calls to forward
 * the crop hint, backup flag and target selector to the platform wallpaper manager.
 */
package com.java.wallpaper.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;

public class WallpaperManagerCompatVN extends WallpaperManagerCompatV16 {

    public WallpaperManagerCompatVN(Context context) {
        super(context);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
            throws IOException {
        // Delegates to the inherited mWallpaperManager; the @RequiresApi mark means callers must
        // check the platform level before calling.
        mWallpaperManager.setStream(data, visibleCropHint, allowBackup, which);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void clear(int which) throws IOException {
        mWallpaperManager.clear(which);
    }
}
