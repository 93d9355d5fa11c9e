package com.java.launcher.util;

import android.graphics.Color;

/**
 * Colour helpers: darkness test and HSL lightening/darkening that keep the alpha.
 */
public class ColorUtils {

    /** True when the colour's luminance is below half, so light text reads on it. */
    public static boolean isColorDark(int color) {
        return android.support.v4.graphics.ColorUtils.calculateLuminance(color | 0xff000000) < 0.5;
    }

    /** Raises the HSL lightness by amount (0..1). */
    public static int lighten(int color, float amount) {
        return shiftLightness(color, amount);
    }

    /** Lowers the HSL lightness by amount (0..1). */
    public static int darken(int color, float amount) {
        return shiftLightness(color, -amount);
    }

    private static int shiftLightness(int color, float amount) {
        float[] hsl = new float[3];
        android.support.v4.graphics.ColorUtils.colorToHSL(color, hsl);
        hsl[2] = Math.max(0f, Math.min(1f, hsl[2] + amount));
        int out = android.support.v4.graphics.ColorUtils.HSLToColor(hsl);
        return (out & 0x00ffffff) | (Color.alpha(color) << 24);
    }
}
