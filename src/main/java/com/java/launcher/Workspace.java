/*
 * Keeps the desktop pages as CellLayout children. mWorkspaceScreens maps a screen id to its page,
 * and mScreenOrder lists the ids in child order; both are changed together on insert and removal.
 * As a drop target, it looks under the pointer for the dock or the page being moved to, turns
 * pages near the side edges, outlines the free cell it finds and, on drop, either merges into a
 * folder or places the item and writes it to the database. findDropCell writes its result into the
 * shared mTargetCell, which onDrop and onDragOver read straight after the call. screenScrolled
 * moves and fades the search bar, transforms each page's items for the chosen effect and sets the
 * wallpaper offset.
 */
package com.java.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.java.launcher.dragndrop.DragLayer;
import com.java.launcher.dragndrop.DragOptions;
import com.java.launcher.extender.WorkspaceExtender;
import com.java.launcher.folder.FolderIcon;
import com.java.launcher.util.BackgroundUtils;
import com.java.launcher.userevent.nano.nano.LauncherLogProto;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The desktop: CellLayout pages keyed by screen id, in the order of the workspaceScreens table.
 * It is also the drop target for the desktop and the dock, and the drag source of their items.
 * Pages move with the desktop scroll effect chosen in the settings.
 */
public class Workspace extends PagedView implements DropTarget, DragSource {
    /**
     * Minimum time in milliseconds between edge page turns, so holding a drag at an edge turns
     * about one page every 0.7 s.
     */
    private static final int PAGE_SWITCH_DELAY = 700;

    private final Launcher mLauncher;
    private final DeviceProfile profile;
    private final WorkspaceExtender mExtender;
    /**
     * Kept in step with mScreenOrder: both are updated in insertNewWorkspaceScreen,
     * removeAllWorkspaceScreens and removeExtraEmptyScreen.
     */
    private final HashMap<Long, CellLayout> mWorkspaceScreens = new HashMap<>();
    /**
     * Screen ids in child order. Pages are appended with addView as their ids are appended here,
     * so index i is child i.
     */
    private final ArrayList<Long> mScreenOrder = new ArrayList<>();
    /**
     * Output of findDropCell as column and row. Each call overwrites it, so it is read right after
     * the call.
     */
    private final int[] mTargetCell = new int[2];
    private final Rect mTmpRect = new Rect();
    /**
     * The layout last outlined, kept so the outline can be hidden when the pointer moves to
     * another layout or leaves.
     */
    private CellLayout mDragTargetLayout;
    /**
     * Matched against the case labels in applyEffect; "none" and any unknown value leave pages
     * untransformed.
     */
    private String mTransitionEffect = "none";
    /**
     * Null when the search bar is disabled, in which case screenScrolled leaves it alone.
     */
    private View mQsbView;
    private boolean mIsSwitchingState;
    /**
     * Uptime of the last edge page turn, compared against PAGE_SWITCH_DELAY.
     */
    private long mLastPageSwitch;

    /** Visits items; returning true stops the walk. */
    public interface ItemOperator {
        boolean evaluate(ItemInfo info, View v);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        profile = mLauncher.getDeviceProfile();
        mExtender = new WorkspaceExtender(mLauncher, this);
    }

    public WorkspaceExtender getExtender() {
        return mExtender;
    }

    public ArrayList<Long> getScreenOrder() {
        return mScreenOrder;
    }

    public CellLayout getScreenWithId(long screenId) {
        return mWorkspaceScreens.get(screenId);
    }

    /**
     * Searches by identity and returns -1 for a layout that is not a page, such as the dock's.
     */
    public long getIdForScreen(CellLayout layout) {
        for (Long id : mWorkspaceScreens.keySet()) {
            if (mWorkspaceScreens.get(id) == layout) {
                return id;
            }
        }
        return -1;
    }

