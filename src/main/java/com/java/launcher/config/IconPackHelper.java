/*
 * Discovers icon packs by checking every launchable app for an appfilter, and keeps at most one
 * loaded IconPack whose drawables and scale the getters pass on. loadIconPack replaces the loaded
 * pack. Every getter answers null, or scale 1, while none is loaded, so callers can ask without
 * checking isIconPackLoaded first.
 */
package com.java.launcher.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.java.launcher.icon.IconPack;
import com.java.launcher.icon.IconPackInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * Finds the installed icon packs (launchable apps that carry an appfilter) and holds the one
 * whose icons the launcher draws.
 */
public class IconPackHelper {
    private final Context mContext;
    private IconPack mLoadedPack;

    public IconPackHelper(Context context) {
        // Only the application context is kept; loadIconPack builds its packs from it.
        mContext = context.getApplicationContext();
    }

    /** Installed icon packs by package name. */
    public static Map<String, IconPackInfo> getSupportedPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A TreeMap keeps the result sorted by package name.
        Map<String, IconPackInfo> packs = new TreeMap<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            String pkg = info.activityInfo.packageName;
            // An app with several launcher activities appears once per activity, so the later ones
            // are skipped. The launcher's own package is never offered as a pack.
            if (packs.containsKey(pkg) || pkg.equals(context.getPackageName())) {
                continue;
            }
            try {
                if (new IconPack(context, pkg).hasAppFilter()) {
                    packs.put(pkg, new IconPackInfo(info, pm));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled meanwhile
            }
        }
        return packs;
    }

    /** Loads the pack's appfilter; false when the pack is gone or has none. */
    public boolean loadIconPack(String packageName) {
        // Unloading first means a failed load leaves no pack loaded, rather than the previous one.
        unloadIconPack();
        try {
            IconPack pack = new IconPack(mContext, packageName);
            if (pack.loadAppFilter()) {
                mLoadedPack = pack;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // False also when the package exists but loadAppFilter fails.
        return mLoadedPack != null;
    }

    public void unloadIconPack() {
        mLoadedPack = null;
    }

    public boolean isIconPackLoaded() {
        return mLoadedPack != null;
    }

    public String getLoadedPackageName() {
        return mLoadedPack == null ? null : mLoadedPack.getPackageName();
    }

    /** The pack's own icon for the component, or null. */
    public Drawable getIconForComponent(ComponentName cn) {
        return mLoadedPack == null ? null : mLoadedPack.getIcon(cn);
    }

    public Drawable getIconBack() {
        return mLoadedPack == null ? null : mLoadedPack.getIconBack();
    }

    public Drawable getIconMask() {
        return mLoadedPack == null ? null : mLoadedPack.getIconMask();
    }

    public Drawable getIconUpon() {
        return mLoadedPack == null ? null : mLoadedPack.getIconUpon();
    }

    public float getIconScale() {
        // A scale of 1 leaves icons at their own size while no pack is loaded.
        return mLoadedPack == null ? 1f : mLoadedPack.getIconScale();
    }
}
