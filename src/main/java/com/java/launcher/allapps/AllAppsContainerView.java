/*
 * Implements the all-apps drawer: one alphabetical list (mApps, shown by mAdapter in
 * mAppsRecyclerView) serves search, and a ViewPager holds one tab container per GroupAppList. App
 * add, update and remove events go to the shared list, the search controller and the matching tab
 * page. Bar heights come from the device profile and the launcher's top inset and are applied by
 * the extender, which also owns most styling. The search bar controller must be set once after
 * inflation; it returns results through onSearchResult and clearSearchResult. Touches outside the
 * content dismiss the drawer, long clicks start workspace drags, and drop callbacks leave
 * spring-loaded mode.
 */
package com.java.launcher.allapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.java.launcher.AppInfo;
import com.java.launcher.BaseContainerView;
import com.java.launcher.BubbleTextView;
import com.java.launcher.CellLayout;
import com.java.launcher.DeleteDropTarget;
import com.java.launcher.DeviceProfile;
import com.java.launcher.DragSource;
import com.java.launcher.DropTarget;
import com.java.launcher.ItemInfo;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherTransitionable;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.Workspace;
import com.java.launcher.adapter.AllAppsCustomPagerAdapter;
import com.java.launcher.compat.AlphabeticIndexCompat;
import com.java.launcher.config.FeatureFlags;
import com.java.launcher.dragndrop.DragOptions;
import com.java.launcher.folder.Folder;
import com.java.launcher.keyboard.FocusedItemDecorator;
import com.java.launcher.model.AppsManagement;
import com.java.launcher.model.AppsTabModel;
import com.java.launcher.model.FooterAppInfo;
import com.java.launcher.model.GroupAppInfo;
import com.java.launcher.model.GroupAppList;
import com.java.launcher.model.HeaderAppInfo;
import com.java.launcher.service.AllAppsContainerService;
import com.java.launcher.shortcuts.DeepShortcutsContainer;
import com.java.launcher.userevent.nano.nano.LauncherLogProto;
import com.java.launcher.util.ComponentKey;
import com.java.launcher.util.PagerTransformerUtils;
import com.java.launcher.util.PreferenceUtils;
import com.java.launcher.util.RecyclerViewUtils;
import com.java.launcher.view.AllAppsSearchBarView;
import com.java.launcher.view.AllAppsSmartTabBarView;
import com.java.lib.smarttab.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The all apps view container.
 */
