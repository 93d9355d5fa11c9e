package com.java.launcher.allapps;

import java.util.List;

/**
 * Lays the drawer's app items out in grid rows, letting the sections of the list share rows: a
 * section starts right after the previous one, and only a full-width item (header, divider,
 * empty state) starts a new row.
 */
public class FullMergeAlgorithm {

    /**
     * Sets rowIndex and rowAppIndex of every item; returns the number of rows.
     */
    public int layoutRows(List<AlphabeticalAppsList.AdapterItem> items, int numAppsPerRow) {
        int row = -1;
        int col = numAppsPerRow;
        for (AlphabeticalAppsList.AdapterItem item : items) {
            if (item.appInfo == null || col >= numAppsPerRow) {
                row++;
                col = 0;
            }
            item.rowIndex = row;
            item.rowAppIndex = col;
            col = item.appInfo == null ? numAppsPerRow : col + 1;
        }
        return row + 1;
    }
}
