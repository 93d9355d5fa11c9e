/*
 * Picks the colour swatch for a shortcuts popup based on the container's device profile. The
 * constructor copies references to the launcher, profile, background utilities and resources from
 * the container. getSwatch(BubbleTextView) then uses colours taken from the app's icon in dynamic
 * mode, or fixed light or dark resource colours otherwise. It ends with the profile's all-apps
 * colours whenever no swatch was found.
 */
package com.java.launcher.shortcuts;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import com.java.launcher.AppInfo;
import com.java.launcher.BubbleTextView;
import com.java.launcher.DeviceProfile;
import com.java.launcher.ItemInfo;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.ShortcutInfo;
import com.java.launcher.Utilities;
import com.java.launcher.compat.LauncherActivityInfoCompat;
import com.java.launcher.model.DeepShortcutsSwatch;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.BackgroundUtils;

public class DeepShortcutsContainerService{
    private Resources resources;
    private DeepShortcutsContainer container;
    private Launcher mLauncher;
    private DeviceProfile profile;
    private BackgroundUtils mBgUtils;
    /**
     * The container's launcher, profile and background utilities must already be set, since only
     * their current references are copied here.
     */
    public DeepShortcutsContainerService(DeepShortcutsContainer container){
        this.container = container;
        this.mLauncher = container.mLauncher;
        this.profile = container.profile;
        this.mBgUtils = container.mBgUtils;
        this.setResources(container.getResources());
    }

    public Resources getResources() {
        return resources;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    /**
     * In dynamic mode an AppInfo or ShortcutInfo uses the precomputed swatch when the icon shape
     * is non-zero and there is no custom icon. Otherwise, or when that swatch is null, the colour
     * is computed from the icon bitmap. Any shortcutColor other than dynamic or light gets the
     * dark colours.
     */
    public DeepShortcutsSwatch getSwatch(BubbleTextView icon) {
        DeepShortcutsSwatch swatch = null;
        if (profile.shortcutColor == PrefUtils.SHORTCUT_DYNAMIC) {
            if (icon.getTag() instanceof ItemInfo) {
                ItemInfo iconInfo = (ItemInfo) icon.getTag();
                LauncherActivityInfoCompat info = iconInfo.infoCompat;
                final int iconShape = profile.iconShape;
                if (info != null) {
                    if (iconInfo instanceof AppInfo) {
                        AppInfo appInfo = (AppInfo) iconInfo;
                        if (iconShape != 0 && appInfo.mCustomIcon == 0) {
                            swatch = info.getSwatch();
                        }
                        if (swatch == null) {
                            swatch = getSwatch(appInfo.iconBitmap);
                        }
                    } else if (iconInfo instanceof ShortcutInfo) {
                        ShortcutInfo shortcutInfo = (ShortcutInfo) iconInfo;
                        if (iconShape != 0 && shortcutInfo.mCustomIcon == 0) {
                            swatch = info.getSwatch();
                        }
                        if (swatch == null) {
                            swatch = getSwatch(shortcutInfo.mIcon);
                        }
                    }
                } else if (iconInfo instanceof ShortcutInfo) {
                    ShortcutInfo shortcutInfo = (ShortcutInfo) iconInfo;
                    swatch = getSwatch(shortcutInfo.mIcon);
                }
            }
        } else {
            if (profile.shortcutColor == PrefUtils.SHORTCUT_LIGHT) {
                int backgroundColor = ContextCompat.getColor(mLauncher, R.color.light_background);
                int textColor = ContextCompat.getColor(mLauncher, R.color.light_text_color);
                swatch = new DeepShortcutsSwatch(backgroundColor, textColor);

            } else {
                int backgroundColor = ContextCompat.getColor(mLauncher, R.color.dark_background);
                int textColor = ContextCompat.getColor(mLauncher, R.color.dark_text_color);
                swatch = new DeepShortcutsSwatch(backgroundColor, textColor);
            }
        }
        // A tag that is not an ItemInfo, or an item of another type, reaches this fallback.
        if (swatch == null)
            swatch = new DeepShortcutsSwatch(profile.allAppsNormalBgColor, profile.allAppsTextColor);
        return swatch;
    }
    /**
     * Computes the swatch from the bitmap through Utilities.getColorApp.
     */
    public DeepShortcutsSwatch getSwatch(Bitmap b) {
        return Utilities.getColorApp(b);
    }



}
