/*
 * Holds the data of one popup entry and turns it into a launch intent. Entries come either from
 * the platform ShortcutInfo constructor, which copies its values once and marks the entry active,
 * or from the empty constructor filled in through the setters. makeIntent always adds the shortcut
 * id, and adds the package and the flattened activity only when they are known.
 * ShortcutInfoCompatApp overrides makeIntent and getIcon, and the protected mIcon lets it cache an
 * icon it builds lazily.
 */
package com.java.launcher.shortcuts;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.java.launcher.compat.UserHandleCompat;

/**
 * One popup entry: an app shortcut read from the platform, or a launcher action built with the
 * setters (id "1001".."1007", label, icon and rank, the rank being its sort priority).
 */
public class ShortcutInfoCompat {
    /**
     * These are package-private so ShortcutInfoCompatApp writes the same extra keys into its own
     * intents.
     */
    static final String EXTRA_SHORTCUT_ID = "shortcut_id";
    static final String EXTRA_APP_ACTIVITY = "appActivity";

    private ShortcutInfo mShortcutInfo;
    private String mId;
    private String mPackage;
    private CharSequence mShortLabel;
    private CharSequence mLongLabel;
    private int mRank;
    /**
     * It defaults to true so that entries built with the setters pass the enabled check in
     * ShortcutFilter.sortAndFilterShortcuts unless setEnabled(false) is called.
     */
    private boolean mEnabled = true;
    private boolean mActive;
    private boolean mDynamic;
    private ComponentName mActivity;
    protected Drawable mIcon;
    public UserHandleCompat user;

    public ShortcutInfoCompat() {
    }

    /**
     * This only runs on API 25 and later, where ShortcutInfo exists. Values are read once, so
     * later changes on the ShortcutInfo show up only through getShortcutInfo.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public ShortcutInfoCompat(ShortcutInfo shortcutInfo) {
        mShortcutInfo = shortcutInfo;
        mId = shortcutInfo.getId();
        mPackage = shortcutInfo.getPackage();
        mShortLabel = shortcutInfo.getShortLabel();
        mLongLabel = shortcutInfo.getLongLabel();
        mRank = shortcutInfo.getRank();
        mEnabled = shortcutInfo.isEnabled();
        mDynamic = shortcutInfo.isDynamic();
        mActivity = shortcutInfo.getActivity();
        mActive = true;
        user = UserHandleCompat.fromUser(shortcutInfo.getUserHandle());
    }

    /**
     * The intent stored for this shortcut: it names the package and carries the shortcut id and
     * the owning activity, which DeepShortcutManager relaunches when the platform call fails.
     */
    public Intent makeIntent(Context context) {
        // If no id was set, the extra is stored with a null value.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                .putExtra(EXTRA_SHORTCUT_ID, mId);
        // When the package is null the intent is not tied to any package.
        if (mPackage != null) {
            intent.setPackage(mPackage);
        }
        if (mActivity != null) {
            // flattenToString gives the "package/class" form, e.g.
            // com.example.app/com.example.app.Main.
            intent.putExtra(EXTRA_APP_ACTIVITY, mActivity.flattenToString());
        }
        return intent;
    }

    /**
     * This is null for entries built with the empty constructor.
     */
    public ShortcutInfo getShortcutInfo() {
        return mShortcutInfo;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getPackage() {
        return mPackage;
    }

    void setPackage(String packageName) {
        mPackage = packageName;
    }

    public CharSequence getShortLabel() {
        return mShortLabel;
    }

    public void setShortLabel(String label) {
        mShortLabel = label;
    }

    public CharSequence getLongLabel() {
        return mLongLabel;
    }

    public void setLongLabel(String label) {
        mLongLabel = label;
    }

    public int getRank() {
        return mRank;
    }

    /**
     * Rank is compared in ascending order by ShortcutFilter, so a lower rank is placed earlier in
     * the popup.
     */
    public void setRank(int rank) {
        mRank = rank;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** Whether the shortcut is one the app runs itself rather than a launcher action. */
    public boolean isActiveShortcut() {
        return mActive;
    }

    public void setActiveShortcut(boolean active) {
        mActive = active;
    }

    public boolean isDynamic() {
        return mDynamic;
    }

    void setDynamic(boolean dynamic) {
        mDynamic = dynamic;
    }

    /**
     * Entries made by the platform constructor return null here until setIcon is called, because
     * that constructor never sets mIcon.
     */
    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public void setUser(UserHandleCompat user) {
        this.user = user;
    }
}
