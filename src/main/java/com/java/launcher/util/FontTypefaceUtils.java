package com.java.launcher.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Maps a stored font index (entry i of R.array.list_text_font) to a system font family.
 */
public class FontTypefaceUtils {

    private static final String[] FAMILIES = {
            "sans-serif-thin", "sans-serif-light", "sans-serif-condensed-light",
            "sans-serif-condensed", "sans-serif-medium", "sans-serif", "sans-serif",
            "sans-serif-black", "serif", "monospace", "casual", "cursive"};

    /** Index 6 is the bold sans serif; an unknown index gives the default sans serif (5). */
    public static Typeface getFont(Context context, int index) {
        if (index < 0 || index >= FAMILIES.length) {
            index = 5;
        }
        return Typeface.create(FAMILIES[index], index == 6 ? Typeface.BOLD : Typeface.NORMAL);
    }

    public static Typeface getRobotoCondensedRegular(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }
}
