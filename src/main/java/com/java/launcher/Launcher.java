/*
 * Runs the home screen activity. On creation it picks the device profile for the current
 * orientation, builds the drag, transition and blur helpers, wires the main layout's views and
 * registers for event-bus events. Only then does it start the model loader, which calls back into
 * bindScreens, bindItems, finishBindingItems and bindAllApplications. A single integer state
 * (desktop, drawer, widgets panel, spring-loaded drag, overview) decides what taps, long-presses,
 * back and drags do, and the show methods switch it while toggling the search bar and panels.
 * Settings changes arrive as static flags consumed once in onResume or as event-bus events handed
 * to the LauncherExtender. Widgets go through allocate, bind, optional configure and place, with
 * the pending id carried across activity results.
 */
package com.java.launcher;

import android.app.Activity;
import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.java.launcher.allapps.AllAppsContainerView;
import com.java.launcher.allapps.AllAppsSearchBarController;
import com.java.launcher.activity.CoreActivity;
import com.java.launcher.blur.BlurWallpaperProvider;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.dragndrop.DragController;
import com.java.launcher.dragndrop.DragLayer;
import com.java.launcher.dragndrop.DragOptions;
import com.java.launcher.event.RestartApp;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.folder.Folder;
import com.java.launcher.folder.FolderIcon;
import com.java.launcher.model.AppsManagementEvent;
import com.java.launcher.model.AppsTabModel;
import com.java.launcher.model.GroupAppList;
import com.java.launcher.pageindicators.PageIndicator;
import com.java.launcher.pageindicators.PageIndicatorWorkspace;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.shortcuts.DeepShortcutsContainer;
import com.java.launcher.util.ComponentKey;
import com.java.launcher.util.PreferenceUtils;
import com.java.launcher.widget.WidgetsContainerView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The home screen: desktop pages, dock, drawer and widgets panel inside the drag layer. It binds
 * what the model loads, starts apps on taps, opens popups and drags on long-presses, switches
 * between desktop and drawer, and applies the changes the settings screens announce.
 */
