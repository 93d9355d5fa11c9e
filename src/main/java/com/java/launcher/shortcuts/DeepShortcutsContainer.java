package com.java.launcher.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.java.launcher.BubbleTextView;
import com.java.launcher.DeviceProfile;
import com.java.launcher.ItemInfo;
import com.java.launcher.Launcher;
import com.java.launcher.LauncherAppState;
import com.java.launcher.LauncherSettings;
import com.java.launcher.R;
import com.java.launcher.ShortcutInfo;
import com.java.launcher.dragndrop.DragOptions;
import com.java.launcher.folder.Folder;
import com.java.launcher.folder.FolderIcon;
import com.java.launcher.model.DeepShortcutsSwatch;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.BackgroundUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The popup shown on a long-pressed icon: a column of rows above or below the icon with an arrow
 * pointing at it. It lives in the drag layer while open.
 */
public abstract class DeepShortcutsContainer extends LinearLayout implements View.OnTouchListener {
    protected final Launcher mLauncher;
    protected final DeviceProfile profile;
    protected final BackgroundUtils mBgUtils;
    protected final View.AccessibilityDelegate mAccessibilityDelegate = new View.AccessibilityDelegate();
    protected final DeepShortcutsContainerService service;
    protected View mArrow;
    protected boolean mIsAboveIcon;
    protected boolean mIsLeftAligned;

    private final int mStartDragThreshold;
    private View mDeferredDragIcon;
    // Position in the drag layer and full height (rows plus arrow) chosen by orient
    private int mPosX, mPosY, mTotalHeight;

