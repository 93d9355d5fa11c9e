/*
 * Builds an ItemInfo comparator whose order depends on the sort index given at construction. For
 * the two install-time modes it compares the first-install times of each item's target package and
 * breaks ties by title. Titles are trimmed and compared with a collator for the configuration's
 * locale. Install times come from PackageManager once per package and are cached for the
 * instance's lifetime.
 */
package com.java.launcher.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.java.launcher.ItemInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders apps by the index of R.array.sorting / R.array.folder_sorting: 0 name A-Z, 1 name Z-A,
 * 2 newest installed first, 3 oldest installed first.
 */
public class AppNameComparator {
    public static final int SORT_NAME_ASC = 0;
    public static final int SORT_NAME_DESC = 1;
    public static final int SORT_NEWEST = 2;
    public static final int SORT_OLDEST = 3;

    private final PackageManager mPm;
    private final Collator mCollator;
    private final int mSort;
    /**
     * The cache also stores 0 for packages not found, so they are not looked up again.
     */
    private final HashMap<String, Long> mInstallTimes = new HashMap<>();

    public AppNameComparator(Context context, int sort) {
        mPm = context.getPackageManager();
        mCollator = Collator.getInstance(context.getResources().getConfiguration().locale);
        mSort = sort;
    }

    /** When the package was first installed, 0 when unknown. */
    public long getInstallTime(String packageName) {
        Long time = mInstallTimes.get(packageName);
        if (time == null) {
            try {
                time = mPm.getPackageInfo(packageName, 0).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                time = 0L;
            }
            mInstallTimes.put(packageName, time);
        }
        return time;
    }

    private long getInstallTime(ItemInfo info) {
        ComponentName cn = info.getTargetComponent();
        // Items without a target component count as time 0. They sort last under newest and first
        // under oldest.
        return cn == null ? 0 : getInstallTime(cn.getPackageName());
    }

    public Comparator<ItemInfo> getAppInfoComparator() {
        return new Comparator<ItemInfo>() {
            @Override
            public int compare(ItemInfo a, ItemInfo b) {
                if (mSort == SORT_NEWEST || mSort == SORT_OLDEST) {
                    int r = Long.compare(getInstallTime(a), getInstallTime(b));
                    if (r != 0) {
                        // Example: times 100 and 200 give r = -1. Newest returns 1, which puts the
                        // 200 item first.
                        return mSort == SORT_NEWEST ? -r : r;
                    }
                }
                // A null title counts as an empty string.
                String ta = a.title == null ? "" : a.title.toString().trim();
                String tb = b.title == null ? "" : b.title.toString().trim();
                int r = mCollator.compare(ta, tb);
                // Only index 1 reverses title order. Ties in the time modes, and any unknown
                // index, sort titles in ascending order.
                return mSort == SORT_NAME_DESC ? -r : r;
            }
        };
    }
}
