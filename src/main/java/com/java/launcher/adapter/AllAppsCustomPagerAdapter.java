/*
 * Builds one ViewPager page per GroupAppList, each a tab container holding that group's apps.
 * instantiateItem inflates the container, fills it with the group's apps, tags it with the tab
 * model and adds it to the pager, and destroyItem removes it again. The group list is held by
 * reference, not copied.
 */
package com.java.launcher.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.java.launcher.AppInfo;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.allapps.AllAppsSmartTabContainerView;
import com.java.launcher.model.AppsTabModel;
import com.java.launcher.model.GroupAppList;

import java.util.ArrayList;

public class AllAppsCustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Index i of this list is page i; getCount and getPageTitle read it directly.
     */
    ArrayList<GroupAppList> groupApps;

    public AllAppsCustomPagerAdapter(Context context, ArrayList<GroupAppList> groupApps) {
        mContext = context;
        this.groupApps = groupApps;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        AllAppsSmartTabContainerView smartTabContainerView = (AllAppsSmartTabContainerView) LayoutInflater.from(mContext).inflate(R.layout.fragment_recycler_view_tab, collection, false);
        // Gives the container its own list built from the map's values, in the order the map
        // iterates them.
        ArrayList<AppInfo> list = new ArrayList<>(groupApps.get(position).getData().values());
        smartTabContainerView.setApps(list);
        AppsTabModel tabModel = groupApps.get(position).getAppsTabModel();
        smartTabContainerView.setTabId(tabModel.getId());
        // The tab model is stored as the view's tag, so code holding only the page view can get
        // its tab back.
        smartTabContainerView.setTag(tabModel);
        // Pages made after the model bound the latest apps get them here.
        ArrayList<AppInfo> latest = Launcher.getLauncher(mContext).getAppsView().getFrequentlyApps();
        // Only the all-apps tab gets predicted apps; a null list leaves the page without them.
        if (tabModel.getId() == DeviceProfile.ALL_APP_TAB_ID && latest != null) {
            smartTabContainerView.setPredictedApps(latest);
        }
        smartTabContainerView.updateBackgroundAndPaddings();
        // The pager expects instantiateItem to attach the page itself. The returned view is the
        // key that isViewFromObject compares.
        collection.addView(smartTabContainerView);
        return smartTabContainerView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return groupApps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return groupApps.get(position).getAppsTabModel().getTitle();
    }
}
