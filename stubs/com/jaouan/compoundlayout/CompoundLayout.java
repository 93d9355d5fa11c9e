/*
 * Stand-in for the unserved library com.jaouan:compoundlayout (see README, stubs/): a frame that
 * can be checked. Its drawable state carries state_checked, so a selector background shows it,
 * and a RadioLayoutGroup parent keeps one child checked.
 */
package com.jaouan.compoundlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CompoundLayout extends FrameLayout implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean checked;

    public CompoundLayout(Context context) {
        this(context, null);
    }

    public CompoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        refreshDrawableState();
        if (checked && getParent() instanceof RadioLayoutGroup) {
            ((RadioLayoutGroup) getParent()).onChildChecked(this);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(state, CHECKED_STATE);
        return state;
    }
}
