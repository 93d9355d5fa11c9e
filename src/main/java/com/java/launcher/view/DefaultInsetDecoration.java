package com.java.launcher.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Insets every item of a list by fixed left, top, right and bottom amounts (pixels).
 */
public class DefaultInsetDecoration extends RecyclerView.ItemDecoration {

    private final Rect mInsets;

    public DefaultInsetDecoration(Context context, int inset) {
        this(context, inset, inset, inset, inset);
    }

    public DefaultInsetDecoration(Context context, int left, int top, int right, int bottom) {
        mInsets = new Rect(left, top, right, bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mInsets);
    }
}
