package com.java.launcher.util;

import android.support.v7.graphics.Palette;

/** Helpers for colours taken from bitmaps. */
public class PaletteUtils {

    /** The swatch covering the most pixels, or null when the palette has none. */
    public static Palette.Swatch getMostPopulousSwatch(Palette palette) {
        Palette.Swatch best = null;
        if (palette != null) {
            for (Palette.Swatch swatch : palette.getSwatches()) {
                if (best == null || swatch.getPopulation() > best.getPopulation()) {
                    best = swatch;
                }
            }
        }
        return best;
    }
}
