/*
 * Passes window insets down to children: an Insettable child receives them as they are, and any
 * other child has its margins shifted unless its params set ignoreInsets. mInsets holds the insets
 * last applied, so setInsets adds only the change, and a child added later gets the full current
 * insets as a change from zero. The overridden params methods make children carry this class's
 * LayoutParams, whose opt-out flag is read from XML.
 */
package com.java.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout that hands the system-bar insets to its children: Insettable children get them,
 * others get them added to their margins (unless their params ignore insets).
 */
public class InsettableFrameLayout extends FrameLayout implements
        ViewGroup.OnHierarchyChangeListener, Insettable {

    protected Rect mInsets = new Rect();

    public InsettableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(this);
    }

    public void setFrameLayoutChildInsets(View child, Rect newInsets, Rect oldInsets) {
        // The cast relies on checkLayoutParams and the generators having converted the child's
        // params to this LayoutParams.
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (child instanceof Insettable) {
            ((Insettable) child).setInsets(newInsets);
        } else if (!lp.ignoreInsets) {
            // Margins move by the difference: an old top of 24 and a new top of 48 add 24, so
            // repeated calls never count an inset twice.
            lp.topMargin += (newInsets.top - oldInsets.top);
            lp.leftMargin += (newInsets.left - oldInsets.left);
            lp.rightMargin += (newInsets.right - oldInsets.right);
            lp.bottomMargin += (newInsets.bottom - oldInsets.bottom);
        }
        // Setting the params again requests a new layout with the changed margins.
        child.setLayoutParams(lp);
    }

    @Override
    public void setInsets(Rect insets) {
        final int n = getChildCount();
        for (int i = 0; i < n; i++) {
            // Children are updated before mInsets is overwritten, because the old value is the
            // base of each difference.
            setFrameLayoutChildInsets(getChildAt(i), insets, mInsets);
        }
        mInsets.set(insets);
    }

    public Rect getInsets() {
        return mInsets;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // An empty old rect makes the whole current inset get added to the new child.
        setFrameLayoutChildInsets(child, mInsets, new Rect());
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }

    /** FrameLayout params that can opt out of the insets (attribute layout_ignoreInsets). */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public boolean ignoreInsets = false;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.InsettableFrameLayout_Layout);
            ignoreInsets = a.getBoolean(R.styleable.InsettableFrameLayout_Layout_layout_ignoreInsets, false);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }
    }
}
