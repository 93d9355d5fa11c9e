/*
 * Picks an app icon's accent colours once a Palette has been generated for it. An instance is
 * passed as the asynchronous listener, and when the palette arrives it stores the chosen swatch's
 * colour and title text colour on the activity info given at construction.
 */
package com.java.launcher.util;

import android.support.v7.graphics.Palette;

import com.java.launcher.compat.LauncherActivityInfoCompat;
import com.java.launcher.model.DeepShortcutsSwatch;

public class IconPaletteColor implements Palette.PaletteAsyncListener {

    LauncherActivityInfoCompat info;

    public IconPaletteColor(LauncherActivityInfoCompat info) {
        this.info = info;
    }

    /**
     * Tries the swatches in a fixed order: dominant, vibrant, light vibrant, dark vibrant, muted,
     * light muted, then dark muted. The first non-null swatch wins, so a palette with no dominant
     * or vibrant swatches but a muted one stores the muted colours. If every swatch is null,
     * setSwatch is not called and info keeps whatever swatch it already had.
     */
    @Override
    public void onGenerated(Palette palette) {

        Palette.Swatch dominant = palette.getDominantSwatch();
        if (dominant != null) {
            // Keeps the swatch's title text colour alongside its RGB so that text drawn over the
            // colour uses the contrast colour Palette computed for it.
            info.setSwatch(new DeepShortcutsSwatch(dominant.getRgb(), dominant.getTitleTextColor()));
        }else {
            Palette.Swatch vibrant = palette.getVibrantSwatch();
            if (vibrant != null) {
                info.setSwatch(new DeepShortcutsSwatch(vibrant.getRgb(), vibrant.getTitleTextColor()));
            }else {
                Palette.Swatch lightVibrant = palette.getLightVibrantSwatch();
                if (lightVibrant != null) {
                    info.setSwatch(new DeepShortcutsSwatch(lightVibrant.getRgb(), lightVibrant.getTitleTextColor()));
                }else {
                    Palette.Swatch darkVibrant = palette.getDarkVibrantSwatch();
                    if (darkVibrant != null) {
                        info.setSwatch(new DeepShortcutsSwatch(darkVibrant.getRgb(), darkVibrant.getTitleTextColor()));
                    }else {
                        Palette.Swatch muted = palette.getMutedSwatch();
                        if (muted != null) {
                            info.setSwatch(new DeepShortcutsSwatch(muted.getRgb(), muted.getTitleTextColor()));
                        }else {
                            Palette.Swatch lightmuted = palette.getLightMutedSwatch();
                            if (lightmuted != null) {
                                info.setSwatch(new DeepShortcutsSwatch(lightmuted.getRgb(), lightmuted.getTitleTextColor()));
                            }else {
                                Palette.Swatch darkmuted = palette.getDarkMutedSwatch();
                                if (darkmuted != null) {
                                    info.setSwatch(new DeepShortcutsSwatch(darkmuted.getRgb(), darkmuted.getTitleTextColor()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