public class Launcher extends CoreActivity implements View.OnClickListener, View.OnLongClickListener,
        LauncherModel.Callbacks, DragController.DragListener {

    /** Set by the settings; acted on when the launcher resumes. */
    public static boolean SHOW_HIDE_STATUS_BAR = false;
    /**
     * Like the flag above, onResume clears it and then re-applies the status-bar colour.
     */
    public static boolean ENABLE_STATUS_BAR_COLOR = false;
    /**
     * When set, onResume clears it and recreates the activity, so the whole layout is built again;
     * it is checked after every other flag there.
     */
    public static boolean RESET_MAIN_LAYOUT = false;
    /**
     * Cleared in onResume after the extender re-applies the icon shape.
     */
    public static boolean ICON_SHAPE_CHANGES = false;
    /** The launcher's own component; the all-apps button starts it. */
    public static final ComponentName COMPONENT_LAUNCHER = IconCache.getAllAppsIntent().getComponent();

    /**
     * The values mState takes; exactly one holds at a time. Spring-loaded is entered from a drag
     * and left by exitSpringLoadedDragModeDelayed.
     */
    private static final int STATE_WORKSPACE = 0;
    private static final int STATE_APPS = 1;
    private static final int STATE_WIDGETS = 2;
    private static final int STATE_SPRING_LOADED = 3;
    private static final int STATE_OVERVIEW = 4;
    /**
     * Host id for the AppWidgetHost; the widget ids saved with desktop items were allocated under
     * this host.
     */
    private static final int APPWIDGET_HOST_ID = 1024;
    /**
     * Request codes that onActivityResult tells apart; it ignores results for any other code.
     */
    private static final int REQUEST_BIND_APPWIDGET = 11;
    private static final int REQUEST_CONFIGURE_APPWIDGET = 12;

    /** The intent of the last app started with a custom open animation. */
    public Intent clickIntent;
    /** Colours the status bar on KitKat. */
    public SystemBarTintManager tintManager;
    /** Section names the drawer computed, by app title. */
    public final HashMap<CharSequence, String> firstNameCaches = new HashMap<>();
    /**
     * Reads the shared preferences, such as the rotation setting read in allowedOrientation.
     */
    public PreferenceUtils utils;

    private LauncherAppState mApp;
    private LauncherModel mModel;
    private IconCache mIconCache;
    private DeviceProfile mDeviceProfile;
    private LauncherExtender mExtender;
    private LauncherHandler mHandler;
    private DragController mDragController;
    private AllAppsTransitionController mAllAppsController;
    private LauncherStateTransitionAnimation mStateTransitionAnimation;
    private BlurWallpaperProvider mBlurWallpaperProvider;
    /**
     * Last system-bar insets. updateInsets overwrites this Rect in place, so whoever holds the
     * object from getInsets sees later values.
     */
    private final Rect mInsets = new Rect();
    /**
     * Starts on the desktop; setupViews reads it to choose which panel is visible when it runs
     * again.
     */
    private int mState = STATE_WORKSPACE;
    /**
     * Guards the one-time wiring in setupViews, so a repeated call doesn't add the drop target,
     * drag listener or click listeners a second time.
     */
    private boolean mViewsWired;
    private AppWidgetHost mAppWidgetHost;
    /** The widget waiting for the bind permission or its configuration screen. */
    private int mPendingAppWidgetId = -1;

    private DragLayer mDragLayer;
    private Workspace mWorkspace;
    private Hotseat mHotseat;
    private AllAppsContainerView mAppsView;
    private WidgetsContainerView mWidgetsView;
    private DropTargetBar mDropTargetBar;
    private ViewGroup mOverviewPanel;
    private View mQsbContainer;

    /** The launcher's handler; it also gives the popups the LauncherExtender. */
    public static class LauncherHandler extends Handler {
        private final LauncherExtender mExtender;

        LauncherHandler(LauncherExtender extender) {
            // Bound to the main looper, so posted work runs on the UI thread whichever thread
            // creates the handler.
            super(Looper.getMainLooper());
            mExtender = extender;
        }

        public LauncherExtender getExtender() {
            return mExtender;
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches a Launcher. A null context comes back as
     * null, while a chain that ends in some other non-wrapper context makes the cast throw
     * ClassCastException.
     */
    public static Launcher getLauncher(Context context) {
        while (!(context instanceof Launcher) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApp = LauncherAppState.getInstance();
        InvariantDeviceProfile inv = mApp.getInvariantDeviceProfile();
        // The profile matches the orientation at creation time, and every later layout pass in
        // this instance uses it.
        mDeviceProfile = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? inv.landscapeProfile : inv.portraitProfile;
        // The colour pickers' swatches and the blur's default colour come from the wallpaper.
        mDeviceProfile.setPaletteColor();
        mIconCache = mApp.getIconCache();
        utils = new PreferenceUtils(this);
        mDragController = new DragController(this);
        mAllAppsController = new AllAppsTransitionController(this);
        mStateTransitionAnimation = new LauncherStateTransitionAnimation(this);
        mBlurWallpaperProvider = new BlurWallpaperProvider(this);
        // The extender needs the chosen profile, so it is built after the profile is picked; the
        // handler then wraps it for the popups.
        mExtender = new LauncherExtender(this, mDeviceProfile);
        mHandler = new LauncherHandler(mExtender);
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        initLicenceService();

        // Lets the content draw under the status and navigation bars; the insets that result come
        // back through updateInsets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // Only KitKat builds the tint manager; on every other version tintManager stays null, so
        // its users must check it.
        if (Utilities.ATLEAST_KITKAT && !Utilities.ATLEAST_LOLLIPOP) {
            tintManager = new SystemBarTintManager(this);
        }
        // Status-bar visibility, colour and icon tone are applied before the layout is inflated.
        mExtender.hideOrShowStatusBar();
        mExtender.setStatusBarColor(false);
        clearLightStatusBar();

        // setContentView must come before setupViews, which looks the views up by id.
        setContentView(R.layout.launcher);
        setupViews();
        // Registering as the model's launcher before the loader starts makes the loader's
        // callbacks reach this instance.
        mModel = mApp.setLauncher(this);
        // Stays registered for the activity's whole life; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mBlurWallpaperProvider.updateAsync();
        // Loading starts last, once the views and the callback target exist.
        mModel.startLoader();
    }

    /** Finds and wires the views of the main layout; safe to call again. */
    public void setupViews() {
        // The lookups repeat on every call, so the fields point at the current layout even after
        // it is rebuilt.
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        mAppsView = findViewById(R.id.apps_view);
        mWidgetsView = findViewById(R.id.widgets_view);
        mDropTargetBar = findViewById(R.id.drop_target_bar);
        mOverviewPanel = findViewById(R.id.overview_panel);
        // The drag layer is set up on every call, outside the one-time block.
        mDragLayer.setup(this, mDragController);
        if (!mViewsWired) {
            mViewsWired = true;
            mDragController.addDropTarget(mWorkspace);
            mDragController.addDragListener(this);
            mDropTargetBar.setup(mDragController);
            mAppsView.setSearchBarController(new AllAppsSearchBarController());
            for (int i = 0; i < mOverviewPanel.getChildCount(); i++) {
                mOverviewPanel.getChildAt(i).setOnClickListener(this);
            }
        }
        // Panel visibility follows the saved state, so a repeated call keeps whichever panel was
        // open.
        mAppsView.setVisibility(mState == STATE_APPS ? View.VISIBLE : View.INVISIBLE);
        mWidgetsView.setVisibility(mState == STATE_WIDGETS ? View.VISIBLE : View.INVISIBLE);
        // The drop-target bar is hidden until a drag begins.
        mDropTargetBar.setVisibility(View.INVISIBLE);
        LauncherExtender.initQSBContainer(this);
        initDesktopIndicator();
        setTransitionEffect();
        // The dock gets either the extender's shadow background or its own background, chosen by
        // the profile setting.
        if (mDeviceProfile.isHotseatIconShadowBackground) {
            mExtender.setHotseatShadowBackground();
        } else {
            mHotseat.setHotseatBackground();
        }
        mAllAppsController.initDragLayer();
        // The profile lays everything out only after every view is found and styled.
        mDeviceProfile.layout(this, true);
        mWorkspace.initQsbAlphaController();
    }

    /** Insets of the system bars reached the drag layer. */
    public void updateInsets(Rect insets) {
        // Copies the values rather than keeping the caller's Rect, then lets the profile recompute
        // and relayout with them.
        mInsets.set(insets);
        mDeviceProfile.updateInsets(insets);
        mDeviceProfile.layout(this, true);
    }

    /** Hands the insets to the drag layer's children before the profile lays them out. */
    public void initLayout(Rect insets) {
        mDragLayer.setInsets(insets);
    }

    public Rect getInsets() {
        return mInsets;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Widget updates are received only between onStart and onStop.
        mAppWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAppWidgetHost.stopListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rotation setting is re-read on every resume, so a change made in the settings
        // applies on return.
        setRequestedOrientation(allowedOrientation());
        // Each flag is cleared before it is acted on, so one settings change leads to exactly one
        // action.
        if (SHOW_HIDE_STATUS_BAR) {
            SHOW_HIDE_STATUS_BAR = false;
            mExtender.hideOrShowStatusBar();
        }
        if (ENABLE_STATUS_BAR_COLOR) {
            ENABLE_STATUS_BAR_COLOR = false;
            mExtender.setStatusBarColor(true);
        }
        if (ICON_SHAPE_CHANGES) {
            ICON_SHAPE_CHANGES = false;
            mExtender.setIconShape();
        }
        // SettingsActivity's own flags reload the desktop and the drawer from the model.
        if (SettingsActivity.RELOAD_WORKSPACE) {
            SettingsActivity.RELOAD_WORKSPACE = false;
            mApp.reloadWorkspace();
        }
        if (SettingsActivity.RELOAD_ALL_APPS) {
            SettingsActivity.RELOAD_ALL_APPS = false;
            mApp.reloadAllApps();
        }
        // recreate rebuilds the activity, so it runs after every other flag has been cleared.
        if (RESET_MAIN_LAYOUT) {
            RESET_MAIN_LAYOUT = false;
            recreate();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Home pressed while the launcher shows: back to the desktop.
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            // The popup closes first so it isn't left over the desktop.
            closeShortcutsContainer();
            showWorkspace(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event reaches an activity that is being torn down.
        EventBus.getDefault().unregister(this);
        // Clears the app state's launcher only while it still points at this instance, so a
        // launcher that registered later is not unhooked.
        if (mApp.getLauncher() == this) {
            mApp.setLauncher(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Each press closes one layer, topmost first: popup, then folder, then drawer, widgets or
        // overview. On the desktop back does nothing, and the activity is not finished.
        if (getOpenShortcutsContainer() != null) {
            closeShortcutsContainer();
        } else if (getOpenFolder() != null) {
            getOpenFolder().close();
        } else if (mState != STATE_WORKSPACE) {
            showWorkspace(true);
        }
    }

    // Settings events.

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeEventMain event) {
        // Each settings category maps to one action; a category with no case here is ignored.
        LauncherExtender e = mExtender;
        switch (event.CATEGORY) {
            case PrefUtils.REFRESH_ALL: e.refreshAll(); break;
            case PrefUtils.RELOAD_ALL_APPS: e.reloadAllApps(); break;
            case PrefUtils.DESKTOP_RELOAD_ALL: e.reloadAndShowWorkspace(); break;
            case PrefUtils.DESKTOP_CHANGE_GRID: e.onChangeGridDesktop(); break;
            case PrefUtils.DESKTOP_CHANGE_PADDING: e.onChangePaddingDesktop(); break;
            case PrefUtils.DESKTOP_CHANGE_INDICATOR_COLOR: e.onChangeIndicatorColor(); break;
            case PrefUtils.DESKTOP_ENABLED_INDICATOR:
                // That handler serves the dot indicator only.
                if (mWorkspace.getPageIndicator() instanceof PageIndicatorWorkspace) {
                    e.onEnabledIndicator();
                }
                break;
            case PrefUtils.DESKTOP_RANDOM_INDICATOR_COLOR: e.onRandomIndicatorColor(); break;
            case PrefUtils.DESKTOP_TRANS_EFFECT_CHANGED: e.onDesktopEffectChanged(); break;
            case PrefUtils.DESKTOP_INDICATOR_CHANGED: e.onDesktopIndicatorChanged(); break;
            case PrefUtils.DESKTOP_SHOW_STATUS_BAR: e.hideOrShowStatusBar(); break;
            case PrefUtils.DARK_STATUS_BAR_CHANGE: e.setStatusBarColor(true); break;
            case PrefUtils.DESKTOP_SEARCH_BAR_ENABLED: e.enabledSearchBar(); break;
            case PrefUtils.DESKTOP_SEARCH_BAR_CHANGED: e.onQsbChanged(); break;
            case PrefUtils.FOLDER_ICON_VIEW:
            case PrefUtils.FOLDER_BACKGROUND_VIEW:
            case PrefUtils.FOLDER_ADD_REMOVE_ITEM:
            case PrefUtils.FOLDER_CHANGE_ICON_SIZE:
            case PrefUtils.FOLDER_RELOAD_ALL:
            // These folder settings all reload the whole desktop, which rebuilds the folder icons.
            case PrefUtils.FOLDER_SORTING: e.reloadWorkspace(); break;
            case PrefUtils.FOLDER_ADD_ITEM:
            // Item picks carry the folder event model, which says what to add or remove.
            case PrefUtils.FOLDER_REMOVE_ITEM: e.onFolderItemsPicked(event.folderEventModel); break;
            case PrefUtils.HOTSEAT_PREFERENCE_CHANGE:
            case PrefUtils.HOTSEAT_BACKGROUND_CHANGE:
            // The category is passed on, so the extender can tell these three apart.
            case PrefUtils.HOTSEAT_RESET: e.onChangeHotseat(event.CATEGORY); break;
            // The grid size is reset before the reload, so the items are bound into the new dock
            // size.
            case PrefUtils.HOTSEAT_NUMBER_CHANGE: e.resetGridSize(); e.reloadWorkspace(); break;
            case PrefUtils.HOTSEAT_RANDOM_BG: e.onChangeBackgroundHotseat(); break;
            case PrefUtils.DRAWER_FREQUENTLY_ENABLED:
            case PrefUtils.DRAWER_FREQUENTLY_ROW_CHANGE: e.onFrequentlyEnabled(); break;
            case PrefUtils.DRAWER_GRID_CHANGE:
            case PrefUtils.DRAWER_ICON_SIZE_CHANGED: e.onGridChanged(); break;
            case PrefUtils.DRAWER_PADDING_CHANGE: e.onPaddingChanged(); break;
            case PrefUtils.DRAWER_SCROLLBAR_CHANGE: e.onScrollBarChanged(); break;
            case PrefUtils.DRAWER_SCROLLBAR_COLOR_CHANGE: e.onScrollBarColorChanged(); break;
            case PrefUtils.DRAWER_SCROLLBAR_ENABLED: e.setScrollBarEnabled(); break;
            case PrefUtils.DRAWER_DIM_ENABLED: e.setDimEnabled(); break;
            case PrefUtils.DRAWER_PULL_UP_TRANSITION_CHANGED: e.resetWorkspaceScale(); break;
            case PrefUtils.DRAWER_TRANSFORMER_CHANGED: e.onTransformerChanged(); break;
            case PrefUtils.DRAWER_PULL_UP_ENABLED: e.onPullUpEnabled(); break;
            case PrefUtils.DRAWER_TRANSITION_CHANGED: e.onDrawerTransitionChanged(); break;
            case PrefUtils.DRAWER_ANIMATION_LIST_CHANGED: e.onDrawerAnimationListChanged(); break;
            case PrefUtils.DRAWER_DIM_BACKGROUND_CHANGED: e.onDimBackgroundChanged(); break;
            case PrefUtils.DRAWER_ICON_AND_BG_CHANGED: e.onDrawerIconAndBgChanged(); break;
            case PrefUtils.DRAWER_SCROLL_INSIDE_CARD_CHANGED: e.onScrollInsideCard(); break;
            case PrefUtils.DRAWER_TEXT_COLOR_CHANGE: e.onDrawerTextColorChanged(); break;
            case PrefUtils.DRAWER_FONT_CHANGE: e.onDrawerFontChanged(); break;
            case PrefUtils.DRAWER_SEARCH_BAR_ENABLED: e.onSearchBarEnabled(); break;
            // The tab bar is restyled by the drawer view itself, not through the extender.
            case PrefUtils.DRAWER_TAB_BAR_ENABLED: mAppsView.setSmartTabStyleAndVisibility(); break;
            case PrefUtils.DRAWER_TAB_INDICATOR_COLOR_CHANGE: e.onDrawerTabIndicatorColorChanged(); break;
            case PrefUtils.DRAWER_SHOW_SEARCH_BUTTON: e.showSearchButton(); break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RestartApp event) {
        if (event.restart) {
            // The icon cache is flushed before recreate, so the new instance loads icons again
            // instead of reusing cached ones.
            mIconCache.flush();
            recreate();
        }
    }

    /** The icon editor changed an app (drawer) or a desktop item. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppsManagementEvent event) {
        // Saved first, so both reloads below read the change.
        LauncherAppState.getLauncherProvider().saveAppsManagement(event);
        // No shortcut intent means the event concerns a drawer app, so the drawer is refreshed
        // too; the desktop reloads in either case.
        if (event.getShortcutIntent() == null) {
            mApp.refreshAllApps();
        }
        mApp.reloadWorkspace();
    }

    // Model callbacks.

    @Override
    public void bindScreens(ArrayList<Long> orderedScreenIds) {
        // Remembers the current page, so rebinding leaves the user where they were.
        int page = mWorkspace.getCurrentPage();
        // Empties both the pages and the dock; bindItems fills them afterwards.
        mWorkspace.removeAllWorkspaceScreens();
        mHotseat.getContent().removeAllViews();
        // Pages are created in the given order, which becomes their order on screen.
        for (Long id : orderedScreenIds) {
            mWorkspace.insertNewWorkspaceScreen(id);
        }
        // The search-and-date block goes on the first page only when that setting is on.
        if (mDeviceProfile.enabledSearchBar) {
            mWorkspace.getExtender().addQsbDateToFirstScreen();
        }
        mWorkspace.setCurrentPage(page);
    }

    @Override
    public void bindItems(ArrayList<ItemInfo> items) {
        for (ItemInfo item : items) {
            View view;
            // A folder is inflated against the dock's cell layout when its container is the dock,
            // else against the layout of its page.
            if (item instanceof FolderInfo) {
                CellLayout parent = item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT
                        ? mHotseat.getContent() : mWorkspace.getScreenWithId(item.screenId);
                view = FolderIcon.fromXml(R.layout.folder_icon, this, parent, (FolderInfo) item);
            } else if (item instanceof ShortcutInfo) {
                view = createShortcut((ShortcutInfo) item);
            } else if (item instanceof LauncherAppWidgetInfo) {
                view = createAppWidgetView((LauncherAppWidgetInfo) item);
            } else {
                // Any other kind of item is skipped and gets no view.
                continue;
            }
            // Position and span come from the item; addInScreen places the view by container and
            // screen id.
            mWorkspace.addInScreen(view, item.container, item.screenId, item.cellX, item.cellY,
                    item.spanX, item.spanY);
        }
    }

    @Override
    public void finishBindingItems() {
        // Runs after every item is in place, so shadows and the transition effect reach the full
        // set of views.
        mExtender.setHotseatShadowBackground();
        mWorkspace.setItemsShadow();
        mExtender.onReloadWorkspace();
        setTransitionEffect();
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        mAppsView.setApps(apps);
        // Groups the apps by tab: each tab from the provider gets an insertion-ordered map of its
        // apps. An app whose tabId matches no tab lands in no group, and a tab with no apps still
        // gets an empty group.
        ArrayList<GroupAppList> groups = new ArrayList<>();
        for (AppsTabModel tab : LauncherAppState.getLauncherProvider().loadTabsWithoutLatest()) {
            LinkedHashMap<ComponentKey, AppInfo> data = new LinkedHashMap<>();
            for (AppInfo app : apps) {
                if (app.tabId == tab.getId()) {
                    // Keyed by component, so a second app with the same key replaces the first but
                    // keeps the first one's position.
                    data.put(app.toComponentKey(), app);
                }
            }
            groups.add(new GroupAppList(tab, data));
        }
        mAppsView.setGroupApps(groups);
        loadFrequentlyApp();
    }

    @Override
    public void bindAppsUpdated(ArrayList<AppInfo> apps) {
        mAppsView.updateApps(apps);
    }

    /** The newest installed apps, as many as the frequent rows of the drawer hold. */
    private ArrayList<AppInfo> getLatestApps() {
        ArrayList<AppInfo> apps = mModel.getAllApps();
        // Each app's install time is looked up once, before sorting; an app without package info
        // counts as time 0 and sorts last.
        final HashMap<AppInfo, Long> installed = new HashMap<>();
        for (AppInfo app : apps) {
            installed.put(app, app.infoCompat == null ? 0 : app.infoCompat.getFirstInstallTime());
        }
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                // Comparing b with a gives newest first; for example install times 300, 100, 200
                // sort to 300, 200, 100.
                return Long.compare(installed.get(b), installed.get(a));
            }
        });
        // Before the drawer's first measure the columns are unknown: all apps, the list keeps its rows' worth.
        int max = mDeviceProfile.allAppsNumCols > 0
                ? mDeviceProfile.allAppsNumCols * Math.max(1, mDeviceProfile.frequentlyRow) : apps.size();
        // For example, 5 columns and 2 frequent rows give at most 10 apps, and a frequentlyRow of
        // 0 still gives one row of 5; with fewer apps, all are returned. The sub-list is copied
        // into a new list.
        return new ArrayList<>(apps.subList(0, Math.min(max, apps.size())));
    }

    /** Puts the latest apps at the top of the drawer, when that setting is on. */
    public void loadFrequentlyApp() {
        // With the setting off, the drawer gets an empty list rather than null.
        mAppsView.setTopApps(mDeviceProfile.isLatestAppsEnabled ? getLatestApps() : new ArrayList<AppInfo>());
    }

    /** Shows the latest and the new or updated apps before anything is typed in the search. */
    public void loadTopAndUpdatedApps() {
        // Keys of the latest apps, newest first.
        ArrayList<ComponentKey> top = new ArrayList<>();
        for (AppInfo app : getLatestApps()) {
            top.add(app.toComponentKey());
        }
        ArrayList<ComponentKey> updated = new ArrayList<>();
        // An app counts as new or updated when it shows a badge and its unread count is negative,
        // the same test startActivitySafely applies after a launch.
        for (AppInfo app : mModel.getAllApps()) {
            if (app.useBadge && app.unreadCount < 0) {
                updated.add(app.toComponentKey());
            }
        }
        mAppsView.setTopAppsAndUpdateInstalled(top, updated);
    }

    /** A desktop, dock or folder icon for the item. */
    public View createShortcut(ShortcutInfo info) {
        BubbleTextView view = new BubbleTextView(this);
        view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // The top padding from the profile sets the space above the icon.
        view.setPadding(0, mDeviceProfile.iconDrawablePaddingPx, 0, 0);
        view.setFocusable(true);
        view.applyFromShortcutInfo(info, mIconCache, false);
        // Gives the all-apps entry a known id; onClick recognises it by the same intent extra.
        if (info.intent != null && info.intent.getBooleanExtra("all_apps_button", false)) {
            view.setId(R.id.all_apps_button);
        }
        // Both listeners are this activity, so taps and long-presses reach onClick and
        // onLongClick.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return view;
    }

    /** Takes an item's view off the desktop, dock or its folder; deletes it when asked. */
    public boolean removeItem(View v, ItemInfo itemInfo, boolean deleteFromDb) {
        // A positive container is read as a folder id and looked up on the desktop; if no such
        // folder exists, no view is touched. Otherwise the view is removed from the CellLayout two
        // levels above it.
        if (itemInfo.container > 0) {
            FolderInfo folder = findFolder(itemInfo.container);
            if (folder != null && itemInfo instanceof ShortcutInfo) {
                folder.remove((ShortcutInfo) itemInfo);
            }
        } else if (v != null && v.getParent() != null && v.getParent().getParent() instanceof CellLayout) {
            ((CellLayout) v.getParent().getParent()).removeView(v);
        }
        // A widget also gives its id back to the host before its row is deleted.
        if (deleteFromDb) {
            if (itemInfo instanceof LauncherAppWidgetInfo) {
                mAppWidgetHost.deleteAppWidgetId(((LauncherAppWidgetInfo) itemInfo).appWidgetId);
            }
            LauncherModel.deleteItemFromDatabase(this, itemInfo);
        }
        // Returns true whatever was or wasn't found.
        return true;
    }

    private FolderInfo findFolder(final long id) {
        // A one-element array lets the anonymous operator store what it finds; the result stays
        // null when no folder has that id.
        final FolderInfo[] found = new FolderInfo[1];
        mWorkspace.mapOverItems(false, new Workspace.ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View v) {
                if (info instanceof FolderInfo && info.id == id) {
                    found[0] = (FolderInfo) info;
                    return true;
                }
                return false;
            }
        });
        return found[0];
    }

    // Widgets.

    private View createAppWidgetView(LauncherAppWidgetInfo info) {
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(info.appWidgetId);
        AppWidgetHostView view = mAppWidgetHost.createView(this, info.appWidgetId, provider);
        // The item becomes the view's tag, which onLongClick and onClick read as an ItemInfo.
        view.setTag(info);
        return view;
    }

    /** Binds a widget of the panel and places it on the current page (asking first if needed). */
    public void addAppWidget(AppWidgetProviderInfo provider) {
        // A fresh id is allocated for each add and stays pending until the widget is placed or the
        // id is given back.
        int appWidgetId = mAppWidgetHost.allocateAppWidgetId();
        mPendingAppWidgetId = appWidgetId;
        // The bind succeeds only when the launcher may bind this provider. Otherwise the system's
        // bind screen asks the user, and the answer returns in onActivityResult.
        if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, provider.provider)) {
            configureOrAddAppWidget(appWidgetId);
        } else {
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider.provider), REQUEST_BIND_APPWIDGET);
        }
    }

    private void configureOrAddAppWidget(int appWidgetId) {
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        // A provider with a configuration activity is placed only after that activity returns OK.
        // One without is placed at once, and a null provider goes on too, so completeAddAppWidget
        // can give the id back.
        if (provider != null && provider.configure != null) {
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setComponent(provider.configure)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId), REQUEST_CONFIGURE_APPWIDGET);
        } else {
            completeAddAppWidget(appWidgetId, provider);
        }
    }

    /** Places a bound widget on the first free area of the current page that fits it. */
    private void completeAddAppWidget(int appWidgetId, AppWidgetProviderInfo provider) {
        // Clears the pending id first, so no later result is handled for it.
        mPendingAppWidgetId = -1;
        showWorkspace(true);
        // Uses the page shown after returning to the desktop.
        CellLayout layout = (CellLayout) mWorkspace.getChildAt(mWorkspace.getCurrentPage());
        int[] cell = new int[2];
        // Falls back to the profile's cell size before the page is measured, and never goes below
        // 1, so the divisions below can't divide by zero.
        int cellW = Math.max(1, layout.getCellWidth() > 0 ? layout.getCellWidth() : mDeviceProfile.cellWidthPx);
        int cellH = Math.max(1, layout.getCellHeight() > 0 ? layout.getCellHeight() : mDeviceProfile.cellHeightPx);
        // The span is the ceiling of the minimum size over the cell size, capped at the grid. For
        // example, minWidth 250 with 110-pixel cells gives (250+109)/110 = 3 columns, which fits a
        // 4-column grid unchanged.
        int spanX = provider == null ? 1 : Math.min(layout.getCountX(), (provider.minWidth + cellW - 1) / cellW);
        int spanY = provider == null ? 1 : Math.min(layout.getCountY(), (provider.minHeight + cellH - 1) / cellH);
        // A null provider, or no free area of that size, gives the id back and shows the
        // out-of-space toast; spans of 0 are searched as 1.
        if (provider == null || !layout.findCellForSpan(cell, Math.max(1, spanX), Math.max(1, spanY))) {
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            showOutOfSpaceMessage(false);
            return;
        }
        // The stored spans are at least 1, matching the area that was searched for.
        LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(appWidgetId, provider.provider);
        info.spanX = Math.max(1, spanX);
        info.spanY = Math.max(1, spanY);
        long screenId = mWorkspace.getIdForScreen(layout);
        // The item is written to the database on the desktop container before its view is added.
        LauncherModel.addItemToDatabase(this, info, LauncherSettings.Favorites.CONTAINER_DESKTOP,
                screenId, cell[0], cell[1]);
        mWorkspace.addInScreen(createAppWidgetView(info), info.container, screenId, cell[0], cell[1],
                info.spanX, info.spanY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two widget requests are handled, and only while an id is pending.
        if ((requestCode != REQUEST_BIND_APPWIDGET && requestCode != REQUEST_CONFIGURE_APPWIDGET)
                || mPendingAppWidgetId == -1) {
            return;
        }
        int appWidgetId = mPendingAppWidgetId;
        // A cancel or failure gives the id back and clears the pending state.
        if (resultCode != Activity.RESULT_OK) {
            mAppWidgetHost.deleteAppWidgetId(appWidgetId);
            mPendingAppWidgetId = -1;
        } else if (requestCode == REQUEST_BIND_APPWIDGET) {
            configureOrAddAppWidget(appWidgetId);
        } else {
            completeAddAppWidget(appWidgetId, AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId));
        }
    }

    // Taps and long-presses.

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Overview buttons are matched by id first; the wallpaper and settings buttons return to
        // the desktop without animation.
        if (id == R.id.overview_wallpaper) {
            showWorkspace(false);
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                    getString(R.string.wallpaper_button_text)));
            return;
        } else if (id == R.id.overview_widgets) {
            showWidgetsView();
            return;
        } else if (id == R.id.overview_settings) {
            showWorkspace(false);
            startActivity(new Intent(this, SettingsActivity.class));
            return;
        }
        if (v instanceof FolderIcon) {
            ((FolderIcon) v).getFolder().open();
            return;
        }
        Object tag = v.getTag();
        // A view whose tag isn't an item does nothing.
        if (!(tag instanceof ItemInfo)) {
            return;
        }
        ItemInfo info = (ItemInfo) tag;
        // Drawer apps keep their launch intent in a field; other items supply it through
        // getIntent.
        Intent intent = tag instanceof AppInfo ? ((AppInfo) tag).intent : info.getIntent();
        if (intent == null) {
            return;
        }
        // The all-apps shortcut opens the drawer through the extender instead of starting an
        // activity.
        if (intent.getBooleanExtra("all_apps_button", false)) {
            mExtender.onClickAllAppsButton(v);
            return;
        }
        startActivitySafely(v, intent, info);
    }

    /** The search bar's search: the system's global search, else a web search. */
    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        // Prefers the system's global search activity and falls back to a web search intent;
        // either way the text goes in the query extra.
        ComponentName global = ((SearchManager) getSystemService(SEARCH_SERVICE)).getGlobalSearchActivity();
        Intent intent = global != null ? new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH).setComponent(global)
                : new Intent(Intent.ACTION_WEB_SEARCH);
        startActivity(intent.putExtra(SearchManager.QUERY, initialQuery).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Starts the item's intent with the open animation of the settings. */
    public boolean startActivitySafely(View v, Intent intent, ItemInfo info) {
        // Works on a copy, so the item's stored intent doesn't gain the flag or the bounds.
        intent = new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The source bounds give the started app the tapped view's position on screen.
        intent.setSourceBounds(getViewBounds(v));
        Bundle options = getActivityLaunchOptions(v);
        // The extender adjusts the copy for the chosen open animation before it is started.
        mExtender.setIntentOpenAnim(intent);
        try {
            String shortcutId = intent.getStringExtra("shortcut_id");
            // Deep shortcuts that carry an id start through the shortcut manager; everything else
            // is a plain activity start.
            if (info.itemType == LauncherSettings.Favorites.ITEM_TYPE_DEEP_SHORTCUT && shortcutId != null) {
                mApp.getShortcutManager().startShortcut(intent.getComponent().getPackageName(),
                        shortcutId, intent, options, info.user);
            } else {
                startActivity(intent, options);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            // A missing or forbidden activity shows a toast and returns false, and the badge step
            // below is skipped.
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
        // After a launch, an app marked new or updated hands its status to the extender, with its
        // current icon (or an empty drawable when the icon is of another kind) and the user's
        // serial as text.
        if (info.useBadge && info.unreadCount < 0 && v instanceof BubbleTextView) {
            FastBitmapDrawable icon = Workspace.getTextViewIcon((BubbleTextView) v) instanceof FastBitmapDrawable
                    ? (FastBitmapDrawable) Workspace.getTextViewIcon((BubbleTextView) v) : new FastBitmapDrawable(null);
            mExtender.updateStatusApps(icon, info.unreadCount, info,
                    Integer.toString(UserHandleCompat.getUserSerial(this, info.user)), mIconCache);
        }
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        // Ignored during a drag or a state switch, so a second drag can't begin.
        if (mDragController.isDragging() || mWorkspace.isSwitchingState()) {
            return false;
        }
        // A long-press on a page opens the overview, but only on the desktop and while the page
        // isn't moving.
        if (v instanceof CellLayout) {
            if (mState == STATE_WORKSPACE && !mWorkspace.isPageMoving()) {
                showOverviewMode();
                return true;
            }
            return false;
        }
        // Items start a popup or drag only in the desktop state.
        if (!(v.getTag() instanceof ItemInfo) || mState != STATE_WORKSPACE) {
            return false;
        }
        DragOptions options = new DragOptions();
        if (v instanceof FolderIcon) {
            // The folder icon opened its popup itself before this listener ran.
            DeepShortcutsContainer container = getOpenShortcutsContainer();
            if (container != null) {
                // The popup's defer condition goes into the drag options.
                options.deferDragCondition = container.createDeferDragCondition(null);
            }
        } else if (v instanceof BubbleTextView) {
            // Icons open their popup here; a null result means no popup, and the drag starts with
            // no condition.
            DeepShortcutsContainer container = DeepShortcutsContainer.showForIcon((BubbleTextView) v);
            if (container != null) {
                options.deferDragCondition = container.createDeferDragCondition(null);
            }
        }
        // A drag needs the finger that long-pressed; other long-presses only open the popup.
        if (mDragLayer.isTouchActive()) {
            mWorkspace.beginDragShared(v, mWorkspace, options);
        }
        // Returns true, so the long-press is consumed even when no drag starts.
        return true;
    }

    // Drags.

    @Override
    public void onDragStart(DragSource source, Object info, DragOptions options) {
        // A drag from the drawer or the widgets panel first returns to the desktop in
        // spring-loaded mode.
        if (mState == STATE_APPS || mState == STATE_WIDGETS) {
            enterSpringLoadedDragMode();
        }
        Folder folder = getOpenFolder();
        if (folder != null) {
            // An app dragged out of the folder: it closes over the desktop and dock.
            folder.close();
        }
        // An empty page is added so an item can be dropped onto a new page.
        mWorkspace.addExtraEmptyScreenOnDrag();
        // The drop-target bar takes the search bar's place while dragging.
        setQsbVisible(false);
    }

    @Override
    public void onDragEnd() {
        // The extra page goes, and so does a page the drag emptied.
        mWorkspace.removeExtraEmptyScreen(false, true);
        // The search bar comes back unless a panel is still open.
        setQsbVisible(mState != STATE_APPS && mState != STATE_WIDGETS);
    }

    public void enterSpringLoadedDragMode() {
        // Locks the current orientation for the drag; unlockScreenOrientation later restores the
        // setting.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // showWorkspace resets the state to the desktop, after which it becomes spring-loaded.
        if (mState != STATE_WORKSPACE) {
            showWorkspace(true);
        }
        mState = STATE_SPRING_LOADED;
    }

    public void exitSpringLoadedDragModeDelayed(final boolean successfulDrop, int delay, final Runnable onCompleteRunnable) {
        // Posted on the drag layer, so the change runs on the UI thread after the given delay.
        mDragLayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Leaves spring-loaded only if nothing else changed the state meanwhile; the
                // extender, the shadows and the callback run regardless.
                if (mState == STATE_SPRING_LOADED) {
                    mState = STATE_WORKSPACE;
                }
                mExtender.onExitSpringLoadedDragMode();
                mWorkspace.setItemsShadow();
                if (onCompleteRunnable != null) {
                    onCompleteRunnable.run();
                }
            }
        }, delay);
    }

    public void unlockScreenOrientation(boolean immediate) {
        mDragLayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(allowedOrientation());
            }
        }, immediate ? 0 : 500);
    }

    /** Any orientation when the desktop setting allows rotation, else the device's natural one. */
    private int allowedOrientation() {
        // When the rotation key was never saved, its default comes from Utilities.
        return utils.getPreferences().getBoolean("pref_allowRotation", Utilities.getAllowRotationDefaultValue(this))
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_NOSENSOR;
    }

    public boolean isDraggingEnabled() {
        return !mWorkspace.isSwitchingState();
    }

    public void showOutOfSpaceMessage(boolean isHotseatLayout) {
        Toast.makeText(this, isHotseatLayout ? R.string.hotseat_out_of_space : R.string.out_of_space,
                Toast.LENGTH_SHORT).show();
    }

    public int getCurrentWorkspaceScreen() {
        return mWorkspace.getCurrentPage();
    }

    // States.

    /** Opens the drawer, from the button view when one is given. */
    public void showAppsView(View buttonView, boolean animated) {
        // Opening the drawer while it is already open does nothing.
        if (mState == STATE_APPS) {
            return;
        }
        // The popup and overview close, and the state is set before the animation starts.
        closeShortcutsContainer();
        hideOverviewMode();
        mState = STATE_APPS;
        setQsbVisible(false);
        mAppsView.setVisibility(View.VISIBLE);
        mStateTransitionAnimation.startAnimationToAllApps(buttonView, animated);
        // With dimming on, the background goes to full alpha 255; showWorkspace sets it back to 0.
        if (mDeviceProfile.isDimEnabled()) {
            mAllAppsController.setDragLayerBackground(255);
        }
        mExtender.setStatusBarColor(true);
    }

    public void onClickAllAppsButton(View v) {
        // The button toggles: it closes the drawer when open and opens it otherwise.
        if (isAllAppsVisible()) {
            showWorkspace(true);
        } else {
            showAppsView(v, true);
        }
    }

    private void showWidgetsView() {
        hideOverviewMode();
        setQsbVisible(false);
        mState = STATE_WIDGETS;
        mWidgetsView.setVisibility(View.VISIBLE);
        // Fades in from fully transparent over the system's short animation time.
        mWidgetsView.setAlpha(0f);
        mWidgetsView.animate().alpha(1f).setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
    }

    private void showOverviewMode() {
        mState = STATE_OVERVIEW;
        mOverviewPanel.setVisibility(View.VISIBLE);
        // The profile relays out the views once the panel is visible.
        mDeviceProfile.layout(this, false);
    }

    private void hideOverviewMode() {
        // GONE, so the panel takes no space while hidden.
        mOverviewPanel.setVisibility(View.GONE);
    }

    /** Back to the desktop from the drawer, the widgets panel or the overview. */
    public void showWorkspace(boolean animated) {
        hideOverviewMode();
        mWidgetsView.setVisibility(View.INVISIBLE);
        // Only the drawer has a reverse animation and a reset; from other states the switch is
        // immediate.
        if (mState == STATE_APPS) {
            mStateTransitionAnimation.startAnimationToWorkspace(animated, null);
            mAppsView.reset();
        }
        mState = STATE_WORKSPACE;
        setQsbVisible(true);
        // Clears any drawer dimming and returns the status-bar icons to the desktop style.
        mAllAppsController.setDragLayerBackground(0);
        clearLightStatusBar();
    }

    /** The desktop search bar lies above the panels, so it hides while one shows. */
    private void setQsbVisible(boolean visible) {
        if (mQsbContainer != null) {
            mQsbContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isAllAppsVisible() {
        return mState == STATE_APPS;
    }

    public boolean isAppsViewVisible() {
        return isAllAppsVisible();
    }

    /** Dark status-bar icons over the drawer, when its status-bar style asks for them. */
    public void activateLightStatusBar() {
        // Other flags are kept; only the light-status-bar bit is added, and only from Marshmallow
        // on.
        if (Utilities.ATLEAST_MARSHMALLOW && mDeviceProfile.statusBarColorIndex == 1) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** The desktop's status-bar icons: dark when the look and feel settings ask for them, else light. */
    public void clearLightStatusBar() {
        if (Utilities.ATLEAST_MARSHMALLOW) {
            View decor = getWindow().getDecorView();
            // Clears the bit first, then sets it again only when the desktop setting wants dark
            // icons; other flags are kept.
            int flags = decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(mDeviceProfile.darkStatusBarEnabled ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
        }
    }

    /** Shows the page indicator chosen in the settings: none, line or dots. */
    public void initDesktopIndicator() {
        PageIndicator line = findViewById(R.id.page_indicator);
        PageIndicator dots = findViewById(R.id.page_indicator_circle);
        int index = mDeviceProfile.desktopPageIndicatorIndex;
        // The line index picks the line view and either dot index picks the dots. Any other index
        // hides both and gives the desktop a null indicator.
        PageIndicator active = index == PrefUtils.PAGE_INDICATOR_LINE ? line
                : index == PrefUtils.PAGE_INDICATOR_CIRCLE || index == PrefUtils.PAGE_INDICATOR_CIRCLE_ONE ? dots : null;
        line.setVisibility(active == line ? View.VISIBLE : View.GONE);
        dots.setVisibility(active == dots ? View.VISIBLE : View.GONE);
        mWorkspace.setPageIndicator(active);
    }

    public void setTransitionEffect() {
        mWorkspace.setTransitionEffect(mDeviceProfile.desktopTransitionEffect);
    }

    /** Re-applies the desktop scroll effect after something reset the pages. */
    public void reloadTransitionEffect() {
        // The extender resets the transition before the effect from the profile is applied again.
        mExtender.resetTransition();
        setTransitionEffect();
    }

    public void setClickIntent(Intent intent) {
        clickIntent = intent;
    }

    // Popups.

    /** The open shortcut popup, or null. */
    public DeepShortcutsContainer getOpenShortcutsContainer() {
        // Walks from the last child, which draws on top, so the topmost popup is returned.
        for (int i = mDragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = mDragLayer.getChildAt(i);
            if (child instanceof DeepShortcutsContainer) {
                return (DeepShortcutsContainer) child;
            }
        }
        return null;
    }

    public void closeShortcutsContainer() {
        closeShortcutsContainer(true);
    }

    /** The folder open in the drag layer, or null. */
    public Folder getOpenFolder() {
        // Same top-down walk as for popups, so the topmost folder is returned.
        for (int i = mDragLayer.getChildCount() - 1; i >= 0; i--) {
            if (mDragLayer.getChildAt(i) instanceof Folder) {
                return (Folder) mDragLayer.getChildAt(i);
            }
        }
        return null;
    }

    /** Closes the popup at once; when animated it fades out in the drag layer's overlay. */
    public void closeShortcutsContainer(boolean animate) {
        final DeepShortcutsContainer container = getOpenShortcutsContainer();
        if (container == null) {
            return;
        }
        // Removed from the layout at once, so getOpenShortcutsContainer no longer finds it; the
        // overlay draws it only during the 150 ms fade and drops it at the end.
        mDragLayer.removeView(container);
        if (animate) {
            mDragLayer.getOverlay().add(container);
            container.animate().alpha(0f).setDuration(150).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mDragLayer.getOverlay().remove(container);
                }
            });
        }
    }

    /** The launcher actions of an item's popup, as used by folder items. */
    public List<String> getShortcutIdsForItem(ItemInfo info) {
        List<String> ids = new ArrayList<>();
        // The first entry depends on whether the item is a drawer app whose uninstall drop target
        // supports it; the three after it are fixed.
        ids.add(info instanceof AppInfo && UninstallDropTarget.supportsDrop(this, info) ? "1005" : "1003");
        ids.add("1001");
        ids.add("1002");
        ids.add("1006");
        return ids;
    }

    public Rect getViewBounds(View v) {
        int[] pos = new int[2];
        // Screen coordinates of the view's top-left; for example a 100 by 120 view at (40, 300)
        // gives Rect(40, 300, 140, 420).
        v.getLocationOnScreen(pos);
        return new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight());
    }

    /** The open animation of the settings for a launch from v; null for the system's. */
    public Bundle getActivityLaunchOptions(View v) {
        return mExtender.getOpenAppAnimation(v);
    }

    // Getters.

    public LauncherAppState getApp() {
        return mApp;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public LauncherExtender getExtender() {
        return mExtender;
    }

    public LauncherHandler getHandler() {
        return mHandler;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public DragController getDragController() {
        return mDragController;
    }

    public AllAppsTransitionController getAllAppsController() {
        return mAllAppsController;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public Hotseat getHotseat() {
        return mHotseat;
    }

    public AllAppsContainerView getAppsView() {
        return mAppsView;
    }

    public View getDropTargetBar() {
        return mDropTargetBar;
    }

    public ViewGroup getOverviewPanel() {
        return mOverviewPanel;
    }

    public BlurWallpaperProvider getBlurWallpaperProvider() {
        return mBlurWallpaperProvider;
    }

    /**
     * Null until setQsbContainer is called; setQsbVisible checks for that.
     */
    public View getQsbContainer() {
        return mQsbContainer;
    }

    /** The search bar container; it is as tall as the desktop search bar. */
    public void setQsbContainer(View view) {
        mQsbContainer = view;
        // A layout height of 0 is replaced by the profile's desktop search bar height; any other
        // height stays as set.
        if (view != null && view.getLayoutParams() != null && view.getLayoutParams().height == 0) {
            view.getLayoutParams().height = mDeviceProfile.desktopSearchBarHeight;
        }
    }
}