    public DeepShortcutsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        mLauncher = Launcher.getLauncher(context);
        profile = mLauncher.getDeviceProfile();
        mBgUtils = profile.getBackgroundUtils();
        mStartDragThreshold = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        service = new DeepShortcutsContainerService(this);
    }

    public abstract View addArrowView(int horizontalOffset, int verticalOffset, int width, int height);

    public abstract void populateAllAppsAndShow(BubbleTextView originalIcon, List<String> ids);

    /**
     * Opens the popup for an icon: its app shortcuts when it has any, otherwise the launcher
     * actions. Returns null when a popup is already open or nothing can be shown.
     */
    public static DeepShortcutsContainer showForIcon(BubbleTextView icon) {
        Launcher launcher = Launcher.getLauncher(icon.getContext());
        // A long-press starts at the first page of the app shortcuts.
        ShortcutFilter.START = 0;
        ShortcutFilter.END = 0;
        icon.addAllShortcuts(icon.getStoredAppShortcuts());
        DeepShortcutsContainer container = DeepShortcutsLayout.showForIcon(icon);
        if (container == null && launcher.getOpenShortcutsContainer() == null) {
            launcher.getHandler().getExtender().showAllAppsShortcut(new DragOptions(), icon);
            container = launcher.getOpenShortcutsContainer();
        }
        return container;
    }

    /**
     * The actions popup for an icon inside an open folder; the folder becomes the click target's
     * context, so "remove" takes the app out of that folder.
     */
    public void populateAndShow(Folder folder, BubbleTextView icon, List<String> ids) {
        mLauncher.getHandler().getExtender().setFolder(folder);
        populateAllAppsAndShow(icon, ids);
    }

    /**
     * The app-shortcuts popup: up to three shortcuts, which start when tapped, and a "more" row
     * (id "1007") that pages on or opens the actions popup.
     */
    public void populateAndShow(BubbleTextView icon, List<ShortcutInfoCompatApp> shortcuts) {
        Resources res = getResources();
        int arrowWidth = res.getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_width);
        int arrowHeight = res.getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_height);
        int arrowHorizontalOffset = res.getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_horizontal_offset);
        int arrowVerticalOffset = res.getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_vertical_offset);
        int spacing = res.getDimensionPixelSize(R.dimen.deep_shortcuts_spacing);
        DeepShortcutsSwatch swatch = service.getSwatch(icon);

        List<ShortcutInfoCompat> list = ShortcutFilter.sortAndFilterShortcuts(
                new ArrayList<ShortcutInfoCompat>(shortcuts));
        if (list.size() == ShortcutFilter.MAX_SHORTCUTS) {
            list.remove(list.size() - 1);
        }
        int rows = list.size() + 1;
        LayoutInflater inflater = mLauncher.getLayoutInflater();
        for (int i = 0; i < rows; i++) {
            DeepShortcutViewItem row = (DeepShortcutViewItem) inflater.inflate(R.layout.deep_shortcut, this, false);
            if (i < rows - 1) {
                ((LayoutParams) row.getLayoutParams()).bottomMargin = spacing;
            }
            row.getBubbleText().setAccessibilityDelegate(mAccessibilityDelegate);
            row.setDeepTextAndBackgroundColor(swatch, true);
            row.setIconViewBackground(profile.shortcutColor == PrefUtils.SHORTCUT_DYNAMIC);
            addView(row);
        }
        setContentDescription(getContext().getString(R.string.shortcuts_menu_description,
                rows, icon.getContentDescription()));

        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        orientAboutIcon(icon, arrowHeight + arrowVerticalOffset);
        mArrow = addArrowView(arrowHorizontalOffset, arrowVerticalOffset, arrowWidth, arrowHeight);
        mArrow.setPivotX(arrowWidth / 2);
        mArrow.setPivotY(mIsAboveIcon ? 0 : arrowHeight);
        mBgUtils.setArrowColor((ShapeDrawable) mArrow.getBackground(), swatch.getBackgroundColor());

        // The first shortcut sits next to the icon and the "more" row farthest from it.
        if (mIsAboveIcon) {
            Collections.reverse(list);
        }
        int moreRow = mIsAboveIcon ? 0 : rows - 1;
        ItemInfo info = (ItemInfo) icon.getTag();
        for (int i = 0, next = 0; i < rows; i++) {
            DeepShortcutViewItem row = (DeepShortcutViewItem) getShortcutAt(i);
            if (i == moreRow) {
                row.setIcon(icon);
                row.initShortcutOption(info.user, i);
            } else {
                bindAppShortcut(row, list.get(next++));
            }
        }
        animateOpen();
        deferDrag(icon);
    }

    private void bindAppShortcut(DeepShortcutViewItem row, final ShortcutInfoCompat detail) {
        final UnbadgedShortcutInfo info = new UnbadgedShortcutInfo(detail, mLauncher);
        row.applyInfo(this, info);
        row.getBubbleText().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(info.intent);
                intent.setSourceBounds(mLauncher.getViewBounds(v));
                LauncherAppState.getInstance().getShortcutManager().startShortcut(detail.getPackage(),
                        detail.getId(), intent, mLauncher.getActivityLaunchOptions(v), detail.user);
                mLauncher.closeShortcutsContainer();
            }
        });
    }

    void orientAboutIcon(BubbleTextView icon, int arrowSpace) {
        Drawable d = icon.getIcon();
        orient(icon, icon.getPaddingTop() + (d != null ? d.getBounds().height() : icon.getHeight()),
                arrowSpace);
    }

    void orientAboutFolderIcon(FolderIcon icon, int arrowSpace) {
        orient(icon, icon.getPaddingTop() + profile.folderIconSizePx, arrowSpace);
    }

    /**
     * Places the measured popup above the icon when it fits below the top inset, else below it,
     * and left-aligned so the arrow meets the icon centre when it fits, else right-aligned.
     */
    private void orient(View icon, int iconHeight, int arrowSpace) {
        View parent = (View) getParent();
        int[] iconPos = new int[2], parentPos = new int[2];
        icon.getLocationInWindow(iconPos);
        parent.getLocationInWindow(parentPos);
        int iconX = iconPos[0] - parentPos[0], iconY = iconPos[1] - parentPos[1];
        Rect insets = mLauncher.getInsets();
        Resources res = getResources();
        int arrowCenter = res.getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_horizontal_offset)
                + res.getDimensionPixelSize(R.dimen.deep_shortcuts_arrow_width) / 2;
        int width = getMeasuredWidth();
        mTotalHeight = getMeasuredHeight() + arrowSpace;

        int iconCenter = iconX + icon.getWidth() / 2;
        int maxX = parent.getWidth() - insets.right - width;
        int x = iconCenter - arrowCenter;
        mIsLeftAligned = x <= maxX;
        if (!mIsLeftAligned) {
            x = iconCenter + arrowCenter - width;
        }
        mPosX = Math.max(insets.left, Math.min(x, maxX));

        int y = iconY - mTotalHeight;
        mIsAboveIcon = y >= insets.top;
        mPosY = mIsAboveIcon ? y : iconY + iconHeight;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setTranslationX(mPosX - l);
        setTranslationY(mPosY - t);
    }

    /**
     * Shows the popup growing out of its arrow.
     */
    void animateOpen() {
        LayoutParams lp = (LayoutParams) mArrow.getLayoutParams();
        setPivotX(mIsLeftAligned ? lp.leftMargin + lp.width / 2f
                : getMeasuredWidth() - lp.rightMargin - lp.width / 2f);
        setPivotY(mIsAboveIcon ? mTotalHeight : 0);
        setAlpha(0f);
        setScaleX(0.5f);
        setScaleY(0.5f);
        setVisibility(VISIBLE);
        animate().alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
    }

    /**
     * The icon whose drag waits on this popup (see createDeferDragCondition).
     */
    void deferDrag(View icon) {
        mDeferredDragIcon = icon;
    }

    /**
     * A drag of the icon starts only once the finger moved far enough; then the popup closes.
     * The callback runs when the drag starts.
     */
    public DragOptions.DeferDragCondition createDeferDragCondition(final Runnable onDragStart) {
        return new DragOptions.DeferDragCondition() {
            @Override
            public boolean shouldStartDeferredDrag(double distanceDragged) {
                return distanceDragged > mStartDragThreshold;
            }

            @Override
            public void onDeferredDragStart() {
                mLauncher.closeShortcutsContainer();
            }

            @Override
            public void onDropBeforeDeferredDrag() {
                if (mDeferredDragIcon != null) {
                    mDeferredDragIcon.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onDragStart() {
                if (onDragStart != null) {
                    onDragStart.run();
                }
            }
        };
    }

    /**
     * The row at the given index, not counting the arrow.
     */
    View getShortcutAt(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof DeepShortcutView && index-- == 0) {
                return child;
            }
        }
        return null;
    }

    /**
     * Rows get this as touch listener; it leaves their clicks to them.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        return false;
    }

    /**
     * A popup entry as an item: the tag of its row, with the entry's id as shortcutId, its label
     * and its icon drawn to a bitmap. mAppShortcutInfo is the app the actions apply to.
     */
    public static class UnbadgedShortcutInfo extends ShortcutInfo {
        public final ShortcutInfoCompat mDetail;
        public final ShortcutInfo mAppShortcutInfo;

        public UnbadgedShortcutInfo(ShortcutInfoCompat detail, Launcher launcher) {
            this(detail, null, launcher);
        }

        public UnbadgedShortcutInfo(ShortcutInfoCompat detail, ShortcutInfo appShortcut, Launcher launcher) {
            mDetail = detail;
            mAppShortcutInfo = appShortcut;
            shortcutId = detail.getId();
            title = detail.getShortLabel();
            user = detail.user;
            itemType = LauncherSettings.Favorites.ITEM_TYPE_DEEP_SHORTCUT;
            if (detail.isActiveShortcut()) {
                intent = detail.makeIntent(launcher);
            } else if (appShortcut != null) {
                intent = appShortcut.intent;
            }
            Drawable icon = detail.getIcon();
            if (icon != null) {
                int size = launcher.getDeviceProfile().iconSizePx;
                Rect bounds = new Rect(icon.getBounds());
                mIcon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                icon.setBounds(0, 0, size, size);
                icon.draw(new Canvas(mIcon));
                icon.setBounds(bounds);
            }
        }
    }

    /**
     * Binds an actions row on the UI thread, with the launcher's extender as click listener.
     */
    public static class UpdateAllAppsShortcutChild implements Runnable {
        private final int mIndex;
        private final UnbadgedShortcutInfo mInfo;
        private final DeepShortcutsContainer mContainer;

        public UpdateAllAppsShortcutChild(int index, UnbadgedShortcutInfo info, DeepShortcutsContainer container) {
            mIndex = index;
            mInfo = info;
            mContainer = container;
        }

        @Override
        public void run() {
            ((DeepShortcutViewItem) mContainer.getShortcutAt(mIndex)).applyShortcutAllAppsInfo(mInfo, mContainer);
        }
    }
}
