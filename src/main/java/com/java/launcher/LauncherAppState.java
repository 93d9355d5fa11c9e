package com.java.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.java.launcher.shortcuts.DeepShortcutManager;

/**
 * The launcher's process-wide state: device profiles, icon cache, model and shortcut manager,
 * made once from the context the provider hands in, and the running Launcher.
 */
public class LauncherAppState {
    private static LauncherAppState sInstance;
    private static Context sContext;
    private static LauncherProvider sLauncherProvider;

    private final Context mContext;
    private final InvariantDeviceProfile mInvariantDeviceProfile;
    private final IconCache mIconCache;
    private final LauncherModel mModel;
    private DeepShortcutManager mShortcutManager;
    private Launcher mLauncher;

    public static synchronized LauncherAppState getInstance() {
        if (sInstance == null) {
            if (sContext == null) {
                throw new IllegalStateException("LauncherAppState used before LauncherProvider started");
            }
            sInstance = new LauncherAppState(sContext);
        }
        return sInstance;
    }

    private LauncherAppState(Context context) {
        mContext = context;
        mInvariantDeviceProfile = new InvariantDeviceProfile(context);
        mIconCache = new IconCache(context, mInvariantDeviceProfile);
        mModel = new LauncherModel(this, mIconCache);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        context.registerReceiver(mModel, filter);
    }

    /**
     * Called by the provider when it starts; its application context becomes ours. State made for
     * another application (a test host starts one per test in the same class loader) is dropped.
     */
    public static synchronized void setLauncherProvider(LauncherProvider provider) {
        sLauncherProvider = provider;
        Context context = provider.getContext().getApplicationContext();
        if (context != sContext) {
            sInstance = null;
        }
        sContext = context;
    }

    public static LauncherProvider getLauncherProvider() {
        return sLauncherProvider;
    }

    public Context getContext() {
        return mContext;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return mInvariantDeviceProfile;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public synchronized DeepShortcutManager getShortcutManager() {
        if (mShortcutManager == null) {
            mShortcutManager = new DeepShortcutManager(mContext, null);
        }
        return mShortcutManager;
    }

    /** The running Launcher, or null while none is registered. */
    public Launcher getLauncher() {
        return mLauncher;
    }

    /** Registers the Launcher; the model binds to it from now on. */
    public LauncherModel setLauncher(Launcher launcher) {
        mLauncher = launcher;
        mModel.initialize(launcher);
        return mModel;
    }

    /** Whether the device has the Samsung badge provider unread counts come from. */
    public boolean getSamsungBadgeSupported() {
        return mContext.getPackageManager().resolveContentProvider("com.sec.badge", 0) != null;
    }

    /** Reloads and rebinds desktop and dock. */
    public void reloadWorkspace() {
        mModel.reloadWorkspace();
    }

    /** Reloads and rebinds the drawer's apps (labels, tabs, hidden apps). */
    public void reloadAllApps() {
        mModel.reloadAllApps();
    }

    /** Like reloadAllApps, with the icons read again. */
    public void refreshAllApps() {
        mIconCache.flush();
        mModel.reloadAllApps();
    }
}
