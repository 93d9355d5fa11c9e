/*
 * Provides one row of the shortcuts popup. applyInfo fills the row's icon and label from an
 * unbadged shortcut, and two variants then route clicks to a folder or to the launcher's extender.
 * Text, drag handle and background pill are coloured from a swatch by how dark it is.
 * initShortcutOption turns the row into a "more" entry that pages through the icon's stored
 * shortcuts. It moves a static ShortcutFilter window three at a time and either reopens the popup
 * or shows the action shortcuts when the window runs past the end. setIcon must be called first,
 * because the click handler does nothing without an icon.
 */
package com.java.launcher.shortcuts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.java.launcher.BubbleTextView;
import com.java.launcher.IconCache;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.compat.UserHandleCompat;
import com.java.launcher.dragndrop.DragOptions;
import com.java.launcher.folder.Folder;
import com.java.launcher.model.DeepShortcutsSwatch;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.ColorUtils;

import java.util.List;

public class DeepShortcutViewItem extends DeepShortcutView {
    private Folder folder;
    private BubbleTextView icon;
    /**
     * start and end are only read and written through the accessors below; the paging itself uses
     * ShortcutFilter's static fields.
     */
    private int start=0;
    private int end=0;

    public DeepShortcutViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DeepShortcutViewItem(Context context) {
        this(context,null,0);
    }
    public DeepShortcutViewItem(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Clicks on this row are handled by the folder.
     */
    void applyFolderShortcutInfo(Folder folder,DeepShortcutsContainer.UnbadgedShortcutInfo info,DeepShortcutsContainer container){
        applyInfo(container,info);
        mBubbleText.setOnClickListener(folder);

    }
    /**
     * Clicks go to the launcher's extender. The app shortcut is tagged under R.id.deep_shortcut
     * only when the info carries one.
     */
    public void applyShortcutAllAppsInfo(DeepShortcutsContainer.UnbadgedShortcutInfo info,DeepShortcutsContainer container){
        applyInfo(container,info);
        Launcher launcher = Launcher.getLauncher(getContext());
        mBubbleText.setOnClickListener(launcher.getHandler().getExtender());
        if (info.mAppShortcutInfo != null) {
            mBubbleText.setTag(R.id.deep_shortcut, info.mAppShortcutInfo);
        }
    }
    void applyInfo(DeepShortcutsContainer container,DeepShortcutsContainer.UnbadgedShortcutInfo info) {
        mInfo=info;
        IconCache cache = LauncherAppState.getInstance().getIconCache();
        mBubbleText.applyShortcutInfo(info,cache);
        mIconView.setImageDrawable(mBubbleText.getIcon());
        CharSequence longLabel = info.mDetail.getLongLabel();
        // Worked example: a width of 300 with total paddings of 40 and 40 leaves 220. A long label
        // measuring 250 then falls back to the short label. Before layout the width is 0, so the
        // short label is chosen.
        final int availableWidth = mBubbleText.getWidth() - mBubbleText.getTotalPaddingLeft() -
                mBubbleText.getTotalPaddingRight();
        boolean usingLongLabel = !TextUtils.isEmpty(longLabel) &&
                mBubbleText.getPaint().measureText(longLabel.toString()) <= availableWidth;
        mBubbleText.setText(usingLongLabel ? longLabel : info.mDetail.getShortLabel());
        // Touches on the text are sent to the container.
        mBubbleText.setOnTouchListener(container);
        mBubbleText.applyCompoundDrawables(null);
    }
    /**
     * The defaults are black text and a black drag handle. A dark background switches both to
     * white. The handle drawable is loaded only on Lollipop and later and is attached only to
     * non-option rows, and the background pill always uses the swatch background.
     */
    public void setDeepTextAndBackgroundColor(@NonNull DeepShortcutsSwatch color, boolean isOption) {
        if (mBubbleText != null) {
            int backgroundColor = color.getBackgroundColor();
            int textColor = Color.BLACK;
            Drawable icon = null;
            if (Utilities.ATLEAST_LOLLIPOP) {
                icon = ContextCompat.getDrawable(getContext(), R.drawable.deep_shortcuts_drag_handle_black);
            }
            if (ColorUtils.isColorDark(backgroundColor)) {
                textColor = Color.WHITE;
                if (Utilities.ATLEAST_LOLLIPOP) {
                    icon = ContextCompat.getDrawable(getContext(), R.drawable.deep_shortcuts_drag_handle_white);
                }
            }

            if (Utilities.ATLEAST_LOLLIPOP && !isOption) {
                mBubbleText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
            }

            mBubbleText.setTextColor(textColor);
            setBackground(mBgUtils.getBgPill(color.getBackgroundColor()));
        }
    }

    /**
     * Builds the "more" row. The icon variant follows profile.shortcutColor: light or dark get
     * their own drawable and any other value keeps the default.
     */
    public void initShortcutOption(UserHandleCompat user, int index) {
        final int title = R.string.more;
        int resource = R.drawable.ic_shortcut_more_vert;
        if (profile.shortcutColor == PrefUtils.SHORTCUT_LIGHT)
            resource = R.drawable.ic_shortcut_more_vert_light;
        else if (profile.shortcutColor == PrefUtils.SHORTCUT_DARK)
            resource = R.drawable.ic_shortcut_more_vert_dark;
        final ShortcutInfoCompat info = profile.getShortcutInfoCompat(PrefUtils.ACTION_SHORTCUT_OPT, title, resource, index, user);
        mIconView.setImageDrawable(info.getIcon());
        mIconView.setTag(PrefUtils.ACTION_SHORTCUT_OPT);
        mBubbleText.setText(info.getShortLabel());
        mBubbleText.setTextColor(profile.allAppsTextColor);
        mBubbleText.applyCompoundDrawables(null);
        mBubbleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no icon set, the click has no effect.
                if (icon != null) {
                    // The open popup is closed before the window moves, so showForIcon below can
                    // open a fresh one.
                    launcher.closeShortcutsContainer(false);
                    final DragOptions dragOptions  = new DragOptions();
                    // Pages advance three shortcuts at a time, the rows a page shows.
                    int step = 3;
                    // Worked example: START 0 becomes 3 with END 6, and the next click gives 6 and
                    // 9. These fields are static, so every row shares the same window, and they
                    // change before getStoredAppShortcuts is called.
                    ShortcutFilter.START += step;
                    ShortcutFilter.END = ShortcutFilter.START + step;
                    List<ShortcutInfoCompatApp> shortcuts = icon.getStoredAppShortcuts();
                    // Past the last shortcut the window starts over, and the actions show.
                    if (shortcuts.isEmpty()) {
                        ShortcutFilter.START=0;
                        ShortcutFilter.END=0;
                    }
                    if (!shortcuts.isEmpty()) {
                        // When shortcuts remain, they are added to the icon and the popup is
                        // rebuilt for it. A deferred-drag condition makes the icon visible again.
                        icon.addAllShortcuts(shortcuts);

                        final DeepShortcutsLayout layout = DeepShortcutsLayout.showForIcon(icon);
                        if (layout != null) {
                            dragOptions.deferDragCondition = layout.createDeferDragCondition(new Runnable() {
                                @Override
                                public void run() {
                                    icon.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                        ShortcutFilter.HAS_SHORTCUT = true;

                    } else {

                        // With nothing left, the action shortcuts are shown instead and
                        // HAS_SHORTCUT is cleared.
                        launcher.getHandler().getExtender().showAllAppsShortcut(dragOptions,icon);
                        ShortcutFilter.HAS_SHORTCUT = false;
                    }


                }
            }
        });

    }

    public void setIcon(BubbleTextView icon) {
        this.icon = icon;
    }


    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
