package com.java.launcher.allapps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.java.launcher.AppInfo;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.keyboard.FocusedItemDecorator;
import com.java.launcher.model.AppsManagement;
import com.java.launcher.util.AllAppsViewUtils;
import com.java.launcher.util.ComponentKey;
import com.java.launcher.util.ListAnimationUtils;
import com.java.launcher.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of the drawer's pager: the apps of one tab (its AppsTabModel is the view's tag) in a
 * grid with a fast scroll bar. The all-apps tab also shows the predicted apps first. A thin
 * shadow marks the top edge while the list is scrolled under the search and tab bars.
 */
public class AllAppsSmartTabContainerView extends FrameLayout {

    private final Launcher mLauncher;
    private final DeviceProfile mProfile;
    private final AlphabeticalAppsList mApps;
    private final AllAppsGridAdapter mAdapter;
    private final GradientDrawable mShadow = new GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x30000000, 0});
    private AllAppsRecyclerView mAppsRecyclerView;
    private int mTabId;
    private int mNumAppsPerRow;
    private boolean mShowShadow;

    public AllAppsSmartTabContainerView(Context context) {
        this(context, null);
    }

    public AllAppsSmartTabContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = (Launcher) context;
        mProfile = mLauncher.getDeviceProfile();
        mApps = new AlphabeticalAppsList(context);
        mAdapter = new AllAppsGridAdapter(mLauncher, mApps, mLauncher, mLauncher.getAppsView());
        mApps.setAdapter(mAdapter);
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAppsRecyclerView = findViewById(R.id.apps_recycler_view);
        mAppsRecyclerView.setApps(mApps);
        mAppsRecyclerView.setLayoutManager(mAdapter.getLayoutManager());
        mAppsRecyclerView.addItemDecoration(mAdapter.getItemDecoration());
        FocusedItemDecorator focused = new FocusedItemDecorator(mAppsRecyclerView);
        mAppsRecyclerView.addItemDecoration(focused);
        mAdapter.setIconFocusListener(focused.getFocusListener());
        mAdapter.setRtl(Utilities.isRtl(getResources()));
        mAppsRecyclerView.setClipToPadding(false);
        mAppsRecyclerView.preMeasureViews(mAdapter);
        mAppsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                resetShadow();
            }
        });
        setAnimationList();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        applyPadding();
        if (mNumAppsPerRow != mProfile.allAppsNumCols) {
            mNumAppsPerRow = mProfile.allAppsNumCols;
            mAppsRecyclerView.setNumAppsPerRow(mProfile, mNumAppsPerRow);
            mAdapter.setNumAppsPerRow(mNumAppsPerRow);
            mApps.setNumAppsPerRow(mNumAppsPerRow, mNumAppsPerRow, new FullMergeAlgorithm());
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The list padding the drawer computed for its lists (DeviceProfile.allAppsRecyclerPadding*).
     */
    private void applyPadding() {
        RecyclerViewUtils.setRecyclerViewPadding(mProfile, mAppsRecyclerView, new int[]{
                mProfile.allAppsRecyclerPaddingL, mProfile.allAppsRecyclerPaddingR,
                mProfile.allAppsRecyclerPaddingT, mProfile.allAppsRecyclerPaddingB});
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int top = mAppsRecyclerView.getPaddingTop();
        if (mShowShadow && top > 0) {
            mShadow.setBounds(0, top, getWidth(), top + mProfile.marginTop);
            mShadow.draw(canvas);
        }
    }

    public void setApps(List<AppInfo> apps) {
        mApps.setApps(apps);
    }

    public void setTabId(int tabId) {
        mTabId = tabId;
    }

    public AllAppsRecyclerView getAppsRecyclerView() {
        return mAppsRecyclerView;
    }

    public void setPredictedApps(ArrayList<AppInfo> apps) {
        mApps.setPredictedApps(apps);
    }

    /**
     * Shows only the given apps (empty: all of them), in the current sort setting.
     */
    public void setFilterApps(ArrayList<ComponentKey> apps) {
        mApps.setOrderedFilter(apps);
        mApps.refresh();
        mAppsRecyclerView.scrollToTop();
    }

    public void updateApps(List<AppInfo> apps) {
        mApps.updateApps(apps);
    }

    public void removeApps(List<AppInfo> apps) {
        mApps.removeApps(apps);
    }

    /**
     * Adds or updates the managed app on this page, or removes it.
     */
    public void updateApps(AppsManagement management) {
        List<AppInfo> list = Collections.singletonList(management.getAppInfo());
        if (management.isRemove()) {
            mApps.removeApps(list);
        } else {
            mApps.updateApps(list);
        }
    }

    /**
     * Sorts and rebinds the apps (after app or sort changes).
     */
    public void refreshAllApps() {
        mApps.refresh();
    }

    /**
     * Applies changed drawer settings: grid columns, icon and text look, scroll bar colours.
     */
    public void refresh() {
        mNumAppsPerRow = 0;
        mApps.refresh();
        requestLayout();
        mAppsRecyclerView.invalidate();
    }

    /**
     * Wraps the list in the item animation chosen in the settings (none: the plain adapter).
     */
    public void setAnimationList() {
        RecyclerView.Adapter animated = ListAnimationUtils.getListAnimationAdapter(
                mProfile.allAppsListAnimationIndex, mAdapter);
        mAppsRecyclerView.setAdapter(animated != null ? animated : mAdapter);
    }

    public void updateBackgroundAndPaddings() {
        AllAppsViewUtils.setRecyclerViewLayout(this, mAppsRecyclerView, mLauncher);
        applyPadding();
    }

    public void resetShadow() {
        boolean show = mAppsRecyclerView.canScrollVertically(-1);
        if (show != mShowShadow) {
            mShowShadow = show;
            invalidate();
        }
    }
}
