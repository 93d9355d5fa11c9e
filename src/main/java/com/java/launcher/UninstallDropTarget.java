package com.java.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;

/**
 * Asks the system to uninstall the app of the item dropped on it.
 */
public class UninstallDropTarget extends ButtonDropTarget {

    public UninstallDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** True for items of an installed app that is not part of the system. */
    public static boolean supportsDrop(Context context, ItemInfo info) {
        ComponentName cn = getComponent(info);
        if (cn == null) {
            return false;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(cn.getPackageName(), 0);
            return (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the system uninstall dialog for the item's app; false when it has none. */
    public static boolean startUninstallActivity(Launcher launcher, ItemInfo info) {
        ComponentName cn = getComponent(info);
        if (cn == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE,
                Uri.fromParts("package", cn.getPackageName(), cn.getClassName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        if (info.user != null) {
            intent.putExtra(Intent.EXTRA_USER, info.user.getUser());
        }
        launcher.startActivity(intent);
        return true;
    }

    @Override
    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        return supportsDrop(getContext(), info);
    }

    @Override
    protected void completeDrop(DragObject d) {
        startUninstallActivity(mLauncher, (ItemInfo) d.dragInfo);
    }
}
