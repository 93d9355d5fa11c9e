/*
 * Walks every all-apps row whose customIcon is "0" and resolves its component and profile to an
 * activity. It takes the pack icon when an icon pack is in use, falling back to the badged system
 * icon, and passes it through applyShape when iconShape is not 0. Both the full and the low-res
 * bitmap are written back to the same row. The IconPackInfo parameters are never read. Once the
 * loop ends the cache is flushed, and onPostExecute posts the drawer and desktop reload events.
 */
package com.java.launcher.task;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.graphics.Palette;

import com.java.launcher.DeviceProfile;
import com.java.launcher.IconCache;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherProvider;
import com.java.launcher.Utilities;
import com.java.launcher.compat.LauncherActivityInfoCompat;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.icon.IconPackInfo;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PaletteUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Draws every app icon that is not custom again with the chosen icon shape behind it (shape 0:
 * the plain icon), stores it, and asks the launcher to reload. The shape is filled with the
 * shape colour, or with the icon's main colour at the shape transparency.
 */
public class IconShapeTask extends AsyncTask<IconPackInfo, Void, Void> {
    private final Launcher launcher;
    private final IconCache iconCache;

    public IconShapeTask(Launcher launcher, IconCache iconCache) {
        this.launcher = launcher;
        this.iconCache = iconCache;
    }

    @Override
    protected Void doInBackground(IconPackInfo... infos) {
        DeviceProfile profile = launcher.getDeviceProfile();
        SQLiteDatabase db = iconCache.mIconDb.getWritableDatabase();
        // Only two columns are selected, and their string values are used again as the where
        // arguments to update the same row.
        Cursor c = db.query(LauncherProvider.TABLE_ALL_APPS, new String[]{"componentName", "profileId"},
                "customIcon = ?", new String[]{"0"}, null, null, null);
        try {
            while (c.moveToNext()) {
                ComponentName cn = ComponentName.unflattenFromString(c.getString(0));
                // A row is skipped, keeping its stored icon, when its component string cannot be
                // parsed or no activity info is found for it.
                LauncherActivityInfoCompat info = cn == null ? null : IconCache.getInfoCompat(launcher, cn, c.getInt(1));
                if (info == null) {
                    continue;
                }
                // This may still be null when the pack has no icon for the component, in which
                // case the system icon is used.
                Bitmap icon = profile.isUseIconPack ? iconCache.loadFromIconPack(cn, false) : null;
                if (icon == null) {
                    icon = Utilities.createBadgedIconBitmap(info.getIcon(profile.inv.fillResIconDpi), info.getUser(), launcher);
                }
                // Shape 0 stores the unshaped icon as it is.
                if (profile.iconShape != 0) {
                    icon = applyShape(icon, profile);
                }
                ContentValues values = new ContentValues();
                values.put("icon", Utilities.flattenBitmap(icon));
                // The low-res column is made from the new bitmap so that both columns show the
                // same shape.
                values.put("icon_low_res", Utilities.flattenBitmap(IconCache.loadLowResIcon(icon, 0)));
                db.update(LauncherProvider.TABLE_ALL_APPS, values, "componentName = ? AND profileId = ?",
                        new String[]{c.getString(0), c.getString(1)});
            }
        } finally {
            c.close();
        }
        // The cache is flushed once, after every row has been rewritten and the cursor closed.
        iconCache.flush();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // These events are posted on the main thread only after all rows are stored.
        EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.RELOAD_ALL_APPS));
        EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_RELOAD_ALL));
    }

    private static Bitmap applyShape(Bitmap icon, DeviceProfile profile) {
        // The icon is treated as square: its width sets both sides of the output.
        int size = icon.getWidth();
        int color = profile.iconShapeColor;
        // With app colour on, the most populous palette swatch replaces the shape colour and gets
        // iconShapeAlpha, e.g. 0xFF3366CC with alpha 128 gives 0x803366CC. When there is no
        // swatch, iconShapeColor gets that alpha instead. With app colour off, iconShapeColor
        // keeps its own alpha.
        if (profile.enableIconAppColor) {
            Palette.Swatch swatch = PaletteUtils.getMostPopulousSwatch(Palette.from(icon).generate());
            color = ColorUtils.setAlphaComponent(swatch != null ? swatch.getRgb() : color, profile.iconShapeAlpha);
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawPath(shapePath(profile.iconShape, size), paint);
        // An 18% inset on each side means a 100 px icon is drawn into 18..82, a 64 px square, so
        // the shape shows around it.
        float inset = size * 0.18f;
        canvas.drawBitmap(icon, null, new RectF(inset, inset, size - inset, size - inset),
                new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return out;
    }

    /** 1 circle, 2 square, 3 rounded square, 4 teardrop (bottom right corner square). */
    private static Path shapePath(int shape, int size) {
        Path path = new Path();
        RectF rect = new RectF(0, 0, size, size);
        float r = size / 2f;
        if (shape == 1) {
            path.addCircle(r, r, r, Path.Direction.CW);
        } else if (shape == 2) {
            path.addRect(rect, Path.Direction.CW);
        } else if (shape == 3) {
            // The corner radius is a fifth of the size, e.g. 20 px for a 100 px icon.
            path.addRoundRect(rect, size / 5f, size / 5f, Path.Direction.CW);
        } else {
            // Any shape value other than 1 to 3 lands here. The radii go in x,y pairs for the
            // top-left, top-right, bottom-right and bottom-left corners, so the zeros square off
            // the bottom-right corner.
            path.addRoundRect(rect, new float[]{r, r, r, r, 0, 0, r, r}, Path.Direction.CW);
        }
        return path;
    }
}
