/*
 * Acts as the root of the preview screen and hands system-window insets to AppLayoutActivity
 * instead of applying them as padding. setInsets stores a copy of the insets it receives in
 * mInsets.
 */
package com.java.launcher.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.java.launcher.Insettable;
import com.java.launcher.activity.AppLayoutActivity;

public class RootPreviewLayout extends LinearLayout implements Insettable {

    protected Rect mInsets = new Rect();

    public Rect getInsets() {
        return mInsets;
    }

    public RootPreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RootPreviewLayout(Context context) {
        this(context, null);
    }

    public RootPreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setInsets(Rect insets) {
        // Copies the values into this view's own Rect, so later changes to the caller's Rect do
        // not affect it.
        if (!insets.equals(mInsets)) {
            mInsets.set(insets);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Insets are forwarded only when they differ from the stored ones. Before any setInsets
        // call, mInsets is an empty Rect. Returning true consumes the insets, so the default
        // padding behaviour of fitSystemWindows is not applied.
        boolean updateInsets = !mInsets.equals(insets);
        if (updateInsets) {
            AppLayoutActivity activity = (AppLayoutActivity) getContext();
            activity.setInsets(insets);
        }
        return true;
    }
}
