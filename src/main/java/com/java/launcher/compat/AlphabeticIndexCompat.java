package com.java.launcher.compat;

import android.content.Context;

import java.text.Normalizer;
import java.util.Locale;

/**
 * Section of a title for the fast scroller and the letter filter: its first letter without
 * accents, in upper case; "#" when the title starts with a digit or a symbol.
 */
public class AlphabeticIndexCompat {

    private final Locale mLocale;

    public AlphabeticIndexCompat(Context context) {
        mLocale = context.getResources().getConfiguration().locale;
    }

    public String computeSectionName(CharSequence title) {
        String s = title.toString().trim();
        if (s.isEmpty()) {
            return "";
        }
        int cp = s.codePointAt(0);
        if (!Character.isLetter(cp)) {
            return "#";
        }
        String c = Normalizer.normalize(new String(Character.toChars(cp)), Normalizer.Form.NFD);
        return c.substring(0, Character.charCount(c.codePointAt(0))).toUpperCase(mLocale);
    }
}
