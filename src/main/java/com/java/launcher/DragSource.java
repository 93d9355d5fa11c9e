package com.java.launcher;

import android.view.View;

import com.java.launcher.userevent.nano.nano.LauncherLogProto;

/**
 * A view that items can be dragged out of (workspace, hotseat, drawer, folder).
 */
public interface DragSource {

    boolean supportsFlingToDelete();

    boolean supportsAppInfoDropTarget();

    boolean supportsDeleteDropTarget();

    /** Icon size of this source relative to the workspace icon size. */
    float getIntrinsicIconScaleFactor();

    void onFlingToDeleteCompleted();

    /** Called once the drag ends; success tells whether the target took the item. */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete, boolean success);

    /** Fills in where a launch from view v started. */
    void fillInLaunchSourceData(View v, ItemInfo info, LauncherLogProto.Target target,
                                LauncherLogProto.Target targetParent);
}
