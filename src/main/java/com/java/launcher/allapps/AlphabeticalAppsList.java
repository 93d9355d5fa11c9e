package com.java.launcher.allapps;

import android.content.Context;

import com.java.launcher.AppInfo;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.compat.AlphabeticIndexCompat;
import com.java.launcher.model.AppNameComparator;
import com.java.launcher.model.FooterAppInfo;
import com.java.launcher.model.GroupAppInfo;
import com.java.launcher.model.HeaderAppInfo;
import com.java.launcher.util.ComponentKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The apps of one drawer list and the rows the list shows. Apps are kept in the sort chosen in
 * the settings (DeviceProfile.allAppsSorting). Three modes:
 * <ul><li>browsing: predicted apps (a divider after them), then every app, optionally only those
 * in a filter, with a section header per first letter when "line header" is on;</li>
 * <li>first filter (search opened): "top apps" and "new and updated" sections;</li>
 * <li>searching: the search results in their order, or an empty-state row.</li></ul>
 */
public class AlphabeticalAppsList {

    public static final int VIEW_TYPE_ICON = 0;
    public static final int VIEW_TYPE_SECTION = 1;
    public static final int VIEW_TYPE_DIVIDER = 2;
    public static final int VIEW_TYPE_EMPTY = 3;

    /**
     * One row of the list: an app icon or a full-width item.
     */
    public static class AdapterItem {
        public int viewType;
        public AppInfo appInfo;
        /** Section (first letter) of the app, or the header text. */
        public String sectionName;
        public boolean predicted;
        public int rowIndex;
        public int rowAppIndex;

        AdapterItem(int viewType, AppInfo appInfo, String sectionName) {
            this.viewType = viewType;
            this.appInfo = appInfo;
            this.sectionName = sectionName;
        }
    }

    private final Context mContext;
    private final DeviceProfile mProfile;
    private final AlphabeticIndexCompat mIndexer;
    private final HashMap<ComponentKey, AppInfo> mComponentToApp = new LinkedHashMap<>();
    private final HashMap<String, String> mSectionNames = new HashMap<>();
    private final ArrayList<AppInfo> mApps = new ArrayList<>();
    private final ArrayList<AdapterItem> mItems = new ArrayList<>();
    private ArrayList<AppInfo> mPredictedApps = new ArrayList<>();
    private ArrayList<ComponentKey> mFilter;
    private ArrayList<ComponentKey> mTopApps;
    private ArrayList<ComponentKey> mUpdatedApps;
    private boolean mSearching;
    private AllAppsGridAdapter mAdapter;
    private FullMergeAlgorithm mMergeAlgorithm = new FullMergeAlgorithm();
    private int mNumAppsPerRow = 1;
    private int mNumPredictedAppsPerRow = 1;
    private int mNumRows;

    public AlphabeticalAppsList(Context context) {
        mContext = context;
        mProfile = ((Launcher) context).getDeviceProfile();
        mIndexer = new AlphabeticIndexCompat(context);
    }

