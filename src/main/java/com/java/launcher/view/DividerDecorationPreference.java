/*
 * Decides for each row whether a divider follows it. getItemOffsets reserves that space as a
 * bottom offset, and onDrawOver paints the Drawable into it. Both go through the same hasDivider
 * check, so the reserved space and the drawing stay in step. The divider Drawable and its height
 * are set after construction, and each setter asks the RecyclerView to recompute its decorations.
 * While no divider is set, nothing is reserved and nothing is drawn.
 */
package com.java.launcher.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the rows of a preference list, none around category headers or after the last
 * row. In a card list the divider starts at the row's title, leaving the icon column clear.
 */
public class DividerDecorationPreference extends RecyclerView.ItemDecoration {
    private final RecyclerView recyclerView;
    private final boolean inCard;
    private Drawable divider;
    private int dividerHeight;

    public DividerDecorationPreference(RecyclerView recyclerView, boolean inCard) {
        this.recyclerView = recyclerView;
        this.inCard = inCard;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
        recyclerView.invalidateItemDecorations();
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        recyclerView.invalidateItemDecorations();
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // NO_POSITION covers views that are being removed or not yet bound. The last item (count -
        // 1) never gets a divider, since nothing follows it.
        if (divider == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1) {
            return false;
        }
        // Rows can be inspected only through a PreferenceGroupAdapter; with any other adapter
        // every row but the last gets a divider.
        if (adapter instanceof PreferenceGroupAdapter) {
            PreferenceGroupAdapter prefs = (PreferenceGroupAdapter) adapter;
            // Both this row and the next are checked, so no divider sits directly above or below a
            // category header.
            return !isCategory(prefs.getItem(position)) && !isCategory(prefs.getItem(position + 1));
        }
        return true;
    }

    private static boolean isCategory(Preference preference) {
        return preference instanceof PreferenceCategory;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent)) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            int left = parent.getPaddingLeft();
            View title = child.findViewById(android.R.id.title);
            // Adds getLeft of the title and of each ancestor up to, but not including, the row to
            // the row's own left, giving the title's x in parent coordinates. For example, row at
            // 0, container at 16 and title at 56 gives 72.
            if (inCard && title != null) {
                left = child.getLeft();
                for (View v = title; v != child; v = (View) v.getParent()) {
                    left += v.getLeft();
                }
            }
            // The translation is added so the divider follows rows while item animations move
            // them.
            int top = child.getBottom() + (int) child.getTranslationY();
            divider.setBounds(left, top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight);
            divider.draw(c);
        }
    }
}