    /** Adds an empty page for the screen id at the end. */
    public CellLayout insertNewWorkspaceScreen(long screenId) {
        CellLayout page = new CellLayout(mLauncher);
        page.setOnLongClickListener(mLauncher);
        // Every page gets the same grid from the invariant profile.
        page.setGridSize(profile.inv.numColumns, profile.inv.numRows);
        mWorkspaceScreens.put(screenId, page);
        mScreenOrder.add(screenId);
        // Appended last, which keeps the child index equal to the id's position in mScreenOrder.
        addView(page);
        return page;
    }

    public void removeAllWorkspaceScreens() {
        removeAllViews();
        mWorkspaceScreens.clear();
        mScreenOrder.clear();
    }

    /** A new screen id, one above the largest in use. */
    public long getNewScreenId() {
        // Starts at -1 so that with no pages the first id is 0. Ids [0, 3, 1] give 4, and gaps
        // left by removed pages are not reused.
        long max = -1;
        for (Long id : mScreenOrder) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    /** Adds an empty page at the end while dragging, unless the last page is empty already. */
    public void addExtraEmptyScreenOnDrag() {
        int count = getChildCount();
        // Adds a page only when none exist or the last one holds items, so repeated drags do not
        // stack empty pages.
        if (count == 0 || ((CellLayout) getChildAt(count - 1)).getShortcutsAndWidgets().getChildCount() > 0) {
            insertNewWorkspaceScreen(getNewScreenId());
        }
    }

    /**
     * Removes empty pages after the first one (all of them when stripEmptyScreens, else only the
     * last) and stores the new page order.
     */
    public void removeExtraEmptyScreen(boolean animate, boolean stripEmptyScreens) {
        boolean changed = false;
        // Walks from the last page down and stops before index 0, so the first page is never
        // removed. Without stripEmptyScreens it stops at the first page with items, or after
        // removing one empty page. With stripEmptyScreens it removes every empty page after the
        // first.
        for (int i = getChildCount() - 1; i > 0; i--) {
            CellLayout page = (CellLayout) getChildAt(i);
            if (page.getShortcutsAndWidgets().getChildCount() > 0) {
                if (!stripEmptyScreens) {
                    break;
                }
                continue;
            }
            long id = getIdForScreen(page);
            mWorkspaceScreens.remove(id);
            // id is a long, which cannot narrow to int, so this calls remove(Object) and removes
            // by value rather than by index.
            mScreenOrder.remove(id);
            removeView(page);
            changed = true;
            if (!stripEmptyScreens) {
                break;
            }
        }
        if (changed) {
            // If the current page was among those removed, it moves to the new last page.
            if (getCurrentPage() >= getChildCount()) {
                if (animate) {
                    snapToPage(getChildCount() - 1);
                } else {
                    setCurrentPage(getChildCount() - 1);
                }
            }
            LauncherModel.updateWorkspaceScreenOrder(mLauncher, mScreenOrder);
        }
    }

    /** Places an item view on a desktop page or in the dock (screenId = dock position). */
    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX, int spanY) {
        CellLayout layout;
        // In the dock, screenId is the item's position, turned here into cell x and y; the x and y
        // passed in are replaced.
        if (container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
            Hotseat hotseat = mLauncher.getHotseat();
            layout = hotseat.getContent();
            x = hotseat.getCellXFromOrder((int) screenId);
            y = hotseat.getCellYFromOrder((int) screenId);
        } else {
            layout = getScreenWithId(screenId);
            // An unknown screen id gets a new page, appended at the end.
            if (layout == null) {
                layout = insertNewWorkspaceScreen(screenId);
            }
        }
        // Only BubbleTextView items get the click listener; every item gets the long-click
        // listener.
        if (child instanceof BubbleTextView) {
            child.setOnClickListener(mLauncher);
        }
        child.setOnLongClickListener(mLauncher);
        layout.addViewToCellLayout(child, -1, child.getId(), new CellLayout.LayoutParams(x, y, spanX, spanY), true);
    }

    /** The id the embedded search-bar row of the first page carries. */
    public int getEmbeddedQsbId() {
        return R.id.workspace_blocker;
    }

    /** Makes the search bar follow the first page: it moves and fades as the page scrolls away. */
    public void initQsbAlphaController() {
        mQsbView = profile.enabledSearchBar ? mLauncher.getQsbContainer() : null;
        // Applies the current scroll at once, so the bar's position and alpha are correct before
        // the next scroll.
        screenScrolled(getScrollX());
    }

