/*
 * Reads its rows from AlphabeticalAppsList.getAdapterItems() on every count, type and bind call,
 * and keeps no copy of them. The item's viewType chooses the created view, the bind branch and the
 * span size, so each type takes its own path through onCreateViewHolder and onBindViewHolder.
 * Colours, typeface and sizes come from the DeviceProfile at bind time, so a rebind picks up
 * changed settings. The span count set through setNumAppsPerRow decides how many icons share a
 * row, and setLastSearchQuery rebinds only the empty-state rows.
 */
package com.java.launcher.allapps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.java.launcher.AppInfo;
import com.java.launcher.BubbleTextView;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;

import java.util.List;

/**
 * Binds an AlphabeticalAppsList to a grid: app icons one cell each, headers, the divider after
 * the predicted apps and the search empty state across the row. Its item decoration draws each
 * section's letter in the list's start margin, next to the section's first row.
 */
public class AllAppsGridAdapter extends RecyclerView.Adapter<AllAppsGridAdapter.ViewHolder> {

    /**
     * A bare holder: binding reads the item view directly and casts it by view type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    private final Launcher mLauncher;
    private final DeviceProfile mProfile;
    private final LayoutInflater mInflater;
    private final AlphabeticalAppsList mApps;
    private final View.OnClickListener mIconClickListener;
    private final View.OnLongClickListener mIconLongClickListener;
    private final GridLayoutManager mGridLayoutMgr;
    /**
     * A single decoration for the adapter's life, handed out by getItemDecoration. It reads this
     * adapter's apps, profile and RTL flag on each draw.
     */
    private final SectionDecoration mItemDecoration = new SectionDecoration();
    private final Rect mBackgroundPadding = new Rect();
    private View.OnFocusChangeListener mIconFocusListener;
    private AllAppsSearchBarController mSearchController;
    /**
     * Stays empty until a search sets it; while empty, the empty-state row shows no text.
     */
    private String mLastSearchQuery = "";
    /**
     * Chooses the side on which the decoration draws the section letters.
     */
    private boolean mIsRtl;

