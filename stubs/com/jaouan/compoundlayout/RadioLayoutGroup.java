/*
 * Stand-in for the unserved library com.jaouan:compoundlayout (see README, stubs/): a horizontal
 * row of CompoundLayouts of which at most one is checked.
 */
package com.jaouan.compoundlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RadioLayoutGroup extends LinearLayout {

    public RadioLayoutGroup(Context context) {
        this(context, null);
    }

    public RadioLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void onChildChecked(CompoundLayout checked) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != checked && child instanceof CompoundLayout) {
                ((CompoundLayout) child).setChecked(false);
            }
        }
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