    public static Drawable getTextViewIcon(TextView tv) {
        // getCompoundDrawables orders its result left, top, right, bottom, so index 1 is the icon
        // drawn above the text.
        return tv.getCompoundDrawables()[1];
    }

    /** Every item container: those of the pages, then the dock's. */
    public ArrayList<ShortcutAndWidgetContainer> getAllShortcutAndWidgetContainers() {
        ArrayList<ShortcutAndWidgetContainer> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            list.add(((CellLayout) getChildAt(i)).getShortcutsAndWidgets());
        }
        // The dock's container comes last, after all pages.
        if (mLauncher.getHotseat() != null) {
            list.add(mLauncher.getHotseat().getContent().getShortcutsAndWidgets());
        }
        return list;
    }

    /** Visits every desktop and dock item, and with recurse the items inside folders. */
    public void mapOverItems(boolean recurse, ItemOperator op) {
        for (ShortcutAndWidgetContainer container : getAllShortcutAndWidgetContainers()) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                // Children whose tag is not an ItemInfo are skipped.
                if (!(child.getTag() instanceof ItemInfo)) {
                    continue;
                }
                ItemInfo info = (ItemInfo) child.getTag();
                if (op.evaluate(info, child)) {
                    return;
                }
                if (recurse && info instanceof FolderInfo) {
                    // Walks over a copy, so op may change the folder's contents. Folder items are
                    // passed with a null view.
                    for (ShortcutInfo item : new ArrayList<>(((FolderInfo) info).contents)) {
                        if (op.evaluate(item, null)) {
                            return;
                        }
                    }
                }
            }
        }
    }

    public void showPageIndicatorAtCurrentScroll() {
        if (mPageIndicator != null) {
            mPageIndicator.setAlpha(1f);
            // The indicator's range ends at the scroll of the last page, or of page 0 when there
            // are none.
            mPageIndicator.setScroll(getScrollX(), getScrollForPage(Math.max(0, getChildCount() - 1)));
        }
    }

    public boolean isSwitchingState() {
        return mIsSwitchingState;
    }

    void setSwitchingState(boolean switching) {
        mIsSwitchingState = switching;
    }

    /** Starts dragging an item view of the desktop, dock, a folder or the drawer. */
    public void beginDragShared(View child, DragSource source, DragOptions options) {
        // Bitmap.createBitmap rejects zero sizes, so a view not yet laid out still yields a 1x1
        // bitmap.
        Bitmap b = Bitmap.createBitmap(Math.max(1, child.getWidth()), Math.max(1, child.getHeight()),
                Bitmap.Config.ARGB_8888);
        child.draw(new Canvas(b));
        int[] loc = new int[2];
        // The drag starts from the view's own position in the drag layer.
        mLauncher.getDragLayer().getLocationInDragLayer(child, loc);
        mLauncher.getDragController().startDrag(b, loc[0], loc[1], source, (ItemInfo) child.getTag(),
                child, options);
    }

    /** With the desktop shadow setting on, each page draws a soft shadow of its items behind them. */
    public void setItemsShadow() {
        for (int i = 0; i < getChildCount(); i++) {
            final View items = ((CellLayout) getChildAt(i)).getShortcutsAndWidgets();
            // Cleared first, so turning the setting off removes a shadow drawn earlier.
            items.setBackground(null);
            if (profile.isDesktopShowBackgroundShadow) {
                // Posted rather than run now, so it runs later on the UI thread, after the current
                // pass.
                items.post(new Runnable() {
                    @Override
                    public void run() {
                        BackgroundUtils.setIconShadow(getContext(), items, null, null);
                    }
                });
            }
        }
    }

    public void setTransitionEffect(String effect) {
        // Null becomes "none", which matches no effect.
        mTransitionEffect = effect == null ? "none" : effect;
        screenScrolled(getScrollX());
    }

    @Override
    protected void screenScrolled(int scrollX) {
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0; returning here avoids dividing by zero.
        if (pageWidth <= 0) {
            return;
        }
        if (mQsbView != null) {
            // Progress goes from 0 on the first page to 1 one page away. With a width of 1000 and
            // scrollX 250, the bar shifts 250 px left and its alpha is 0.75.
            float progress = Math.min(1f, Math.max(0f, (float) scrollX / pageWidth));
            mQsbView.setTranslationX(-scrollX);
            mQsbView.setAlpha(1f - progress);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = ((CellLayout) getChildAt(i)).getShortcutsAndWidgets();
            // A page's offset from the view, clamped to -1..1. With pages 1000 wide and scrollX
            // 1500, page 2 (scroll 2000) gets -0.5 and page 1 gets 0.5; negative means the page
            // lies to the right.
            float o = Math.max(-1f, Math.min(1f, (float) (scrollX - getScrollForPage(i)) / pageWidth));
            applyEffect(page, o, pageWidth);
        }
        // The x offset is scrollX divided by the last page's scroll, clamped to 0..1, and y stays
        // centred. At least two pages are required, because with one the divisor is 0.
        if (profile.isScrollingWallpaper && getWindowToken() != null && getChildCount() > 1) {
            try {
                WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(),
                        Math.max(0f, Math.min(1f, (float) scrollX / getScrollForPage(getChildCount() - 1))), 0.5f);
            } catch (LinkageError e) {
                // Test devices without a wallpaper service cannot load WallpaperManager.
            }
        }
    }

    /** Transforms one page for the scroll effect; o is the page's offset, -1..1, 0 at rest. */
    private void applyEffect(View v, float o, int w) {
        float a = Math.abs(o);
        int h = v.getHeight();
        // Every property is reset first, so switching effects leaves no transform from the
        // previous one.
        v.setPivotX(w / 2f);
        v.setPivotY(h / 2f);
        v.setRotation(0);
        v.setRotationY(0);
        v.setScaleX(1);
        v.setScaleY(1);
        v.setTranslationX(0);
        v.setTranslationY(0);
        v.setAlpha(1);
        switch (mTransitionEffect) {
            case "zoom_in":
                // Up to 30% larger at |o| = 1; at 0.5 the scale is 1.15.
                v.setScaleX(1 + 0.3f * a);
                v.setScaleY(1 + 0.3f * a);
                break;
            case "zoom_out":
            case "overview":
                v.setScaleX(1 - 0.3f * a);
                v.setScaleY(1 - 0.3f * a);
                break;
            case "cube_in":
                // Pivots on the edge next to the current page: the left edge for a page to the
                // right (o < 0) and the right edge otherwise.
                v.setPivotX(o < 0 ? 0 : w);
                v.setRotationY(90 * o);
                break;
            case "cube_out":
                v.setPivotX(o < 0 ? 0 : w);
                v.setRotationY(-90 * o);
                break;
            case "rotate_up":
                v.setPivotY(h);
                v.setRotation(-20 * o);
                break;
            case "rotate_down":
                v.setPivotY(0);
                v.setRotation(20 * o);
                break;
            case "stack":
            case "stack_top":
            case "stack_bottom":
                // Only pages to the right move. Translating by o * w cancels the scroll, so the
                // page stays under the current one while it shrinks and fades; at o = -0.5 it is
                // shifted left by w/2, scaled to 0.9 and at alpha 0.5.
                if (o < 0) {
                    v.setTranslationX(o * w);
                    v.setScaleX(1 - 0.2f * a);
                    v.setScaleY(1 - 0.2f * a);
                    v.setAlpha(1 - a);
                    if (!mTransitionEffect.equals("stack")) {
                        // stack_top also lifts the page and stack_bottom lowers it, by up to half
                        // its height.
                        v.setTranslationY((mTransitionEffect.equals("stack_top") ? -a : a) * h / 2);
                    }
                }
                break;
            case "accordion":
                // Squeezes the page toward the edge it shares with the current page, down to zero
                // width at |o| = 1.
                v.setPivotX(o < 0 ? 0 : w);
                v.setScaleX(1 - a);
                break;
            case "flip":
                v.setTranslationX(o * w);
                v.setRotationY(-180 * o);
                // Held in place like stack and turned about the y axis. It is hidden from |o| =
                // 0.5, where the turn reaches 90 degrees and would start to show the page's back.
                v.setAlpha(a < 0.5f ? 1 : 0);
                break;
            case "carousel":
                v.setRotationY(-60 * o);
                v.setScaleX(1 - 0.2f * a);
                v.setScaleY(1 - 0.2f * a);
                break;
            case "cross":
                v.setTranslationX(o * w);
                v.setRotationY(-45 * o);
                v.setAlpha(1 - a);
                break;
            case "spin_bottom":
                // The pivot sits half a page below the bottom, so pages swing along a wide arc.
                v.setPivotY(h * 1.5f);
                v.setRotation(-90 * o);
                break;
            case "spin_center":
                v.setRotation(180 * o);
                v.setAlpha(1 - a);
                break;
            case "fade":
                v.setAlpha(1 - a);
                break;
        }
    }

    @Override
    protected void onPageBeginMoving() {
        // Paired with onPageEndMoving: the extender's layer is enabled while a page moves and
        // disabled when it stops.
        mLauncher.getExtender().enabledLayer();
    }

    @Override
    protected void onPageEndMoving() {
        mLauncher.getExtender().disabledLayer();
    }

    // Drop target: the desktop pages and the dock.

    /** The layout under a drag-layer point: the dock or the current page. */
    private CellLayout getLayoutUnder(int x, int y) {
        Hotseat hotseat = mLauncher.getHotseat();
        // Points inside the dock's rectangle, in drag-layer coordinates, go to the dock. Any other
        // point goes to the page being moved to, as given by getNextPage.
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(hotseat, mTmpRect);
        if (mTmpRect.contains(x, y)) {
            return hotseat.getContent();
        }
        return (CellLayout) getChildAt(getNextPage());
    }

    /** The cell under the point in layout, nearest free area for the item's span when taken. */
    private boolean findDropCell(CellLayout layout, DragObject d) {
        ItemInfo info = (ItemInfo) d.dragInfo;
        // The span is clamped to the grid, so a wide item can still be placed in a layout with
        // fewer cells.
        int spanX = Math.min(info.spanX, layout.getCountX());
        int spanY = Math.min(info.spanY, layout.getCountY());
        int[] loc = new int[2];
        mLauncher.getDragLayer().getLocationInDragLayer(layout, loc);
        // The cell under the point. The clamp on the next lines keeps the span inside the grid, so
        // with 4 columns, span 2 and cell 3 the search starts at column 2.
        layout.pointToCellExact(d.x - loc[0], d.y - loc[1], mTargetCell);
        // The dragged item's own cells count as free.
        boolean own = d.originalView != null && d.originalView.getParent() == layout.getShortcutsAndWidgets();
        // The item's own cells are unmarked only during the search and marked again afterwards, so
        // a small move may overlap its old place.
        if (own) {
            layout.markCellsForView(d.originalView, false);
        }
        boolean found = layout.findNearestVacantArea(Math.min(mTargetCell[0], layout.getCountX() - spanX),
                Math.min(mTargetCell[1], layout.getCountY() - spanY), spanX, spanY, mTargetCell);
        if (own) {
            layout.markCellsForView(d.originalView, true);
        }
        return found;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        CellLayout layout = getLayoutUnder(d.x, d.y);
        // A drop is accepted when an icon under the point can take the item or a free area exists.
        return layout != null && d.dragInfo instanceof ItemInfo
                && (iconUnder(layout, d) != null || findDropCell(layout, d));
    }

    /** The app or folder icon under the drop point that the dragged app can join, or null. */
    private View iconUnder(CellLayout layout, DragObject d) {
        int[] loc = new int[2];
        int[] cell = new int[2];
        mLauncher.getDragLayer().getLocationInDragLayer(layout, loc);
        layout.pointToCellExact(d.x - loc[0], d.y - loc[1], cell);
        View target = layout.getChildAt(cell[0], cell[1]);
        // Only apps and shortcuts can join another icon. The target must be a folder or a
        // shortcut-tagged view, and it cannot be the dragged view itself.
        if (target == null || target == d.originalView
                || !(d.dragInfo instanceof AppInfo || d.dragInfo instanceof ShortcutInfo)
                || !(target instanceof FolderIcon || target.getTag() instanceof ShortcutInfo)) {
            return null;
        }
        return target;
    }

    @Override
    public void onDrop(DragObject d) {
        if (d.dragSource != this) {
            // A drop from the drawer ends the drag mode here (the drawer leaves it to us).
            mLauncher.exitSpringLoadedDragModeDelayed(true, 0, null);
        }
        CellLayout layout = getLayoutUnder(d.x, d.y);
        // Merging is tried first; when it happens, no cell placement follows.
        if (layout != null && dropOntoIcon(layout, d)) {
            return;
        }
        // With no free area the drop ends with nothing placed.
        if (layout == null || !findDropCell(layout, d)) {
            return;
        }
        boolean toHotseat = layout == mLauncher.getHotseat().getContent();
        long container = toHotseat ? LauncherSettings.Favorites.CONTAINER_HOTSEAT
                : LauncherSettings.Favorites.CONTAINER_DESKTOP;
        // For the dock, screenId holds the position derived from the cell; for a page, it holds
        // the page's id.
        long screenId = toHotseat ? mLauncher.getHotseat().getOrderInHotseat(mTargetCell[0], mTargetCell[1])
                : getIdForScreen(layout);
        ItemInfo info = (ItemInfo) d.dragInfo;
        View view;
        if (info instanceof AppInfo) {
            // A drawer app becomes a new ShortcutInfo with a new view; nothing is taken from the
            // drawer.
            info = ((AppInfo) info).makeShortcut();
            view = mLauncher.createShortcut((ShortcutInfo) info);
        } else {
            view = d.originalView;
            if (info.container > 0 && info instanceof ShortcutInfo) {
                // Dragged out of a folder: the folder lets go of it and it gets a desktop icon.
                mLauncher.removeItem(view, info, false);
                view = mLauncher.createShortcut((ShortcutInfo) info);
            } else if (view.getParent() != null && view.getParent().getParent() instanceof CellLayout) {
                ((CellLayout) view.getParent().getParent()).removeView(view);
            }
        }
        // The info is updated before addInScreen and the database write, which both use the new
        // place.
        info.container = container;
        info.screenId = screenId;
        info.cellX = mTargetCell[0];
        info.cellY = mTargetCell[1];
        // The icon and label are bound again for the item's new container.
        if (view instanceof BubbleTextView && info instanceof ShortcutInfo) {
            ((BubbleTextView) view).applyFromShortcutInfo((ShortcutInfo) info, mLauncher.getIconCache(), false);
        }
        addInScreen(view, container, screenId, mTargetCell[0], mTargetCell[1], info.spanX, info.spanY);
        // The placed view is made visible whichever way it was obtained.
        view.setVisibility(VISIBLE);
        LauncherModel.addOrMoveItemInDatabase(mLauncher, info, container, screenId, mTargetCell[0], mTargetCell[1]);
        // Only desktop drops save the screen order, since a drop on a page may have created that
        // page.
        if (!toHotseat) {
            LauncherModel.updateWorkspaceScreenOrder(mLauncher, mScreenOrder);
        }
    }

    /**
     * An app dropped onto another app's icon makes a folder of the two in that icon's cell; dropped
     * onto a folder, it joins the folder. Both are stored in favorites at once.
     */
    private boolean dropOntoIcon(CellLayout layout, DragObject d) {
        View target = iconUnder(layout, d);
        if (target == null) {
            return false;
        }
        ShortcutInfo item;
        if (d.dragInfo instanceof AppInfo) {
            item = ((AppInfo) d.dragInfo).makeShortcut();
        } else {
            item = (ShortcutInfo) d.dragInfo;
            // The item is taken out of its folder, or detached from its old layout, as in onDrop.
            if (item.container > 0) {
                mLauncher.removeItem(d.originalView, item, false);
            } else if (d.originalView.getParent() != null
                    && d.originalView.getParent().getParent() instanceof CellLayout) {
                ((CellLayout) d.originalView.getParent().getParent()).removeView(d.originalView);
            }
        }
        FolderIcon icon;
        if (target instanceof FolderIcon) {
            icon = (FolderIcon) target;
        } else {
            ShortcutInfo dest = (ShortcutInfo) target.getTag();
            // The new folder takes the target's container, screen and cell.
            FolderInfo folder = new FolderInfo();
            folder.title = mLauncher.getString(R.string.folder_icon);
            LauncherModel.addItemToDatabase(mLauncher, folder, dest.container, dest.screenId,
                    dest.cellX, dest.cellY);
            // The target is removed first, so the folder icon can be added to the same cell.
            layout.removeView(target);
            icon = FolderIcon.fromXml(R.layout.folder_icon, mLauncher, layout, folder);
            addInScreen(icon, folder.container, folder.screenId, folder.cellX, folder.cellY, 1, 1);
            // The target's item goes in first and the dragged item second, and each row is updated
            // after its addItem.
            icon.addItem(dest);
            LauncherModel.updateItemInDatabase(mLauncher, dest);
        }
        icon.addItem(item);
        LauncherModel.updateItemInDatabase(mLauncher, item);
        return true;
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragOver(DragObject d) {
        // Near the left or right edge the desktop turns to the neighbouring page.
        int edge = getWidth() / 10;
        long now = SystemClock.uptimeMillis();
        // Turns a page only after PAGE_SWITCH_DELAY has passed and while no page is moving.
        if (now - mLastPageSwitch > PAGE_SWITCH_DELAY && !isPageMoving()) {
            if (d.x < edge && getNextPage() > 0) {
                snapToPage(getNextPage() - 1);
                mLastPageSwitch = now;
            } else if (d.x > getWidth() - edge && getNextPage() < getChildCount() - 1) {
                snapToPage(getNextPage() + 1);
                mLastPageSwitch = now;
            }
        }
        CellLayout layout = getLayoutUnder(d.x, d.y);
        // When the pointer reaches another layout, the outline on the previous one is hidden.
        if (layout != mDragTargetLayout && mDragTargetLayout != null) {
            mDragTargetLayout.hideDragOutline();
        }
        mDragTargetLayout = layout;
        if (layout != null && findDropCell(layout, d)) {
            ItemInfo info = (ItemInfo) d.dragInfo;
            layout.showDragOutline(mTargetCell[0], mTargetCell[1], info.spanX, info.spanY);
        } else if (layout != null) {
            layout.hideDragOutline();
        }
    }

    @Override
    public void onDragExit(DragObject d) {
        if (mDragTargetLayout != null) {
            mDragTargetLayout.hideDragOutline();
            mDragTargetLayout = null;
        }
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        DragLayer dragLayer = mLauncher.getDragLayer();
        dragLayer.getDescendantRectRelativeToSelf(this, outRect);
        // The hit area is the workspace joined with the dock, so drops over the dock also reach
        // this target.
        dragLayer.getDescendantRectRelativeToSelf(mLauncher.getHotseat(), mTmpRect);
        outRect.union(mTmpRect);
    }

    // Drag source: items picked up from the desktop and the dock.

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public boolean supportsAppInfoDropTarget() {
        return true;
    }

    @Override
    public boolean supportsDeleteDropTarget() {
        return true;
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        return 1f;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public void onDropCompleted(View target, DragObject d, boolean isFlingToDelete, boolean success) {
        // Leaves drag mode whether the drop succeeded or not, passing the outcome on.
        mLauncher.exitSpringLoadedDragModeDelayed(success, 0, null);
    }

    @Override
    public void fillInLaunchSourceData(View v, ItemInfo info, LauncherLogProto.Target target,
                                       LauncherLogProto.Target targetParent) {
        // Logs the item's container id, cast to int.
        targetParent.containerType = (int) info.container;
    }
}