    public AllAppsGridAdapter(Launcher launcher, AlphabeticalAppsList apps,
                              View.OnClickListener iconClickListener,
                              View.OnLongClickListener iconLongClickListener) {
        mLauncher = launcher;
        mProfile = launcher.getDeviceProfile();
        mInflater = LayoutInflater.from(launcher);
        mApps = apps;
        mIconClickListener = iconClickListener;
        mIconLongClickListener = iconLongClickListener;
        // Starts with one column; setNumAppsPerRow sets the real count later.
        mGridLayoutMgr = new GridLayoutManager(launcher, 1, GridLayoutManager.VERTICAL, false);
        mGridLayoutMgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with 5 columns an icon takes 1 span, while a section header, divider or
                // empty row takes all 5. Those rows therefore always sit on a row of their own.
                return getItemViewType(position) == AlphabeticalAppsList.VIEW_TYPE_ICON
                        ? 1 : mGridLayoutMgr.getSpanCount();
            }
        });
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mGridLayoutMgr;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return mItemDecoration;
    }

    public void setSearchController(AllAppsSearchBarController controller) {
        mSearchController = controller;
    }

    public void setRtl(boolean rtl) {
        mIsRtl = rtl;
    }

    public void setIconFocusListener(View.OnFocusChangeListener listener) {
        mIconFocusListener = listener;
    }

    public void setNumAppsPerRow(int numAppsPerRow) {
        // Clamped to at least 1, because GridLayoutManager rejects a span count below 1. A value
        // of 0 or less gives one column.
        mGridLayoutMgr.setSpanCount(Math.max(1, numAppsPerRow));
    }

    /**
     * Padding of the panel background; the full-width rows keep clear of it.
     */
    public void updateBackgroundPadding(Rect padding) {
        // Copied into the adapter's own Rect, so later changes to the caller's Rect don't reach
        // it. It takes effect when an empty row is next bound.
        mBackgroundPadding.set(padding);
    }

    /**
     * The query the empty state names.
     */
    public void setLastSearchQuery(String query) {
        mLastSearchQuery = query;
        // Only the empty-search rows are notified, since theirs is the only text that depends on
        // the query.
        List<AlphabeticalAppsList.AdapterItem> items = mApps.getAdapterItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).viewType == AlphabeticalAppsList.VIEW_TYPE_EMPTY) {
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mApps.getAdapterItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The adapter item's viewType serves as the RecyclerView view type, and both
        // onCreateViewHolder and the span lookup switch on it.
        return mApps.getAdapterItems().get(position).viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case AlphabeticalAppsList.VIEW_TYPE_ICON:
                BubbleTextView icon = (BubbleTextView) mInflater.inflate(R.layout.all_apps_icon, parent, false);
                icon.setOnClickListener(mIconClickListener);
                icon.setOnLongClickListener(mIconLongClickListener);
                // The focus listener is read when the holder is created, so a listener set after
                // icons exist doesn't reach them.
                icon.setOnFocusChangeListener(mIconFocusListener);
                return new ViewHolder(icon);
            case AlphabeticalAppsList.VIEW_TYPE_SECTION:
                return new ViewHolder(mInflater.inflate(R.layout.all_apps_section, parent, false));
            case AlphabeticalAppsList.VIEW_TYPE_DIVIDER:
                return new ViewHolder(mInflater.inflate(R.layout.all_apps_divider, parent, false));
            // Every type other than icon, section or divider is built as the empty-search view.
            default:
                View empty = mInflater.inflate(R.layout.all_apps_empty_search, parent, false);
                // Tapping the empty state moves focus back to the search field, if a search
                // controller has been set.
                empty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSearchController != null) {
                            mSearchController.focusSearchField();
                        }
                    }
                });
                return new ViewHolder(empty);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AlphabeticalAppsList.AdapterItem item = mApps.getAdapterItems().get(position);
        View v = holder.itemView;
        switch (item.viewType) {
            case AlphabeticalAppsList.VIEW_TYPE_ICON:
                bindIcon((BubbleTextView) v, item.appInfo);
                break;
            case AlphabeticalAppsList.VIEW_TYPE_SECTION:
                TextView header = (TextView) v;
                header.setText(item.sectionName);
                // Headers use the scroll bar's inactive colour, the same colour the decoration
                // uses for letters.
                header.setTextColor(mProfile.fastScrollbarInactiveColor);
                header.setTypeface(mProfile.getAllAppsTypeFace());
                break;
            case AlphabeticalAppsList.VIEW_TYPE_DIVIDER:
                // An alpha of 0x40 is 64 of 255, about a quarter of the opacity of the drawer text
                // colour.
                v.setBackgroundColor(ColorUtils.setAlphaComponent(mProfile.allAppsTextColor, 0x40));
                break;
            default:
                TextView empty = (TextView) v;
                // For an empty query the row is blank; otherwise the string resource formats the
                // query into its no-results message.
                empty.setText(TextUtils.isEmpty(mLastSearchQuery) ? "" : mLauncher.getString(
                        R.string.all_apps_no_search_results, mLastSearchQuery));
                empty.setTextColor(mProfile.allAppsTextColor);
                // Horizontal padding follows the panel background, while the vertical padding from
                // the layout is kept.
                empty.setPadding(mBackgroundPadding.left, empty.getPaddingTop(),
                        mBackgroundPadding.right, empty.getPaddingBottom());
                break;
        }
    }

    /**
     * Label and icon in the drawer's icon settings; the icon shrinks to fit narrow cells.
     */
    private void bindIcon(BubbleTextView icon, AppInfo info) {
        icon.setTag(info);
        icon.setText(info.title);
        icon.setTextColor(mProfile.allAppsTextColor);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, mProfile.allAppsIconTextSizePx);
        icon.setTypeface(mProfile.getAllAppsTypeFace());
        // A positive resize value replaces the normal icon size; 0 or less falls back to
        // allAppsIconSizePx.
        int size = mProfile.allAppsIconResizePx > 0 ? mProfile.allAppsIconResizePx
                : mProfile.allAppsIconSizePx;
        Drawable d = null;
        if (info.iconBitmap != null) {
            d = new BitmapDrawable(mLauncher.getResources(), info.iconBitmap);
            // Bounds must be set because setCompoundDrawables uses the drawable's bounds as they
            // are. Without them the icon would draw at zero size.
            d.setBounds(0, 0, size, size);
        }
        // The icon is placed above the label; a missing bitmap leaves that slot empty.
        icon.setCompoundDrawables(null, d, null, null);
        icon.setContentDescription(info.title);
    }

    /**
     * Draws the letter of each section in the start margin, beside the row where the section
     * starts (browsing only; not for predicted apps).
     */
    private class SectionDecoration extends RecyclerView.ItemDecoration {
        /**
         * Reused on every draw, with its settings applied afresh each time, so changed settings
         * show on the next frame.
         */
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Nothing is drawn while searching or when the profile's isShowLineHeader flag is set.
            if (mApps.isSearching() || mProfile.isShowLineHeader) {
                return;
            }
            List<AlphabeticalAppsList.AdapterItem> items = mApps.getAdapterItems();
            mPaint.setColor(mProfile.fastScrollbarInactiveColor);
            mPaint.setTextSize(mProfile.allAppsIconTextSizePx * 1.5f);
            mPaint.setTypeface(mProfile.getAllAppsTypeFace());
            mPaint.setTextAlign(Paint.Align.CENTER);
            // Holds the row index of the last letter drawn, so a row gets at most one letter.
            int lastRow = -1;
            // Only attached children are walked, so letters appear only next to laid-out rows.
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int pos = parent.getChildAdapterPosition(child);
                // A child being removed can report NO_POSITION (-1), and the items may have
                // changed since the last layout, so such children are skipped.
                if (pos < 0 || pos >= items.size()) {
                    continue;
                }
                AlphabeticalAppsList.AdapterItem item = items.get(pos);
                // Skips rows without an app (headers, divider, empty state), predicted apps, and a
                // second start in a row that already has a letter. It also skips an item whose
                // section matches the previous item's, unless that previous item is predicted.
                // Example: if section A starts at column 0 and B at column 3 of the same row, only
                // A is drawn. An app placed mid-section at the top of the screen gets no letter.
                if (item.appInfo == null || item.predicted || item.rowIndex == lastRow
                        || (pos > 0 && item.sectionName.equals(items.get(pos - 1).sectionName)
                        && !items.get(pos - 1).predicted)) {
                    continue;
                }
                lastRow = item.rowIndex;
                // Centred in the start padding. Example: left padding 40 gives x = 20 in LTR; in
                // RTL, x is the width minus half the right padding.
                float x = mIsRtl ? parent.getWidth() - parent.getPaddingRight() / 2f
                        : parent.getPaddingLeft() / 2f;
                // Aims at the icon's vertical centre: child top, plus any running translation,
                // plus the top padding, plus half the icon size. Example: 100 + 0 + 8 + 24 = 132.
                // Subtracting half of descent plus ascent (ascent is negative) then centres the
                // glyphs on that point.
                float y = child.getTop() + child.getTranslationY() + child.getPaddingTop()
                        + mProfile.allAppsIconSizePx / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
                c.drawText(item.sectionName, x, y, mPaint);
            }
        }
    }
}
