/*
 * Binds an icon-and-label view from item data and tells the popup which app shortcuts to list.
 * applyFromShortcutInfo reads the device profile and styles the item one way in the hotseat and
 * another way elsewhere, then sets the item as the view's tag. getStoredAppShortcuts later reads
 * that tag to find the app's component and user, looks up the stored shortcut ids in the launcher
 * provider and queries their full details. Binding clears any list given through addAllShortcuts,
 * so a rebound view falls back to the stored shortcuts.
 */
package com.java.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.shortcuts.DeepShortcutsContainer;
import com.java.launcher.shortcuts.ShortcutFilter;
import com.java.launcher.shortcuts.ShortcutInfoCompat;
import com.java.launcher.shortcuts.ShortcutInfoCompatApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An icon with its label below, for desktop, dock, folder and popup items. It keeps the app
 * shortcuts its popup shows.
 */
public class BubbleTextView extends TextView {
    private Drawable mIcon;
    private List<ShortcutInfoCompatApp> mShortcuts;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Binds a desktop, dock or folder item: icon (with its badge), label and the text style of
     * the item's container.
     */
    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache, boolean promiseStateChanged) {
        DeviceProfile profile = Launcher.getLauncher(getContext()).getDeviceProfile();
        boolean inHotseat = info.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT;
        FastBitmapDrawable icon = new FastBitmapDrawable(info.getIcon(iconCache));
        // setCount also runs when useBadge is set and the count is 0.
        if (info.useBadge || info.unreadCount > 0) {
            icon.setCount(info.unreadCount, profile);
        }
        // The resize value wins only when positive; a hotseatIconResizePx of 0 falls back to
        // hotseatIconSizePx.
        int size = inHotseat ? (profile.hotseatIconResizePx > 0 ? profile.hotseatIconResizePx
                : profile.hotseatIconSizePx) : profile.iconSizePx;
        // setCompoundDrawables draws with the bounds already on the drawable, so they must be set
        // before it is attached.
        icon.setBounds(0, 0, size, size);
        mIcon = icon;
        // Only hotseat items with reflection on are wrapped; mIcon keeps the unwrapped icon, so
        // getIcon never returns the reflection.
        setCompoundDrawables(null, inHotseat && profile.isHotseatIconReflection
                ? new ReflectionDrawable(icon) : icon, null, null);
        setCompoundDrawablePadding(profile.iconDrawablePaddingPx);
        if (inHotseat) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.hotseatIconTextSizePx);
            setTextColor(profile.hotseatTextColor);
            setTypeface(profile.getHotseatTypeFace());
            // With labels off, the hotseat label is cleared to null rather than keeping the text
            // of an earlier binding.
            setText(profile.isHotseatShowLabel ? info.title : null);
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx);
            setTextColor(profile.iconTextColor);
            setTypeface(profile.getDesktopTypeFace());
            setText(info.title);
        }
        setSingleLine(profile.iconTextSingleLine);
        setMaxLines(profile.iconTextSingleLine ? 1 : 2);
        setEllipsize(TextUtils.TruncateAt.END);
        if (profile.iconTextShadow) {
            // A dark shadow with radius 4 and offset 2 down; the else branch clears a shadow that
            // an earlier binding may have left on a reused view.
            setShadowLayer(4, 0, 2, 0x8A000000);
        } else {
            setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        }
        setContentDescription(info.title);
        setTag(info);
        // Drops shortcuts set for a previous item so getShortcuts reads the stored ones for this
        // item.
        mShortcuts = null;
    }

    /** Binds a popup row: its entry as tag, its label and its icon. */
    public void applyShortcutInfo(DeepShortcutsContainer.UnbadgedShortcutInfo info, IconCache iconCache) {
        FastBitmapDrawable icon = new FastBitmapDrawable(info.getIcon(iconCache));
        // Popup rows always use the desktop icon size with no badge, and they keep whatever text
        // style the view already has.
        int size = Launcher.getLauncher(getContext()).getDeviceProfile().iconSizePx;
        icon.setBounds(0, 0, size, size);
        mIcon = icon;
        setText(info.title);
        setContentDescription(info.title);
        setTag(info);
    }

    /** The icon drawn above the label. */
    public Drawable getIcon() {
        return mIcon;
    }

    public void applyCompoundDrawables(Drawable icon) {
        setCompoundDrawables(null, icon, null, null);
    }

    /** The app shortcuts the popup shows: those set last, else the app's stored ones. */
    public List<ShortcutInfoCompatApp> getShortcuts() {
        // Only null falls back; an empty list passed to addAllShortcuts is returned as is.
        return mShortcuts != null ? mShortcuts : getStoredAppShortcuts();
    }

    public void addAllShortcuts(List<ShortcutInfoCompatApp> shortcuts) {
        // Copied, so later changes to the caller's list leave this view unchanged.
        mShortcuts = new ArrayList<>(shortcuts);
    }

    /**
     * The stored app shortcuts of this icon's app, from the "more" window start
     * (ShortcutFilter.START) on; empty for items that are no app.
     */
    public List<ShortcutInfoCompatApp> getStoredAppShortcuts() {
        List<ShortcutInfoCompatApp> result = new ArrayList<>();
        Object tag = getTag();
        ComponentName cn = tag instanceof AppInfo ? ((AppInfo) tag).componentName
                : tag instanceof ShortcutInfo ? ((ShortcutInfo) tag).getTargetComponent() : null;
        // Popup rows and items without a target component yield an empty list.
        if (cn == null || tag instanceof DeepShortcutsContainer.UnbadgedShortcutInfo) {
            return result;
        }
        UserHandleCompat user = ((ItemInfo) tag).user;
        LauncherAppState app = LauncherAppState.getInstance();
        HashMap<String, String> stored = LauncherAppState.getLauncherProvider().getAppShortcuts(
                cn.getPackageName(), UserHandleCompat.getUserSerial(getContext(), user));
        if (stored == null || stored.isEmpty()) {
            return result;
        }
        List<ShortcutInfoCompat> all = app.getShortcutManager().queryForFullDetails(
                cn.getPackageName(), new ArrayList<>(stored.keySet()), user);
        // Math.min keeps the start index within the list; with 3 results and a START of 4, i
        // starts at 3 and nothing is added. Entries that are not ShortcutInfoCompatApp are
        // skipped.
        for (int i = Math.min(ShortcutFilter.START, all.size()); i < all.size(); i++) {
            if (all.get(i) instanceof ShortcutInfoCompatApp) {
                result.add((ShortcutInfoCompatApp) all.get(i));
            }
        }
        return result;
    }
}