    public void setAdapter(AllAppsGridAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Replaces the apps; layout entries (group, header, footer) are not apps and are skipped.
     */
    public void setApps(List<AppInfo> apps) {
        mComponentToApp.clear();
        updateApps(apps);
    }

    /**
     * Adds the apps, or replaces those already here (same component and user).
     */
    public void updateApps(List<AppInfo> apps) {
        for (AppInfo app : apps) {
            if (!(app instanceof GroupAppInfo) && !(app instanceof HeaderAppInfo)
                    && !(app instanceof FooterAppInfo)) {
                mComponentToApp.put(app.toComponentKey(), app);
            }
        }
        refresh();
    }

    public void removeApps(List<AppInfo> apps) {
        for (AppInfo app : apps) {
            mComponentToApp.remove(app.toComponentKey());
        }
        refresh();
    }

    public void setPredictedApps(List<AppInfo> apps) {
        mPredictedApps = new ArrayList<>(apps);
        updateAdapterItems();
    }

    /**
     * Searching: the results to show, in order (empty: none). Browsing: the apps to keep (null or
     * empty: all). Returns whether the filter changed.
     */
    public boolean setOrderedFilter(ArrayList<ComponentKey> filter) {
        boolean changed = mFilter == null ? filter != null : !mFilter.equals(filter);
        mFilter = filter;
        if (changed) {
            updateAdapterItems();
        }
        return changed;
    }

    public void setSearchingAllApps(boolean searching) {
        if (mSearching != searching) {
            mSearching = searching;
            updateAdapterItems();
        }
    }

    /**
     * Shows the top apps and the new and updated apps until a search starts.
     */
    public void setFirstFilter(ArrayList<ComponentKey> topApps, ArrayList<ComponentKey> updatedApps) {
        mTopApps = topApps;
        mUpdatedApps = updatedApps;
        mSearching = false;
        updateAdapterItems();
    }

    public void setNumAppsPerRow(int numAppsPerRow, int numPredictedAppsPerRow,
                                 FullMergeAlgorithm mergeAlgorithm) {
        mNumAppsPerRow = Math.max(1, numAppsPerRow);
        mNumPredictedAppsPerRow = Math.max(1, numPredictedAppsPerRow);
        mMergeAlgorithm = mergeAlgorithm;
        updateAdapterItems();
    }

    /**
     * Sorts again (the sort setting may have changed) and rebuilds the rows.
     */
    public void refresh() {
        mApps.clear();
        mApps.addAll(mComponentToApp.values());
        Collections.sort(mApps, new AppNameComparator(mContext, mProfile.allAppsSorting)
                .getAppInfoComparator());
        updateAdapterItems();
    }

    /** All apps, in the sort order. */
    public List<AppInfo> getApps() {
        return mApps;
    }

    public List<AdapterItem> getAdapterItems() {
        return mItems;
    }

    public int getNumRows() {
        return mNumRows;
    }

    /**
     * True unless the list shows all apps (search results or the first filter).
     */
    public boolean isSearching() {
        return mSearching || mTopApps != null;
    }

    private void updateAdapterItems() {
        mItems.clear();
        if (mSearching) {
            if (mFilter != null) {
                addApps(mFilter, null);
            }
            if (mItems.isEmpty()) {
                mItems.add(new AdapterItem(VIEW_TYPE_EMPTY, null, null));
            }
        } else if (mTopApps != null) {
            addApps(mTopApps, mContext.getString(R.string.all_apps_top_apps));
            addApps(mUpdatedApps, mContext.getString(R.string.all_apps_updated_apps));
        } else {
            boolean filtered = mFilter != null && !mFilter.isEmpty();
            if (!filtered && mProfile.isLatestAppsEnabled && !mPredictedApps.isEmpty()) {
                int max = mProfile.frequentlyRow * mNumPredictedAppsPerRow;
                for (int i = 0; i < mPredictedApps.size() && i < max; i++) {
                    AppInfo app = mPredictedApps.get(i);
                    AdapterItem item = new AdapterItem(VIEW_TYPE_ICON, app, getSectionName(app));
                    item.predicted = true;
                    mItems.add(item);
                }
                mItems.add(new AdapterItem(VIEW_TYPE_DIVIDER, null, null));
            }
            HashSet<ComponentKey> keep = filtered ? new HashSet<>(mFilter) : null;
            String lastSection = null;
            for (AppInfo app : mApps) {
                if (keep != null && !keep.contains(app.toComponentKey())) {
                    continue;
                }
                String section = getSectionName(app);
                if (mProfile.isShowLineHeader && !section.equals(lastSection)) {
                    mItems.add(new AdapterItem(VIEW_TYPE_SECTION, null, section));
                }
                lastSection = section;
                mItems.add(new AdapterItem(VIEW_TYPE_ICON, app, section));
            }
        }
        mNumRows = mMergeAlgorithm.layoutRows(mItems, mNumAppsPerRow);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the known apps among keys, after a header when one is given and some app is found.
     */
    private void addApps(List<ComponentKey> keys, String header) {
        if (keys == null) {
            return;
        }
        boolean first = true;
        for (ComponentKey key : keys) {
            AppInfo app = mComponentToApp.get(key);
            if (app == null) {
                continue;
            }
            if (first && header != null) {
                mItems.add(new AdapterItem(VIEW_TYPE_SECTION, null, header));
            }
            first = false;
            mItems.add(new AdapterItem(VIEW_TYPE_ICON, app, getSectionName(app)));
        }
    }

    private String getSectionName(AppInfo app) {
        String title = app.title == null ? "" : app.title.toString();
        String section = mSectionNames.get(title);
        if (section == null) {
            section = mIndexer.computeSectionName(title);
            mSectionNames.put(title, section);
        }
        return section;
    }
}
