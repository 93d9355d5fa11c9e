package com.java.launcher.folder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.java.launcher.BubbleTextView;
import com.java.launcher.CellLayout;
import com.java.launcher.DeviceProfile;
import com.java.launcher.FolderInfo;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.ShortcutInfo;
import com.java.launcher.dragndrop.DragLayer;
import com.java.launcher.dragndrop.DragOptions;
import com.java.launcher.shortcuts.DeepShortcutsContainer;
import com.java.launcher.shortcuts.DeepShortcutsLayout;

import java.util.ArrayList;

/**
 * An open folder: its apps in pages of a grid and its name, shown in the drag layer over a scrim
 * next to its icon. Also the click listener of the folder icon's popup rows.
 */
public class Folder extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        FolderInfo.FolderListener {
    private static final int SCRIM_COLOR = 0x55000000;

    private final Launcher mLauncher;
    private final DeviceProfile profile;
    private FolderInfo mInfo;
    private FolderExtender mExtender;
    FolderIcon mFolderIcon;
    TextView mFolderName;
    FolderPagedView mContent;
    /** Set when the pages changed, so the reading order is rebuilt on next use. */
    boolean mItemsInvalidated = true;
    private final ArrayList<ShortcutInfo> mItemsInReadingOrder = new ArrayList<>();
    private View mScrim;
    private int mPosX, mPosY;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        profile = mLauncher.getDeviceProfile();
        setFocusableInTouchMode(true);
    }

    static Folder fromXml(Launcher launcher) {
        return (Folder) launcher.getLayoutInflater().inflate(R.layout.user_folder, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = findViewById(R.id.folder_content);
        mContent.setFolder(this);
        mFolderName = findViewById(R.id.folder_name);
        mFolderName.setTextColor(profile.folderIconTextColor);
        mFolderName.setTypeface(profile.getFolderTypeFace());
    }

    void bind(FolderInfo info) {
        mInfo = info;
        mFolderName.setText(info.title);
        info.addListener(this);
        onItemsChanged();
    }

    public FolderInfo getInfo() {
        return mInfo;
    }

    public FolderIcon getFolderIcon() {
        return mFolderIcon;
    }

    public FolderExtender getExtender() {
        if (mExtender == null) {
            mExtender = new FolderExtender(mLauncher, this);
        }
        return mExtender;
    }

    /**
     * A folder app's view: a BubbleTextView that starts the app on tap and shows its popup on
     * long press.
     */
    View createIcon(ShortcutInfo item) {
        BubbleTextView icon = (BubbleTextView) mLauncher.getLayoutInflater()
                .inflate(R.layout.folder_application, mContent, false);
        icon.applyFromShortcutInfo(item, mLauncher.getIconCache(), false);
        icon.getIcon().setBounds(0, 0, profile.innerFolderIconSizePx, profile.innerFolderIconSizePx);
        icon.applyCompoundDrawables(icon.getIcon());
        icon.setTag(item);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.folderIconTextSizePx);
        icon.setTextColor(profile.folderIconTextColor);
        icon.setTypeface(profile.getFolderTypeFace());
        icon.setSingleLine(profile.folderIconTextSingleLine);
        icon.setMaxLines(profile.folderIconTextSingleLine ? 1 : 2);
        icon.setOnClickListener(this);
        icon.setOnLongClickListener(this);
        return icon;
    }

    /** The apps as shown, page by page and row by row. */
    public ArrayList<ShortcutInfo> getItemsInReadingOrder() {
        if (mItemsInvalidated) {
            mItemsInReadingOrder.clear();
            for (int k = 0; k < mContent.getChildCount(); k++) {
                CellLayout page = mContent.getPageAt(k);
                for (int y = 0; y < page.getCountY(); y++) {
                    for (int x = 0; x < page.getCountX(); x++) {
                        View v = page.getChildAt(x, y);
                        if (v != null) {
                            mItemsInReadingOrder.add((ShortcutInfo) v.getTag());
                        }
                    }
                }
            }
            mItemsInvalidated = false;
        }
        return mItemsInReadingOrder;
    }

    /**
     * Shows the folder over a scrim that closes it when tapped, in the stored sort order.
     */
    public void open() {
        mLauncher.closeShortcutsContainer();
        DragLayer dragLayer = mLauncher.getDragLayer();
        mScrim = new View(getContext());
        mScrim.setBackgroundColor(SCRIM_COLOR);
        mScrim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        dragLayer.addView(mScrim, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        getExtender().setFolderBackground();
        getExtender().sortingApps();
        dragLayer.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        centerAboutIcon();
        setAlpha(0f);
        setScaleX(0.8f);
        setScaleY(0.8f);
        animate().alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime)).start();
        requestFocus();
    }

    /**
     * Takes the folder and its scrim out of the drag layer; it no longer is the popup's context.
     */
    public void close() {
        DragLayer dragLayer = mLauncher.getDragLayer();
        dragLayer.removeView(mScrim);
        dragLayer.removeView(this);
        mScrim = null;
        mLauncher.closeShortcutsContainer();
        mLauncher.getHandler().getExtender().setFolder(null);
    }

    /**
     * Centres the open folder on its icon, kept inside the area open folders may use.
     */
    public void centerAboutIcon() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int[] iconPos = new int[2], parentPos = new int[2];
        mFolderIcon.getLocationInWindow(iconPos);
        parent.getLocationInWindow(parentPos);
        int cx = iconPos[0] - parentPos[0] + mFolderIcon.getWidth() / 2;
        int cy = iconPos[1] - parentPos[1] + mFolderIcon.getPaddingTop() + profile.folderIconSizePx / 2;
        Rect bounds = profile.getAbsoluteOpenFolderBounds();
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        mPosX = Math.max(bounds.left, Math.min(cx - w / 2, bounds.right - w));
        mPosY = Math.max(bounds.top, Math.min(cy - h / 2, bounds.bottom - h));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        setTranslationX(mPosX - l);
        setTranslationY(mPosY - t);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                close();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Rows of the folder icon's popup go to the extender; app icons start their app.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.deep_shortcut) {
            getExtender().onClick(v);
        } else if (v.getTag() instanceof ShortcutInfo) {
            Intent intent = new Intent(((ShortcutInfo) v.getTag()).intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setSourceBounds(mLauncher.getViewBounds(v));
            try {
                mLauncher.startActivity(intent, mLauncher.getActivityLaunchOptions(v));
                close();
            } catch (ActivityNotFoundException | SecurityException e) {
                Toast.makeText(mLauncher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The actions popup of an app in this folder; with the finger still down, moving it drags the
     * app out of the folder, which then closes (see Launcher.onDragStart).
     */
    @Override
    public boolean onLongClick(View v) {
        DeepShortcutsContainer container = DeepShortcutsLayout.showForIcon(this, (BubbleTextView) v);
        if (!mLauncher.getDragLayer().isTouchActive() || mLauncher.getDragController().isDragging()) {
            return container != null;
        }
        DragOptions options = new DragOptions();
        if (container != null) {
            options.deferDragCondition = container.createDeferDragCondition(null);
        }
        // The desktop is the drag's source; its drop takes the app out of the folder.
        mLauncher.getWorkspace().beginDragShared(v, mLauncher.getWorkspace(), options);
        return true;
    }

    // FolderInfo calls onItemsChanged after each add or remove; that rebinds everything.
    @Override
    public void onAdd(ShortcutInfo item) {
    }

    @Override
    public void onRemove(ShortcutInfo item) {
    }

    @Override
    public void onTitleChanged(CharSequence title) {
        mFolderName.setText(title);
        mFolderIcon.mFolderName.setText(title);
        mFolderIcon.setContentDescription(title);
    }

    /**
     * Rebinds the pages and the icon preview after apps were added or removed.
     */
    @Override
    public void onItemsChanged() {
        mContent.bindItems(mInfo.contents);
        mItemsInvalidated = true;
        mFolderIcon.updateItemDrawingParams(false);
        centerAboutIcon();
    }
}
