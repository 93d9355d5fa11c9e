package com.java.launcher;

import android.net.Uri;
import android.provider.BaseColumns;

import com.java.launcher.config.ProviderConfig;

/**
 * Tables and columns of the launcher's database (LauncherProvider).
 */
public class LauncherSettings {

    /** Desktop, dock and folder items. */
    public static final class Favorites implements BaseColumns {
        public static final String TABLE_NAME = "favorites";
        public static final Uri CONTENT_URI = Uri.parse("content://" + ProviderConfig.AUTHORITY
                + "/" + TABLE_NAME);

        public static final String TITLE = "title";
        /** Intent.toUri(0) of what the item starts. */
        public static final String INTENT = "intent";
        /** CONTAINER_DESKTOP, CONTAINER_HOTSEAT or a folder's _id. */
        public static final String CONTAINER = "container";
        public static final int CONTAINER_DESKTOP = -100;
        public static final int CONTAINER_HOTSEAT = -101;
        /** Screen id on the desktop, cell index in the dock. */
        public static final String SCREEN = "screen";
        public static final String CELLX = "cellX";
        public static final String CELLY = "cellY";
        public static final String SPANX = "spanX";
        public static final String SPANY = "spanY";
        public static final String ITEM_TYPE = "itemType";
        public static final int ITEM_TYPE_APPLICATION = 0;
        public static final int ITEM_TYPE_SHORTCUT = 1;
        public static final int ITEM_TYPE_FOLDER = 2;
        public static final int ITEM_TYPE_APPWIDGET = 4;
        public static final int ITEM_TYPE_DEEP_SHORTCUT = 6;
        /** PNG; for apps only when the user set a custom icon. */
        public static final String ICON = "icon";
        /** Serial number of the item's user. */
        public static final String PROFILE_ID = "profileId";
        /** Order inside a folder. */
        public static final String RANK = "rank";
        public static final String APPWIDGET_ID = "appWidgetId";
        public static final String APPWIDGET_PROVIDER = "appWidgetProvider";
        /** Folder colours as decimal ARGB strings, and the folder's sorting index. */
        public static final String FOLDER_COLOR = "folderColor";
        public static final String FOLDER_BORDER_COLOR = "folderBorderColor";
        public static final String FOLDER_SORTING_APP = "folderSortingApp";
    }

    /** Desktop pages in order. */
    public static final class WorkspaceScreens implements BaseColumns {
        public static final String TABLE_NAME = "workspaceScreens";
        public static final Uri CONTENT_URI = Uri.parse("content://" + ProviderConfig.AUTHORITY
                + "/" + TABLE_NAME);
        public static final String SCREEN_RANK = "screenRank";
    }
}
