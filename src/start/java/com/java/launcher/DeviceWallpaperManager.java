package com.java.launcher;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A plain stand-in for the host's wallpaper service on the Robolectric device (see README), for the
 * start command and the tests (robolectric.properties): Robolectric 4.18.1's own cannot load on
 * SDK 35, as it names an SDK 36 class. The device shows its built-in static wallpaper, a
 * blue-grey picture the size of the screen, which the launcher samples for its colours.
 */
@Implements(WallpaperManager.class)
public class DeviceWallpaperManager {
    /** The built-in wallpaper's colour. */
    public static final int COLOR = 0xFF37474F;

    @Implementation
    protected Drawable getDrawable() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        DisplayMetrics screen = res.getDisplayMetrics();
        Bitmap wallpaper = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(COLOR);
        return new BitmapDrawable(res, wallpaper);
    }

    /** A static wallpaper: no live wallpaper's info. */
    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return null;
    }

    /** The static wallpaper does not scroll with the pages. */
    @Implementation
    protected void setWallpaperOffsets(IBinder windowToken, float xOffset, float yOffset) {
    }
}
