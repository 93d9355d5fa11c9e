package com.java.launcher.util;

import android.content.res.Resources;
import android.graphics.Rect;

import com.java.launcher.DeviceProfile;
import com.java.launcher.Utilities;
import com.java.launcher.allapps.AllAppsRecyclerView;

/**
 * Padding of the drawer lists: the side padding leaves room for the section names at the start
 * and for the fast scroller at the end.
 */
public class RecyclerViewUtils {

    /**
     * Returns left, right, top, bottom.
     */
    public static int[] calculatePadding(Resources res, Rect base, int maxScrollBarWidth,
                                         int startInset, int topBottomPadding) {
        int start = base.left + startInset;
        int end = base.right + maxScrollBarWidth;
        boolean rtl = Utilities.isRtl(res);
        return new int[]{rtl ? end : start, rtl ? start : end,
                base.top + topBottomPadding, base.bottom + topBottomPadding};
    }

    /**
     * Applies left, right, top, bottom from calculatePadding (plus room for the drawer's bars).
     */
    public static void setRecyclerViewPadding(DeviceProfile profile, AllAppsRecyclerView list,
                                              int[] padding) {
        list.setListPadding(profile, padding[0], padding[2], padding[1], padding[3]);
    }
}
