/*
 * Keeps a per-user table of installed apps in the launcher provider, and re-parses an app's
 * shortcuts when its installed version code no longer matches the stored one. insertToDatabase
 * reads the stored version and inserts a full row for a first-seen component. On any version
 * mismatch it then runs initAppShortcut and writes the new version back, so the parse repeats only
 * after an update. getAppShortcut reads a saved shortcut back by package and class name.
 */
package com.java.launcher.extender;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.java.launcher.AppInfo;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherModel;
import com.java.launcher.LauncherProvider;
import com.java.launcher.Utilities;
import com.java.launcher.shortcuts.ShortcutInfoCompat;
import com.java.launcher.testing.AppShortcutParser;

public class LauncherModelExtender {
    // 全局上下文环境
    private Context mContext;

    // 包管理器,内部还是通过binder实现的，主要功能是通过AIDL, 装载其他APK资源并获取其他apk信息
    private PackageManager mPackageManager;

    // 模型
    private LauncherModel model;

    /**
     * 构造函数
     */
    public LauncherModelExtender(Context context, PackageManager packageManager, LauncherModel launcherModel) {
        mContext = context;
        model = launcherModel;
        mPackageManager = packageManager;
    }

    /**
     * 将数据插入到数据库
     */
    public void insertToDatabase(AppInfo appInfo, int workingUserId) {
        LauncherProvider launcherProvider = LauncherAppState.getLauncherProvider();
        ComponentName componentName = appInfo.componentName;
        PackageInfo packageInfo;

        // A null component skips everything, so such an app is never recorded or parsed.
        if (componentName != null) {

            try {
                // Throws NameNotFoundException when the package can't be found, which jumps to the
                // toast and leaves the table untouched.
                packageInfo = mPackageManager.getPackageInfo(componentName.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);

                // Stored rows are keyed by the flattened component string plus the user id. A
                // value of -1 is taken to mean no row yet, so the full row with label and update
                // time is written first.
                int oldVersion = launcherProvider.getVersionCode(componentName.flattenToString(), workingUserId);
                if (oldVersion == -1) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("componentName", componentName.flattenToString());
                    contentValues.put("label", appInfo.title.toString());
                    contentValues.put("profileId", workingUserId);
                    contentValues.put("lastUpdated", packageInfo.lastUpdateTime);
                    contentValues.put("version", packageInfo.versionCode);
                    launcherProvider.saveAllApps(contentValues);
                }

                // 如果当前保存的版本号和现在的版本号不一样了，则说明当前APK更新了
                if (oldVersion != packageInfo.versionCode) {
                    initAppShortcut(componentName, workingUserId);
                    // The row takes the installed version, so the parse runs once per update.
                    ContentValues version = new ContentValues();
                    version.put("componentName", componentName.flattenToString());
                    version.put("profileId", workingUserId);
                    version.put("version", packageInfo.versionCode);
                    launcherProvider.saveAllApps(version);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The failure is only reported by a long toast carrying the exception message.
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Apps快捷方式处理
     */
    public synchronized void initAppShortcut(ComponentName componentName, int workingUserId) {

        // 安卓5.0以后引入的新功能
        if (Utilities.ATLEAST_LOLLIPOP) {
            try {
                // 解析APK中的快捷方式并更新
                AppShortcutParser appShortcutParser = new AppShortcutParser(mContext, componentName);
                // Static shortcuts are parsed before dynamic ones for the same user. A
                // NameNotFoundException from the constructor or from either call stops the rest
                // and shows a toast. The method is synchronized, so two parses on the same
                // extender never overlap.
                appShortcutParser.initShortcuts(workingUserId);
                appShortcutParser.initDynamicShortcuts(componentName.getPackageName(), workingUserId);
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * 获取数据库中保存的应用快捷方式
     */
    public ShortcutInfoCompat getAppShortcut(ComponentName componentName) {
        ShortcutInfoCompat appShortcut = null;
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            String className = componentName.getClassName();

            // Returns null unless the component and both of its names are present; otherwise the
            // provider is queried by package and class name.
            if (packageName != null && className != null) {
                LauncherProvider launcherProvider = LauncherAppState.getLauncherProvider();
                appShortcut = launcherProvider.getAppShortcut(packageName, className);
            }
        }
        return appShortcut;
    }
}
