/*
 * Lists every installed app widget provider in the RecyclerView that is this container's content
 * view, reloading the list each time the panel becomes visible. loadWidgets fills the shared
 * mWidgets list, sorts it case-insensitively by label and notifies the adapter. The adapter builds
 * each row in code from DeviceProfile sizes and binds the preview (or icon) and the label. Tapping
 * a row passes that provider to Launcher.addAppWidget. The content view's padding follows the
 * reveal bounds plus the launcher's insets.
 */
package com.java.launcher.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.java.launcher.BaseContainerView;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The widgets panel: the installed widgets, each with its preview and label; a tap places the
 * widget on the current desktop page.
 */
public class WidgetsContainerView extends BaseContainerView {
    Launcher mLauncher;
    DeviceProfile profile;
    private final List<AppWidgetProviderInfo> mWidgets = new ArrayList<>();

    public WidgetsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must resolve to a Launcher. Its DeviceProfile is read once here and supplies
        // the sizes for every row.
        mLauncher = Launcher.getLauncher(context);
        profile = mLauncher.getDeviceProfile();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView list = (RecyclerView) getContentView();
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new WidgetsAdapter());
        new WidgetContainerExtender(this).setRevealBackground();
    }

    @Override
    public void setVisibility(int visibility) {
        // Reloads only on the change from not visible to visible, so repeated VISIBLE calls don't
        // query the providers again. The load runs before super, so the list is already current
        // when the panel shows.
        if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            loadWidgets();
        }
        super.setVisibility(visibility);
    }

    /** Reads the installed widget providers, sorted by label. */
    private void loadWidgets() {
        final Context context = getContext();
        mWidgets.clear();
        // Cleared first so that a reload replaces the list instead of appending duplicates.
        mWidgets.addAll(AppWidgetManager.getInstance(context).getInstalledProviders());
        Collections.sort(mWidgets, new Comparator<AppWidgetProviderInfo>() {
            @Override
            public int compare(AppWidgetProviderInfo a, AppWidgetProviderInfo b) {
                // Labels are loaded inside the comparator on every comparison, not cached.
                return a.loadLabel(context.getPackageManager()).compareToIgnoreCase(
                        b.loadLabel(context.getPackageManager()));
            }
        });
        ((RecyclerView) getContentView()).getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBoundsChanged(Rect newBounds) {
        // Turns the bounds into padding: left and top are used as they are, while right and bottom
        // become distances from this view's own edges. For example, width 1080 and bounds right
        // 1040 give 40 px of right padding. The launcher's top and bottom insets are added on top.
        getContentView().setPadding(newBounds.left, newBounds.top + mLauncher.getInsets().top,
                getWidth() - newBounds.right, getHeight() - newBounds.bottom + mLauncher.getInsets().bottom);
    }

    private class WidgetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a horizontal LinearLayout with the preview as child 0 and the label as
            // child 1, an order that onBindViewHolder depends on.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = profile.edgeMarginPx;
            row.setPadding(pad * 2, pad, pad * 2, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView preview = new ImageView(parent.getContext());
            preview.setAdjustViewBounds(true);
            // The preview slot is two icon sizes wide; adjustViewBounds with this maximum height
            // keeps the image's aspect ratio inside that square.
            preview.setMaxHeight(profile.iconSizePx * 2);
            row.addView(preview, new LinearLayout.LayoutParams(profile.iconSizePx * 2, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView label = new TextView(parent.getContext());
            // Label text is 1.2 times the icon label size, in raw pixels.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.iconTextSizePx * 1.2f);
            label.setPadding(pad * 2, 0, 0, 0);
            row.addView(label);
            row.setBackgroundResource(android.R.drawable.list_selector_background);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AppWidgetProviderInfo info = mWidgets.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            // The preview is loaded at the screen density. When the provider has no preview image,
            // its icon fills the slot instead.
            int density = getResources().getDisplayMetrics().densityDpi;
            Drawable preview = info.loadPreviewImage(getContext(), density);
            ((ImageView) row.getChildAt(0)).setImageDrawable(preview != null ? preview : info.loadIcon(getContext(), density));
            ((TextView) row.getChildAt(1)).setText(info.loadLabel(getContext().getPackageManager()));
            // Each bind makes a new listener that captures this position's provider, so a recycled
            // row always places the widget it currently shows.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLauncher.addAppWidget(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mWidgets.size();
        }
    }
}
