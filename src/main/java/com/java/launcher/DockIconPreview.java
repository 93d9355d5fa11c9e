/*
 * Builds a live preview row for one launcher place. It reads the DeviceProfile of the host
 * AppLayoutActivity and fills a centred LinearLayout with installed apps for the current user, up
 * to that place's column count. Each cell is a TextView with the app's cached icon on top, sized
 * and styled from the profile's settings for that place. The context must be an AppLayoutActivity,
 * because showIconPreview casts it. Calling showIconPreview again discards the old cells and
 * rebuilds them.
 */
package com.java.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.java.launcher.activity.AppLayoutActivity;
import com.java.launcher.compat.LauncherActivityInfoCompat;
import com.java.launcher.compat.LauncherAppsCompat;
import com.java.launcher.compat.UserHandleCompat;

import java.util.List;

/**
 * Live preview of the layout editors: a row of installed apps drawn with the icon size, label
 * size, colour and font the host AppLayoutActivity's profile holds for one place.
 */
public class DockIconPreview extends FrameLayout {
    /**
     * Mode codes for showIconPreview; any value other than DRAWER, DESKTOP or FOLDER falls through
     * to the dock branch.
     */
    public static final int DRAWER = 0, DESKTOP = 1, FOLDER = 2, DOCK = 3;
    private final LinearLayout content;

    public DockIconPreview(Context context) {
        this(context, null);
    }

    public DockIconPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        // The row fills the frame and centres its children, so a row with fewer apps than columns
        // stays centred.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The row that holds the icons. */
    public LinearLayout getContent() {
        return content;
    }

    /** Rebuilds the row for a place: DRAWER, DESKTOP, FOLDER or DOCK. */
    public void showIconPreview(int mode) {
        AppLayoutActivity activity = (AppLayoutActivity) getContext();
        DeviceProfile p = activity.profile;
        // Dock icon count for DOCK, folder columns for FOLDER, and grid columns for both DRAWER
        // and DESKTOP.
        int count = mode == DOCK ? p.inv.numHotseatIcons : mode == FOLDER ? p.inv.numFolderColumns : p.inv.numColumns;
        int iconSize, textSize, textColor;
        Typeface font;
        boolean label = true, singleLine = true;
        if (mode == DRAWER) {
            iconSize = p.allAppsIconSizePx; textSize = p.allAppsIconTextSizePx;
            textColor = p.allAppsTextColor; font = p.getAllAppsTypeFace();
        } else if (mode == DESKTOP) {
            iconSize = p.iconSizePx; textSize = p.iconTextSizePx;
            textColor = p.iconTextColor; font = p.getDesktopTypeFace();
        } else if (mode == FOLDER) {
            iconSize = p.innerFolderIconSizePx; textSize = p.folderIconTextSizePx;
            textColor = p.folderIconTextColor; font = p.getFolderTypeFace();
            singleLine = p.folderIconTextSingleLine;
        } else {
            iconSize = p.hotseatIconSizePx; textSize = p.hotseatIconTextSizePx;
            textColor = p.hotseatTextColor; font = p.getHotseatTypeFace();
            // Only the dock can hide labels; without a label a cell shows just its icon.
            label = p.isHotseatShowLabel;
        }
        content.removeAllViews();
        UserHandleCompat user = UserHandleCompat.myUserHandle();
        List<LauncherActivityInfoCompat> apps = LauncherAppsCompat.getInstance(getContext()).getActivityList(null, user);
        // Stops at whichever is smaller: 4 dock icons and 20 apps give 4 cells, 5 columns and 3
        // apps give 3, and no apps leaves the row empty.
        for (int i = 0; i < Math.min(count, apps.size()); i++) {
            LauncherActivityInfoCompat app = apps.get(i);
            Bitmap icon = activity.iconCache.getIcon(new Intent().setComponent(app.getComponentName()), user);
            Drawable d = new BitmapDrawable(getResources(), icon);
            // Bounds must be set explicitly, because setCompoundDrawables draws at the drawable's
            // bounds rather than its intrinsic size.
            d.setBounds(0, 0, iconSize, iconSize);
            TextView cell = new TextView(getContext());
            // Only dock icons get a reflection, and only when the profile enables it.
            cell.setCompoundDrawables(null, mode == DOCK && p.isHotseatIconReflection
                    ? new ReflectionDrawable(d) : d, null, null);
            cell.setCompoundDrawablePadding(p.iconDrawablePaddingPx);
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(singleLine);
            // Folders may allow two lines of text; every other place keeps one line, ellipsized at
            // the end.
            cell.setMaxLines(singleLine ? 1 : 2);
            cell.setEllipsize(TextUtils.TruncateAt.END);
            if (label) {
                cell.setText(app.getLabel());
                cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                cell.setTextColor(textColor);
                cell.setTypeface(font);
            }
            // Zero width with weight 1 gives every cell an equal share of the row's width.
            content.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