public class AllAppsContainerView extends BaseContainerView implements DragSource,
        LauncherTransitionable, View.OnLongClickListener, AllAppsSearchBarController.Callbacks {

    private static final int MAX_NUM_MERGES_PHONE = 2;
    private static final int MIN_ROWS_IN_MERGED_SECTION_PHONE = 3;
    /**
     * Last measured width and height, saved by onMeasure and setRecyclerViewPadding so the
     * no-argument setRecyclerViewPadding can reapply padding later; both stay 0 until the first
     * measure.
     */
    private int widthPx;
    private int heightPx;

    /**
     * Recycler inside the search container, bound to mAdapter and mApps in onFinishInflate; search
     * results and scrollToTop act on this one, not on the tab recyclers.
     */
    AllAppsRecyclerView mAppsRecyclerView;
    /**
     * Recycler of the tab the user is on; set from the extender in setGroupApps, replaced on each
     * page selection, and fetched lazily in getAllAppsContainerScroll if still null.
     */
    AllAppsRecyclerView mSelectedAppsRecyclerView;
    DeviceProfile        profile;
    /**
     * Section names picked as a filter; matches tests a title's section against the joined text of
     * this list.
     */
    ArrayList<String> filterChecked = new ArrayList<String>();
    /**
     * Owned copy of the tab data passed to setGroupApps; filterApps walks it to filter every tab.
     */
    ArrayList<GroupAppList> groupApps = new ArrayList<>();

    private ArrayList<AppInfo> mFrequentlyApps;

    /**
     * Off-screen buffer that TextKeyListener types into while the search field lacks focus;
     * dispatchKeyEvent uses its length to decide whether to focus the field.
     */
    private SpannableStringBuilder mSearchQueryBuilder = null;


    FloatingActionButton mBtnKeyboard;

    /**
     * Position of an ACTION_DOWN that landed outside the content; x of -1 means no such touch is
     * being tracked.
     */
    private final Point mBoundsCheckLastTouchDownPos = new Point(-1, -1);

    private final Point mIconLastTouchPos = new Point();
    /**
     * Picks which recycler shouldContainerScroll checks: the search list when true, the current
     * tab's list when false.
     */
    private boolean isSearchingApp = false;

    View mStatusBarView;

    View mContainerTabView;

    View allAppsTabContainerView;

    // The container result view for search bar
    View mSearchContainerView;

    private int              mNumAppsPerRow;
    private int              mNumPredictedAppsPerRow;
    private AllAppsSearchBarView mSearchBarContainerView;
    AllAppsCustomPagerAdapter viewPagerTabAdapter;

    ViewPager mViewPager;

    AllAppsSmartTabBarView   mSmartTabBarView;

    SmartTabLayout mCircleTab;

    Launcher mLauncher;
    private int mSectionNamesMargin;
    AlphabeticalAppsList mApps;
    AllAppsSearchBarController mSearchBarController;
    private AllAppsGridAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    private int mRecyclerViewTopBottomPadding;
    private int mSearchBarHeight;
    /**
     * Height given to the search bar container, computed by initTabAndSearchBarHeight; starts
     * equal to mSearchBarHeight.
     */
    private int mTabAndSearchBarHeight;

    private PreferenceUtils utils;

    private AlphabeticIndexCompat mIndexer;

    protected final Drawable mBaseDrawable;

    private AllAppsContainerExtender extender;

    private AllAppsContainerService allAppsContainerService;



    public AllAppsContainerView(Context context) {
        this(context, null);
    }

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be the Launcher activity, because it is cast directly and the device
     * profile is read from it.
     */
    public AllAppsContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = context.getResources();
        mLauncher = (Launcher) context;
        profile = mLauncher.getDeviceProfile();
        mSectionNamesMargin = res.getDimensionPixelSize(R.dimen.all_apps_grid_view_start_margin);

        // Load the all apps recycler view
        mApps = new AlphabeticalAppsList(context);
        // The adapter and list point at each other so that changes to mApps can reach the adapter.
        mAdapter = new AllAppsGridAdapter(mLauncher, mApps, mLauncher, this);
        mApps.setAdapter(mAdapter);
        mLayoutManager = mAdapter.getLayoutManager();
        mItemDecoration = mAdapter.getItemDecoration();
        mRecyclerViewTopBottomPadding =
                res.getDimensionPixelSize(R.dimen.all_apps_list_top_bottom_padding);
        // Both heights start at the same default; initTabAndSearchBarHeight and
        // initSearchBarHeight recompute them once insets are known.
        mTabAndSearchBarHeight = mSearchBarHeight =
                res.getDimensionPixelSize(R.dimen.all_apps_tabs_height);

        mSearchQueryBuilder = new SpannableStringBuilder();
        // Places a cursor at 0 in the empty buffer so TextKeyListener has a position to insert
        // typed characters at.
        Selection.setSelection(mSearchQueryBuilder, 0);

        utils = new PreferenceUtils(mLauncher);
        mIndexer = new AlphabeticIndexCompat(context);

        mBaseDrawable  = new ColorDrawable();
        // The extender and service get this view before inflation, so any child view they reach is
        // null until onFinishInflate has run.
        extender = new AllAppsContainerExtender(this);
        allAppsContainerService = new AllAppsContainerService(getContext(), this);
        allAppsContainerService.setUtils(utils);
    }

    /**
     * Recomputes heights and layout first, then the backgrounds that depend on them, then the
     * status bar and circle tab colors.
     */
    public void setFullScreen() {
        onInsetChanged();
        setBackgroundView();
        updateViewPagerBackground();
        updateStatusBarColor();
        extender.updateCircleTabColor();
    }

    private void updateStatusBarColor() {
        // Light status bar icons are requested only when the profile does not use the vertical bar
        // layout.
        if (!profile.isVerticalBarLayout()) {
            mLauncher.activateLightStatusBar();
        }
    }

    public void onInsetChanged() {
        initTabAndSearchBarHeight();
        initLayout();
    }

    /**
     * Example: full screen in portrait with a 24px top inset and a 56px full-screen tab height
     * gives 80; in landscape it gives 56; with both search and tabs off it gives only the 24px
     * inset. Outside full screen it is the regular tab height, or 0 when both are off.
     * initSearchBarHeight is always called at the end.
     */
    public void initTabAndSearchBarHeight() {
        Rect rect = mLauncher.getInsets();
        if (profile.isAllAppsDrawerFullScreen){
            int mDefaultHeight = getResources().getDimensionPixelSize(R.dimen.full_screen_all_apps_tabs_height);
            if (!profile.isAllAppsSearchEnabled && !profile.isAllAppsTabsEnabled){
                    mTabAndSearchBarHeight = rect.top;
            } else {
                if (profile.isLandscape) {
                    mTabAndSearchBarHeight = mDefaultHeight;
                } else {
                    mTabAndSearchBarHeight = rect.top + mDefaultHeight;
                }
            }
        } else{
            mTabAndSearchBarHeight = getResources().getDimensionPixelSize(R.dimen.all_apps_tabs_height);
            if (!profile.isAllAppsSearchEnabled && !profile.isAllAppsTabsEnabled){
                mTabAndSearchBarHeight = 0;
            }
        }
        initSearchBarHeight();

    }


    /**
     * Search bar height ignores the search and tab flags: top inset plus the tab height in full
     * screen, the tab height alone otherwise.
     */
    private void initSearchBarHeight() {
        int mDefaultHeight = getResources().getDimensionPixelSize(R.dimen.all_apps_tabs_height);
        Rect rect = mLauncher.getInsets();
        if (profile.isAllAppsDrawerFullScreen){
             mSearchBarHeight = rect.top + mDefaultHeight;
        } else{
            mSearchBarHeight = mDefaultHeight;
        }
    }


    /**
     * initSearchBarLayout reads the heights, so initTabAndSearchBarHeight must run before this;
     * onInsetChanged keeps that order.
     */
    public void initLayout() {
        initStatusBarLayout();
        initSearchBarLayout();
        initFabLayout();
        initNavBarLayout();
        initContainerViewLayout();
        initSmartTabLayout();

    }

    private void initNavBarLayout() {
        extender.initNavBarLayout(navBarBg);
    }

    private void initFabLayout() {
        extender.initFabLayout();
    }

    public void initStatusBarLayout() {
        extender.initStatusBarViewLayout(mStatusBarView);
    }

    private void initContainerSearchViewLayout(){
    }


    private void initContainerViewLayout() {
        extender.initContainerViewLayout();
    }

    private void updateViewPagerBackground() {
        extender.updateBackground();
    }

    /**
     * Switches from the tab pages to the search container and gives mApps the top and recently
     * updated apps as its first filter.
     */
    public void setTopAppsAndUpdateInstalled(ArrayList<ComponentKey> topApps,
                                             ArrayList<ComponentKey> updatedApps){
        allAppsTabContainerView.setVisibility(INVISIBLE);
        mSearchContainerView.setVisibility(VISIBLE);
        mApps.setFirstFilter(topApps,updatedApps);
    }

    /**
     * Stores the list, then hands it to the first page whose tab model id is 2. Pages without a
     * tag are skipped. Nothing is pushed when the pager has no children.
     */
    public void setTopApps(ArrayList<AppInfo> mFrequentlyApps) {
        this.mFrequentlyApps = mFrequentlyApps;
        if ( mViewPager != null && mViewPager.getChildCount() > 0 ){
            int childCount = mViewPager.getChildCount();
            for ( int i = 0; i < childCount; i++){
                AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView)
                        mViewPager.getChildAt(i);
                if (containerView != null && containerView.getTag() != null){
                    AppsTabModel appsTabModel = (AppsTabModel) containerView.getTag();
                    if ( appsTabModel.getId() == 2){
                        containerView.setPredictedApps(mFrequentlyApps);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies the tab data, then rebuilds the whole pager: backgrounds, cleared name caches, a new
     * adapter, both tab indicators bound to the pager, page limit, transformer, and finally the
     * selected recycler.
     */
    public void setGroupApps(ArrayList<GroupAppList> groupApps) {
        this.groupApps.clear();
        this.groupApps.addAll(groupApps);

        int tabCount = this.groupApps.size();

        /** We first update background and padding for AllApps RecyclerView.
         * Then Load all core element in AllApps
         * */
        updateBackgroundAndPaddings();



        // Clears the launcher's name cache before the new adapter builds pages from the fresh tab
        // data.
        mLauncher = (Launcher) getContext();
        mLauncher.firstNameCaches.clear();
        viewPagerTabAdapter = new AllAppsCustomPagerAdapter(mLauncher, this.groupApps);
        mViewPager.setAdapter(viewPagerTabAdapter);
        mSmartTabBarView.getViewPagerTab().setViewPager(mViewPager);

        mCircleTab.setViewPager(mViewPager);

        // A limit equal to the tab count keeps every page alive, so the loops over getChildAt in
        // this class reach all tabs and not just neighbours of the current one.
        mViewPager.setOffscreenPageLimit(tabCount);

        setViewPagerTransformer();

        /** Load the inner AllAppsRecyclerView in current Tab.
         *
         * */
        mSelectedAppsRecyclerView = extender.getSelectedRecyclerView();

    }

    /**
     * An effect value of 0 means no transformer; passing null removes one set earlier.
     */
    public void setViewPagerTransformer() {
        if (profile.allAppsTransformEffect != 0){
            setTransformPager();
        } else{
            mViewPager.setPageTransformer(true, null);
        }
    }

    /**
     * Unlike setTopApps, this has no break, so every page whose tab model id equals tabId gets the
     * result.
     */
    public void filterOnFragment(int tabId, ArrayList<ComponentKey> result) {
        if ( mViewPager != null && mViewPager.getChildCount() > 0){
            int childCount = mViewPager.getChildCount();
            for ( int i = 0; i < childCount; i++){
                AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView)
                        mViewPager.getChildAt(i);
                if (containerView != null && containerView.getTag() != null){
                    AppsTabModel appsTabModel = (AppsTabModel) containerView.getTag();
                    if ( appsTabModel.getId() == tabId){
                        containerView.setFilterApps(result);
                    }
                }
            }
        }
    }



    /**
     * Returns null when the pager is missing or empty; otherwise indexes the children by the
     * current page number.
     */
    public AllAppsSmartTabContainerView getCurrentTabView(){
        if ( mViewPager != null && mViewPager.getChildCount() > 0){
            return (AllAppsSmartTabContainerView)
                    mViewPager.getChildAt(mViewPager.getCurrentItem());
        }
        return null;
    }



    public void setPredictedApps(List<ComponentKey> apps) {

    }

    /**
     * Replaces the list and puts it in searching mode with an empty ordered filter.
     */
    public void setEmptyApps(List<AppInfo> emptyApps){
        mApps.setApps(emptyApps);
        emptySearch();
    }

    public void emptySearch() {
        mApps.setSearchingAllApps(true);
        mApps.setOrderedFilter(new ArrayList<ComponentKey>());
    }

    public void setApps(List<AppInfo> apps) {
        mApps.setApps(apps);
    }

    /**
     * Adding and updating share one path, so new apps are routed to tabs by their tabId just like
     * updates.
     */
    public void addApps(List<AppInfo> apps) {
        updateApps(apps);
    }

    /**
     * Resets every tab recycler; each child is cast and used without a null check.
     */
    public void scrollAllToTop(){
        if ( mViewPager != null && mViewPager.getChildCount() > 0){
            for ( int i = 0; i < mViewPager.getChildCount(); i++){
                ((AllAppsSmartTabContainerView) mViewPager.getChildAt(i)).getAppsRecyclerView().scrollToTop();
            }
        }
    }

    public void notifyApps(){
        if ( mViewPager != null && mViewPager.getChildCount() > 0){
            int childCount = mViewPager.getChildCount();
            for ( int i = 0; i < childCount; i++){
                AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView)
                        mViewPager.getChildAt(i);
                if (containerView != null){
                    containerView.refreshAllApps();
                }
            }
        }
    }

    public void setAnimationList(){
        if ( mViewPager != null && mViewPager.getChildCount() > 0){
            int childCount = mViewPager.getChildCount();
            for ( int i = 0; i < childCount; i++){
                AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView)
                        mViewPager.getChildAt(i);
                if (containerView != null){
                    containerView.setAnimationList();
                }
            }
        }
    }

    /**
     * Only the first page whose tab id matches the management entry is updated.
     */
    public void updateFromManagement(AppsManagement management){
        if ( mViewPager != null && mViewPager.getChildCount() > 0){
            int childCount = mViewPager.getChildCount();
            for ( int i = 0; i < childCount; i++){
                AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView)
                        mViewPager.getChildAt(i);
                if (containerView != null && containerView.getTag() != null){
                    AppsTabModel appsTabModel = (AppsTabModel) containerView.getTag();
                    if (appsTabModel.getId() == management.getTabId()){
                        containerView.updateApps(management);
                        break;
                    }
                }
            }
        }
    }

    /**
     * For each page, applies every entry whose tab id matches, so one page may be updated several
     * times. mViewPager is not null-checked, so this must run after inflation.
     */
    public void postUpdateApps(ArrayList<AppsManagement> apps){
        if ( mViewPager.getChildCount() > 0){
            int childCount = mViewPager.getChildCount();
            for ( int i = 0; i < childCount; i++){
                AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView)
                        mViewPager.getChildAt(i);
                if (containerView != null && containerView.getTag() != null){
                    AppsTabModel appsTabModel = (AppsTabModel) containerView.getTag();
                    int size = apps.size();
                    for ( int x = 0; x < size; x++){
                        AppsManagement appInfo = apps.get(x);
                        if (appsTabModel.getId() == appInfo.getTabId()){
                            containerView.updateApps(appInfo);
                        }
                    }

                }
            }
        }
    }

    /**
     * Updates the shared list and refreshes search results, then sends each app, wrapped in a
     * one-item list, to the first page whose id equals the app's tabId. An app whose tabId matches
     * no page reaches only mApps. The search controller is used without a check, so
     * setSearchBarController must have run.
     */
    public void updateApps(List<AppInfo> apps) {
        mApps.updateApps(apps);
        /** Update for search view */
        mSearchBarController.refreshSearchResult();
        int size = apps.size();
        for ( int x = 0; x < size; x++){
            AppInfo appInfo = apps.get(x);
            if (mViewPager != null && mViewPager.getChildCount() > 0){
                int childCount = mViewPager.getChildCount();
                for ( int i = 0; i < childCount; i++){
                    AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView)
                            mViewPager.getChildAt(i);
                    if (containerView != null && containerView.getTag() != null){
                        AppsTabModel appsTabModel = (AppsTabModel) containerView.getTag();
                        if (appsTabModel.getId() == appInfo.tabId){
                            List<AppInfo> list = new ArrayList<>();
                            list.add(appInfo);
                            containerView.updateApps(list);
                            break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Mirrors updateApps: the shared list and search result first, then each app goes alone to the
     * first page matching its tabId. It also needs the search controller to be set.
     */
    public void removeApps(List<AppInfo> apps) {
        mApps.removeApps(apps);
         /** Remove data for search view */
        mSearchBarController.refreshSearchResult();
        int size = apps.size();
        for ( int x = 0; x < size; x++){
            AppInfo appInfo = apps.get(x);
            if (mViewPager != null && mViewPager.getChildCount() > 0){
                int childCount = mViewPager.getChildCount();
                for ( int i = 0; i < childCount; i++){
                    AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView)
                            mViewPager.getChildAt(i);
                    if (containerView != null && containerView.getTag() != null){
                        AppsTabModel appsTabModel = (AppsTabModel) containerView.getTag();
                        if (appsTabModel.getId() == appInfo.tabId){
                            List<AppInfo> list = new ArrayList<>();
                            list.add(appInfo);
                            containerView.removeApps(list);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Needs mSearchBarContainerView from onFinishInflate. The controller is wired to the shared
     * list, the edit field, the launcher and this view as callbacks, then handed to the adapter.
     */
    public void setSearchBarController(AllAppsSearchBarController searchController) {
        if (mSearchBarController != null) {
            throw new RuntimeException("Expected search bar controller to only be set once");
        }
        mSearchBarController = searchController;
        mSearchBarController.initialize(mApps, mSearchBarContainerView.getSearchBarEditView(),
                mLauncher, this);
        mSearchBarController.setSearchBarView(mSearchBarContainerView);
        mAdapter.setSearchController(mSearchBarController);
    }

    /**
     * Runs once per tab. With at least one section checked, every app in the tab is filtered; with
     * none checked, an empty list yields an empty result for that tab.
     */
    public void filterApps() {
        int  size = groupApps.size();
        for ( int i = 0; i < size; i ++ ){
            GroupAppList data = groupApps.get(i);
            int tabId = data.getAppsTabModel().getId();
            if ( !filterChecked.isEmpty()){
                ArrayList<AppInfo> appInfos = new ArrayList<>(data.getData().values());
                doFilter(tabId, appInfos);
            }
            else{
                doFilter(tabId, new ArrayList<AppInfo>());
            }
        }

    }

    /**
     * The result is computed right away, but delivery to the pages is posted to the calling
     * thread's looper and happens after the current message. The position argument is a tab id,
     * matched in filterOnFragment.
     */
    public void doFilter(final int position, ArrayList<AppInfo> apps) {
        final ArrayList<ComponentKey> result = getFilterResult(apps);
        new Handler().post(new Runnable() {
            public void run() {
                filterOnFragment(position, result);
            }
        });
    }

    /**
     * Walks the list from the end, so the result comes out in reverse order; group, header and
     * footer entries are skipped.
     */
    protected ArrayList<ComponentKey> getFilterResult(ArrayList<AppInfo> apps) {
        ArrayList<ComponentKey> result = new ArrayList<>();
        int size = apps.size() - 1;
        for (int i = size; i >= 0; i--){
            AppInfo info = apps.get(i);
            if ( !(info instanceof GroupAppInfo) && !(info instanceof HeaderAppInfo) &&
                    !(info instanceof FooterAppInfo) ){
                if(matches(info)){
                    result.add(info.toComponentKey());
                }
            }
        }
        return result;
    }

    /**
     * Matching is a substring test on the list's joined text, not an element check. Example: for
     * filterChecked ["A", "B"] the text is "[A, B]", a title "Alarm" has section "A" and matches,
     * and a title with section "C" does not. An empty title never matches.
     */
    boolean matches(AppInfo info) {
        boolean result = false;
        String title = info.title.toString();
        if (title.length() > 0) {
            String firstCharOfTitle = mIndexer.computeSectionName(title);
            result = filterChecked.toString().contains(firstCharOfTitle);
        }
        return result;
    }

    public View getAllAppsTabContainerView() {
        return allAppsTabContainerView;
    }

    public View getContainerTabView() {
        return mContainerTabView;
    }

    /**
     * Scrolls this list view to the top.
     */
    public void scrollToTop() {
        // Acts only on the search list; tab recyclers are reset by scrollAllToTop.
        mAppsRecyclerView.scrollToTop();
    }

    /**
     * Returns whether the container should steal any touch events from the current child.
     */
    public boolean shouldContainerScroll(MotionEvent ev) {
        // The same rules apply either way; only the recycler checked differs.
        if (isSearchingApp){
            return getSearchingContainerScroll(ev);
        }
        else{
            return getAllAppsContainerScroll(ev);
        }
    }

    public boolean getSearchingContainerScroll(MotionEvent ev){
        // A touch on the search bar is always taken by the container
        int[] point = {(int) ev.getX(), (int) ev.getY()};
        // The touch is mapped into the recycler's own coordinates because the scrollbar thumb test
        // works in that space.
        Utilities.mapCoordInSelfToDescendant(mAppsRecyclerView, this, point);
        if (mLauncher.getDragLayer().isEventOverView(mSearchBarContainerView, ev)) {
            return true;
        }
        // Touches near the fast-scroll thumb stay with the list so the thumb can be dragged.
        if (mAppsRecyclerView.getScrollBar().isNearThumb(point[0], point[1])){
            return false;
        }
        // Leave the touch to the child while a shortcuts popup is open
        if (mLauncher.getOpenShortcutsContainer() != null) {
            return false;
        }

        // Leave the touch to the child while the list is scrolled down
        if (mAppsRecyclerView.getScrollBar().getThumbOffset().y > 0) {
            return false;
        }
        // Reached only when the list is at its top and no popup is open, so the container can take
        // the gesture.
        return true;
    }

    public boolean getAllAppsContainerScroll(MotionEvent ev){
        // A touch on the search bar is always taken by the container
        int[] point = {(int) ev.getX(), (int) ev.getY()};
        // No page has been selected yet, so the extender's current recycler is used.
        if(mSelectedAppsRecyclerView == null ){
            mSelectedAppsRecyclerView = extender.getSelectedRecyclerView();
        }
        Utilities.mapCoordInSelfToDescendant(mSelectedAppsRecyclerView, this, point);
        if (mLauncher.getDragLayer().isEventOverView(mSearchBarContainerView, ev)) {
            return true;
        }
        // Same order of checks as getSearchingContainerScroll, applied to the current tab's list.
        if (mSelectedAppsRecyclerView.getScrollBar().isNearThumb(point[0], point[1])){
            return false;
        }

        // Leave the touch to the child while a shortcuts popup is open
        if (mLauncher.getOpenShortcutsContainer() != null) {
            return false;
        }

        // Leave the touch to the child while the list is scrolled down
        if (mSelectedAppsRecyclerView.getScrollBar().getThumbOffset().y > 0) {
            return false;
        }

        return true;
    }

    public AllAppsRecyclerView getAppsRecyclerView() {
        return mAppsRecyclerView;
    }


    /**
     * Does nothing until the search controller has been set.
     */
    public void startAppsSearch() {
        if (mSearchBarController != null) {
            mSearchBarController.focusSearchField();
        }
    }

    @Override
    protected void onFinishInflate() {
        // Finds and wires every child view that other methods use, so the setup and update methods
        // here need inflation to have finished first.
        super.onFinishInflate();

        boolean isRtl = Utilities.isRtl(getResources());
        mAdapter.setRtl(isRtl);
        if (!FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP) {
            // The reveal content is hidden when the pull-up flag is off, and the reveal view is
            // shown later in this method when it is on.
            mRevealContentView.setVisibility(View.INVISIBLE);
        }

        mBtnKeyboard = findViewById(R.id.fab_keyboard);
        mBtnKeyboard.setOnClickListener(extender);
        extender.updateFabColor();
        extender.setFloatingVisibility();
        mStatusBarView = findViewById(R.id.status_bar_view);

        // This is a focus listener that proxies focus from a view into the list view.  This is to
        // work around the search box from getting first focus and showing the cursor.
        final View.OnFocusChangeListener focusProxyListener = new View.OnFocusChangeListener() {

            // Moves focus to the search list whenever a proxied view gains it, so the search box
            // does not take first focus and show its cursor.
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mAppsRecyclerView.requestFocus();
                }
            }
        };
        mSearchBarContainerView = findViewById(R.id.search_box_container);

        mSearchBarContainerView.setOnFocusChangeListener(focusProxyListener);
        allAppsContainerService.setSearchBarView(mSearchBarContainerView);

        mSearchContainerView = findViewById(R.id.all_apps_search_container);
        mSearchContainerView.setOnFocusChangeListener(focusProxyListener);
        mSmartTabBarView = findViewById(R.id.smart_tab_container);
        mSmartTabBarView.setClickListener(extender);

        allAppsTabContainerView = findViewById(R.id.all_apps_tab);
        mContainerTabView = findViewById(R.id.all_apps_list_tab_container);

        mViewPager = findViewById(R.id.all_apps_tab_view_pager);
        mCircleTab = findViewById(R.id.circle_tab);
        // The circle indicator starts hidden; setGroupApps binds it to the pager later.
        mCircleTab.setVisibility(INVISIBLE);

        mAppsRecyclerView = findViewById(R.id.apps_list_view);
        mAppsRecyclerView.setApps(mApps);
        mAppsRecyclerView.setLayoutManager(mLayoutManager);
        mAppsRecyclerView.setAdapter(mAdapter);
        // Adapter changes do not resize the recycler, so item changes need no new layout of the
        // parent.
        mAppsRecyclerView.setHasFixedSize(true);
        if (mItemDecoration != null) {
            mAppsRecyclerView.addItemDecoration(mItemDecoration);
        }

        // The adapter takes its icon focus listener from this decorator, so icon focus changes are
        // drawn by it.
        FocusedItemDecorator focusedItemDecorator = new FocusedItemDecorator(mAppsRecyclerView);
        mAppsRecyclerView.addItemDecoration(focusedItemDecorator);
        mAppsRecyclerView.preMeasureViews(mAdapter);
        mAdapter.setIconFocusListener(focusedItemDecorator.getFocusListener());
        addPageChangeListener();

        if (FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP) {
            getRevealView().setVisibility(View.VISIBLE);
        }
        // With the status bar hidden, heights and layout are applied here at once.
        if (!profile.showStatusBar) {
            onInsetChanged();
        }

    }

    /**
     * Keeps mSelectedAppsRecyclerView in step with the visible tab so touch handling checks the
     * right list.
     */
    public void addPageChangeListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                AllAppsSmartTabContainerView containerView = (AllAppsSmartTabContainerView)
                        mViewPager.getChildAt(i);
                if (containerView != null) {
                    mSelectedAppsRecyclerView = containerView.getAppsRecyclerView();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Height is mTabAndSearchBarHeight unless search and tabs are both off. Example: full screen,
     * both off, 24px inset and 56px tab height: the tab-and-search height is 24 but the search
     * height 80 is used.
     */
    public void initSearchBarLayout(){
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                mSearchBarContainerView.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = mTabAndSearchBarHeight;
        if (!profile.isAllAppsSearchEnabled && !profile.isAllAppsTabsEnabled){
            height = mSearchBarHeight;
        }
        params.height = height;
        params.gravity = Gravity.TOP;
        mSearchBarContainerView.setLayoutParams(params);
    }

    @Override
    public void onBoundsChanged(Rect newBounds) {
    }


    /**
     * Sizes are saved and padding refreshed on every measure. Columns come from the width minus
     * the profile's left and right background padding. The recycler, adapter and list are told
     * only when the column count changes, so repeated measures do not rebuild the list.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthPx = MeasureSpec.getSize(widthMeasureSpec);
        heightPx = MeasureSpec.getSize(heightMeasureSpec);
        updatePaddingsAndMargins(widthPx, heightPx);
        // Sets the number of apps per row
        DeviceProfile grid = mLauncher.getDeviceProfile();

        int mContainerBoundsInset = profile.backgroundPadding.left + profile.backgroundPadding.right;
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - mContainerBoundsInset;
        grid.updateAppsViewNumCols(getResources(), availableWidth);
        if (mNumAppsPerRow != grid.allAppsNumCols ||
                mNumPredictedAppsPerRow != grid.allAppsNumCols) {
            mNumAppsPerRow = grid.allAppsNumCols;
            mNumPredictedAppsPerRow = grid.allAppsNumCols;

            mAppsRecyclerView.setNumAppsPerRow(grid, mNumAppsPerRow);
            mAdapter.setNumAppsPerRow(mNumAppsPerRow);
            mApps.setNumAppsPerRow(mNumAppsPerRow, mNumPredictedAppsPerRow,
                    new FullMergeAlgorithm());
        }

        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }


    /**
     * bgPadding comes from the base container and goes to both the recycler and adapter before the
     * recycler padding is recomputed; the extender then pads the search or tab bar.
     */
    private void updatePaddingsAndMargins(int widthPx, int heightPx) {
        mAppsRecyclerView.updateBackgroundPadding(bgPadding);
        mAdapter.updateBackgroundPadding(bgPadding);
        setRecyclerViewPadding(widthPx,heightPx);
        extender.setSearchBarOrTabBarPadding();
    }

    /**
     * Reuses the last measured size; before the first measure both values are 0.
     */
    public void setRecyclerViewPadding(){
        setRecyclerViewPadding(widthPx, heightPx);
    }

    /**
     * Left and right start from the profile's padding setting, and the start inset is the larger
     * of the section margin and scrollbar width. The four values returned are stored in the
     * profile as left, right, top and bottom, where other code can read them, and then applied to
     * the search recycler.
     */
    private void setRecyclerViewPadding(int widthPx, int heightPx) {
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        boolean isRtl = Utilities.isRtl(getResources());
        int maxScrollBarWidth = mAppsRecyclerView.getMaxScrollbarWidth();
        // Pad the recycler view by the scrollbar width so that we can also use it to draw the
        // fast scroller handler if necessary
        int startInset = Math.max(mSectionNamesMargin, mAppsRecyclerView.getMaxScrollbarWidth());
        int topBottomPadding = mRecyclerViewTopBottomPadding;
        // The side padding follows the drawer's padding width setting.
        Rect recyclerRect = new Rect(profile.getPaddingLeftAndRight(profile.paddingSmall),
                0,
                profile.getPaddingLeftAndRight(profile.paddingSmall),
                0);
        int[] padding = RecyclerViewUtils.calculatePadding(getResources(), recyclerRect,
                maxScrollBarWidth, startInset, topBottomPadding);
        if (isRtl){
            profile.allAppsRecyclerPaddingL = padding[0];
            profile.allAppsRecyclerPaddingR = padding[1];
            profile.allAppsRecyclerPaddingT = padding[2];
            profile.allAppsRecyclerPaddingB = padding[3];
        }else{
            profile.allAppsRecyclerPaddingL = padding[0];
            profile.allAppsRecyclerPaddingR = padding[1];
            profile.allAppsRecyclerPaddingT = padding[2];
            profile.allAppsRecyclerPaddingB = padding[3];
        }
        RecyclerViewUtils.setRecyclerViewPadding(profile,mAppsRecyclerView, padding);
        // Turning off padding clipping lets items scroll through the padded area instead of being
        // cut at its edge.
        mAppsRecyclerView.setClipToPadding(false);
    }

    protected void updateBackgroundAndPaddings() {
        setBackgroundView();
    }

    public void setSmartTabStyleAndVisibility() {
        extender.setSmartTabStyleAndVisibility();
    }

    /**
     * Padding is set before the backgrounds and tab styling that are drawn inside it.
     */
    public void setBackgroundView() {
        setRevealContentViewPadding();
        setContainerSearchBackground();
        setTabAndSearchBarBackground();
        setSmartTabStyleAndVisibility();
        setRevealBackground();
    }

    public void setContentViewBackground(){
        extender.setContentViewBackground(getContentView());
    }

    private void setContainerSearchBackground() {
        extender.setContainerSearchBackground();
    }

    public void initSmartTabLayout(){
        extender.initIndicatorSmartTabLayout();
    }

    public void setTabAndSearchBarBackground() {
        extender.setTabAndSearchBarBackground();
    }
    private void initViewPagerContainerLayout(){
    }

    private void setRevealContentViewPadding() {
        extender.setRevealContentViewPadding();
    }



    public void setViewPagerBackground() {
        extender.setViewPagerBackground(mViewPager);
    }

    public void setRevealBackground() {
        extender.setRevealBackground();
    }

    /**
     * The profile's effect number selects a transformer, which also gets the search bar view; true
     * asks the pager to draw pages in reverse order.
     */
    public void setTransformPager(){
        int position = profile.allAppsTransformEffect;
        mViewPager.setPageTransformer(true,
                PagerTransformerUtils.getTransformer(position,
                        mViewPager,mSearchBarContainerView));
    }

    public AllAppsSearchBarView getSearchBarContainerView(){
        return mSearchBarContainerView;
    }

    public void setEnabledEditedText(boolean enabled){
        if (mSearchBarContainerView != null){
            mSearchBarContainerView.setEnabledEditText(enabled);
        }
    }

    /**
     * Only a key down with a printable, non-space character while the field lacks focus is
     * handled. Example: 'a' gives code 97 and is typed into the buffer, which then has length 1,
     * so the field is focused; Enter (whitespace) and arrow keys (code 0) are ignored. The event
     * always continues to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Typed characters go to the search field when it is not focused yet.
        boolean isKeyboardRequired = !mSearchBarController.isSearchFieldFocused() &&
                event.getAction() == KeyEvent.ACTION_DOWN;
        if (isKeyboardRequired) {
            int uniChar = event.getUnicodeChar();
            isKeyboardRequired =
                    uniChar > 0 &&
                            !Character.isWhitespace(uniChar) &&
                            !Character.isSpaceChar(uniChar);
        }
        if (isKeyboardRequired){
            boolean gotKey = TextKeyListener.getInstance().onKeyDown(
                    this, mSearchQueryBuilder, event.getKeyCode(), event);
            if (gotKey && mSearchQueryBuilder.length() > 0) {
                mSearchBarController.focusSearchField();
            }
        }

        return super.dispatchKeyEvent(event);
    }


    public ViewPager getViewPager(){
        return mViewPager;
    }

    /**
     * Interception and touch handling share one routine, so an outside touch claimed on down also
     * gets its up event here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleTouchEvent(ev);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        return handleTouchEvent(ev);
    }

    /**
     * Refuses when not in touch mode, when the drawer is hidden or changing state, when dragging
     * is disabled, or when a drag is already running. The drag starts through the workspace with
     * this view as source, yet the method always returns false.
     */
    @Override
    public boolean onLongClick(View v) {
        // Return early if this is not initiated from a touch
        if (!v.isInTouchMode()) return false;
        // When we have exited all apps or are in transition, disregard long clicks
        if (!mLauncher.isAppsViewVisible() ||
                mLauncher.getWorkspace().isSwitchingState()) return false;
        // Return if global dragging is not enabled
        if (!mLauncher.isDraggingEnabled()) return false;

        // Start the drag
        if (mLauncher.getDragController().isDragging()) {
            return false;
        }
        DragOptions dragOptions = new DragOptions();
        if (v instanceof BubbleTextView) {
            final BubbleTextView icon = (BubbleTextView) v;
            List<String> ids = new ArrayList<>();
            ids.add("ASDASASA");
            ids.add("ZXAZXAAX");
            ids.add("PASDASSAS");
            if (!ids.isEmpty()) {
                // When a shortcuts popup opens, the drag waits on the popup's condition, and the
                // runnable makes the icon visible again.
                DeepShortcutsContainer dsc
                        = DeepShortcutsContainer.showForIcon(icon);
                if (dsc != null) {
                    dragOptions.deferDragCondition
                            = dsc.createDeferDragCondition(new Runnable() {
                        @Override
                        public void run() {
                            icon.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
        mLauncher.getWorkspace().beginDragShared(v, this, dragOptions);
        if (FeatureFlags.LAUNCHER3_LEGACY_WORKSPACE_DND) {
            mLauncher.enterSpringLoadedDragMode();
        }

        return false;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return false;
    }

    /**
     * Example: a 48px all-apps icon and a 60px workspace icon give 0.8.
     */
    @Override
    public float getIntrinsicIconScaleFactor() {
        DeviceProfile grid = mLauncher.getDeviceProfile();
        return (float) grid.allAppsIconSizePx / grid.iconSizePx;
    }

    /**
     * Leaves spring-loaded mode after a 500 ms delay and releases the orientation lock.
     */
    @Override
    public void onFlingToDeleteCompleted() {
        // We just dismiss the drag when we fling, so cleanup here
        mLauncher.exitSpringLoadedDragModeDelayed(true, 500, null);
        mLauncher.unlockScreenOrientation(false);
    }

    /**
     * The orientation lock is released on every drop. The out-of-space message is shown only for a
     * failed drop on the workspace when the drag is not deferred and the current screen has no
     * free cells for the item's span.
     */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete,
                                boolean success) {
        if (isFlingToDelete || !success ||
                (target != mLauncher.getWorkspace() &&
                        !(target instanceof DeleteDropTarget) &&
                        !(target instanceof Folder))) {
            // Exit spring loaded mode if we have not successfully dropped or have not handled the
            // drop in Workspace
            mLauncher.exitSpringLoadedDragModeDelayed(true, 500, null);
        }
        mLauncher.unlockScreenOrientation(false);

        // Display an error message if the drag failed due to there not being enough space on the
        // target layout we were dropping on.
        if (!success) {
            boolean showOutOfSpaceMessage = false;
            if (target instanceof Workspace) {
                if (!mLauncher.getDragController().isDeferringDrag()) {
                    int currentScreen = mLauncher.getCurrentWorkspaceScreen();
                    Workspace workspace = (Workspace) target;
                    CellLayout layout = (CellLayout) workspace.getChildAt(currentScreen);
                    // Example: a 2 by 2 item on a screen with no free 2 by 2 area makes
                    // findCellForSpan return false, so the message is shown.
                    ItemInfo itemInfo = (ItemInfo) d.dragInfo;
                    if (layout != null) {
                        showOutOfSpaceMessage =
                                !layout.findCellForSpan(null, itemInfo.spanX, itemInfo.spanY);
                    }
                }
            }
            if (showOutOfSpaceMessage) {
                mLauncher.showOutOfSpaceMessage(false);
            }

            d.deferDragViewCleanupPostAnimation = false;
        }
    }

    @Override
    public void onLauncherTransitionPrepare(Launcher l, boolean animated,
                                            boolean toWorkspace) {
    }

    @Override
    public void onLauncherTransitionStart(Launcher l, boolean animated, boolean toWorkspace) {
    }

    @Override
    public void onLauncherTransitionStep(Launcher l, float t) {
    }

    @Override
    public void onLauncherTransitionEnd(Launcher l, boolean animated, boolean toWorkspace) {
    }

    /**
     * Reset the state of AllApps.
     */
    public void reset() {
        // Reset the search bar and base recycler view after transitioning home
        scrollToTop();
        // The search list is scrolled to the top before the controller and recycler are reset; the
        // controller must already be set.
        mSearchBarController.reset();
        mAppsRecyclerView.reset();
    }

    /**
     * cleanup the context of listpopupwindow.
     */
    public void dismissListPopup() {
        // Dismisses the service's popup only when it exists and is showing.
        AllAppsContainerService service = getAllAppsContainerService();
        ListPopupWindow popupWindow = service.getListPopupWindow();
        if (popupWindow != null && popupWindow.isShowing() ) {
            popupWindow.dismiss();
        }
    }


    /**
     * On down, a touch outside the content is recorded and claimed. With background padding, the
     * padding rect is widened by half an icon on each side: left 40 and icon 48 give 16, so x 10
     * counts as outside. Without it, the view's own padding marks the edges. An up within touch
     * slop of that point shows the workspace.
     */
    private boolean handleTouchEvent(MotionEvent ev) {
        DeviceProfile grid = mLauncher.getDeviceProfile();
        final int action = ev.getAction();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!profile.backgroundPadding.isEmpty()) {
                    Rect tmpRect = new Rect(profile.backgroundPadding);
                    tmpRect.inset(-grid.allAppsIconSizePx / 2, 0);
                    if (ev.getX() < tmpRect.left || ev.getX() > tmpRect.right) {
                        mBoundsCheckLastTouchDownPos.set(x, y);
                        return true;
                    }
                } else if (ev.getX() < getPaddingLeft() ||
                        ev.getX() > getWidth() - getPaddingRight()) {
                    mBoundsCheckLastTouchDownPos.set(x, y);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only an up that follows a recorded outside down can close the drawer.
                if (mBoundsCheckLastTouchDownPos.x > -1) {
                    ViewConfiguration viewConfig = ViewConfiguration.get(getContext());
                    float dx = ev.getX() - mBoundsCheckLastTouchDownPos.x;
                    float dy = ev.getY() - mBoundsCheckLastTouchDownPos.y;
                    float distance = (float) Math.hypot(dx, dy);
                    if (distance < viewConfig.getScaledTouchSlop()) {
                        // The background was clicked, dismiss AllApps
                        ((Launcher) getContext()).showWorkspace(true);
                        return true;
                    }
                }
            // An up that did not close the drawer falls through to here, so tracking is reset
            // after every gesture.
            case MotionEvent.ACTION_CANCEL:
                mBoundsCheckLastTouchDownPos.set(-1, -1);
                break;
        }
        return false;
    }


    /**
     * A null result is ignored entirely, with no list change and no query stored. The search list
     * refreshes only when setOrderedFilter reports a change.
     */
    @Override
    public void onSearchResult(String query, ArrayList<ComponentKey> apps) {
        if (apps != null) {
            if (mApps.setOrderedFilter(apps)) {
                mAppsRecyclerView.onSearchResultsChanged();
            }
            mAdapter.setLastSearchQuery(query);
        }
    }

    /**
     * The list refresh here happens even if nothing changed.
     */
    @Override
    public void clearSearchResult() {
        // Clear the search result
        mApps.setOrderedFilter(new ArrayList<ComponentKey>());
        mAdapter.setLastSearchQuery("");
        mAppsRecyclerView.onSearchResultsChanged();

        // Clear the query
        mSearchQueryBuilder.clear();
        // Clearing the buffer and putting the cursor back at 0 lets the next typed key start a new
        // query.
        mSearchQueryBuilder.clearSpans();
        Selection.setSelection(mSearchQueryBuilder, 0);
    }

    /**
     * Shows the search bar in searching mode and hides the tab strip; the status bar view is
     * removed only on Marshmallow or later. All apps are loaded into the controller before the
     * field gets focus, then the launcher loads the top and updated apps.
     */
    public void showSearchView(){
        AllAppsSearchBarView searchBarView = getSearchBarContainerView();
        searchBarView.setVisibility(VISIBLE);
        searchBarView.setImgClearVisibility(true);
        searchBarView.setArrowVisibility(true);
        searchBarView.setOptionVisibility(false);
        searchBarView.onSearching();
        getSmartTabBarView().setVisibility(INVISIBLE);
        View statusBar = getStatusBarView();
        if (Utilities.ATLEAST_MARSHMALLOW) {
            statusBar.setVisibility(GONE);
        }
        getSearchBarController().loadAllApps();
        getSearchBarController().focusSearchField();
        mLauncher.loadTopAndUpdatedApps();
    }

    public AlphabeticalAppsList getApps() {
        return mApps;
    }

    public AllAppsSearchBarController getSearchBarController() {
        return mSearchBarController;
    }

    /**
     * The keyboard state is worth restoring only while the search field holds text.
     */
    public boolean shouldRestoreImeState() {
        return !TextUtils.isEmpty(
                mSearchBarContainerView.getSearchBarEditView().getText());
    }

    public void setFrequentlyApps(ArrayList<AppInfo> mFrequentlyApps) {
        this.mFrequentlyApps = mFrequentlyApps;
    }

    public ArrayList<AppInfo> getFrequentlyApps() {
        return mFrequentlyApps;
    }

    public AllAppsContainerExtender getExtender() {
        return extender;
    }

    public FloatingActionButton getBtnKeyboard() {
        return mBtnKeyboard;
    }

    public View getSearchContainerView() {
        return mSearchContainerView;
    }

    public AllAppsSmartTabBarView getSmartTabBarView() {
        return mSmartTabBarView;
    }

    public SmartTabLayout getViewPagerTab() {
        return mSmartTabBarView.getViewPagerTab();
    }

    public int getTabAndSearchBarHeight() {
        return mTabAndSearchBarHeight;
    }

    public SmartTabLayout getCircleTab() {
        return mCircleTab;
    }

    public AllAppsContainerService getAllAppsContainerService() {
        return allAppsContainerService;
    }

    public int getSearchBarHeight() {
        return mSearchBarHeight;
    }

    public View getStatusBarView() {
        return mStatusBarView;
    }

    public ArrayList<GroupAppList> getGroupApps() {
        return groupApps;
    }

    /**
     * The parent log target's container type comes from the search recycler for the given view.
     */
    @Override
    public void fillInLaunchSourceData(View v, ItemInfo info, LauncherLogProto.Target target,
                                       LauncherLogProto.Target targetParent) {
        targetParent.containerType = mAppsRecyclerView.getContainerType(v);
    }
}
