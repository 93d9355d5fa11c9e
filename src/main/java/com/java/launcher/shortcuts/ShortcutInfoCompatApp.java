package com.java.launcher.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.java.launcher.compat.UserHandleCompat;

/**
 * An app shortcut the launcher stored in its own provider (parsed from the app's manifest XML or
 * copied from its dynamic shortcuts), with the intent that starts it.
 */
public class ShortcutInfoCompatApp extends ShortcutInfoCompat {
    private final Context mContext;
    private final Intent mIntent;
    private final int mIconRes;
    private final Bitmap mIconBitmap;

    public ShortcutInfoCompatApp(Context context, String packageName, String id, CharSequence shortLabel,
                                 CharSequence longLabel, Intent intent, int iconRes, Bitmap icon,
                                 UserHandleCompat user, boolean dynamic) {
        mContext = context;
        mIntent = intent;
        mIconRes = iconRes;
        mIconBitmap = icon;
        setPackage(packageName);
        setId(id);
        setShortLabel(shortLabel == null ? null : shortLabel.toString());
        setLongLabel(longLabel == null ? null : longLabel.toString());
        setUser(user);
        setDynamic(dynamic);
        setActiveShortcut(true);
    }

    /**
     * The stored intent with the shortcut id, and its component as the activity to relaunch.
     */
    @Override
    public Intent makeIntent(Context context) {
        Intent intent = mIntent == null ? super.makeIntent(context) : new Intent(mIntent);
        intent.putExtra(EXTRA_SHORTCUT_ID, getId()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.getComponent() != null) {
            intent.putExtra(EXTRA_APP_ACTIVITY, intent.getComponent().flattenToString());
        }
        return intent;
    }

    /**
     * The stored bitmap, else the icon resource looked up in the app's own resources.
     */
    @Override
    public Drawable getIcon() {
        if (mIcon == null) {
            if (mIconBitmap != null) {
                mIcon = new BitmapDrawable(mContext.getResources(), mIconBitmap);
            } else if (mIconRes > 0) {
                try {
                    mIcon = mContext.getPackageManager().getResourcesForApplication(getPackage())
                            .getDrawable(mIconRes, null);
                } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                    Log.w("ShortcutInfoCompatApp", "No icon for " + getId(), e);
                }
            }
        }
        return mIcon;
    }
}
