/*
 * Sends a dropped item to the system app-details screen of its package. supportsDrop accepts a
 * drag only when its source allows app-info drops and the item yields a component; completeDrop
 * then calls the static startDetailsActivityForInfo.
 */
package com.java.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;

/**
 * Opens the system app-details screen of the item dropped on it.
 */
public class InfoDropTarget extends ButtonDropTarget {

    public InfoDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void startDetailsActivityForInfo(ItemInfo info, Launcher launcher, Rect sourceBounds) {
        ComponentName cn = getComponent(info);
        // Items without a component start nothing.
        if (cn == null) {
            return;
        }
        // The screen is chosen by a package: URI built from the component's package name, and it
        // opens in a new task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", cn.getPackageName(), null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setSourceBounds(sourceBounds);
        launcher.startActivity(intent);
    }

    @Override
    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        return source.supportsAppInfoDropTarget() && getComponent(info) != null;
    }

    @Override
    protected void completeDrop(DragObject d) {
        startDetailsActivityForInfo((ItemInfo) d.dragInfo, mLauncher, null);
    }
}
