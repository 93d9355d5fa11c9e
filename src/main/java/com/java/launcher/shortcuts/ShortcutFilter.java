package com.java.launcher.shortcuts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Orders popup entries and keeps the paging state of the "more" row.
 */
public class ShortcutFilter {
    /** Most rows a popup shows. */
    public static final int MAX_SHORTCUTS = 4;

    /** Window over an icon's app shortcuts that the "more" row moves through. */
    public static int START = 0;
    public static int END = 0;
    /** Whether the last "more" tap opened app shortcuts (true) or the actions popup. */
    public static boolean HAS_SHORTCUT = false;

    private static final Comparator<ShortcutInfoCompat> RANK_COMPARATOR =
            new Comparator<ShortcutInfoCompat>() {
                @Override
                public int compare(ShortcutInfoCompat a, ShortcutInfoCompat b) {
                    return Integer.compare(a.getRank(), b.getRank());
                }
            };

    /**
     * Returns a new mutable list: enabled entries by ascending rank, each id once, at most
     * MAX_SHORTCUTS of them.
     */
    public static List<ShortcutInfoCompat> sortAndFilterShortcuts(List<ShortcutInfoCompat> shortcuts) {
        List<ShortcutInfoCompat> sorted = new ArrayList<>(shortcuts);
        Collections.sort(sorted, RANK_COMPARATOR);
        List<ShortcutInfoCompat> result = new ArrayList<>();
        HashSet<String> ids = new HashSet<>();
        for (ShortcutInfoCompat s : sorted) {
            if (result.size() < MAX_SHORTCUTS && s.isEnabled() && ids.add(s.getId())) {
                result.add(s);
            }
        }
        return result;
    }
}
