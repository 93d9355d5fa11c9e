/*
 * Tracks which child of one RecyclerView holds focus and paints a translucent grey rounded
 * rectangle under it during the list's draw pass. Item views need getFocusListener() set as their
 * focus listener. Each focus change records or clears the view and invalidates the list so that
 * onDraw runs again.
 */
package com.java.launcher.keyboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a rounded highlight behind the item of a list that has keyboard focus.
 */
public class FocusedItemDecorator extends RecyclerView.ItemDecoration {

    private final RecyclerView mList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;
    private View mFocused;

    private final View.OnFocusChangeListener mFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // A view losing focus clears the record only if it is the recorded view, so a blur
            // from another view keeps the current one.
            mFocused = hasFocus ? v : (mFocused == v ? null : mFocused);
            mList.invalidate();
        }
    };

    public FocusedItemDecorator(RecyclerView list) {
        mList = list;
        mPaint.setColor(0x33808080);
        // An 8dp corner radius converted to pixels.
        mRadius = 8 * list.getResources().getDisplayMetrics().density;
    }

    public View.OnFocusChangeListener getFocusListener() {
        return mFocusListener;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        View v = mFocused;
        // Re-checks focus and parent, so a view that has lost focus or now belongs to another
        // parent draws nothing.
        if (v != null && v.isFocused() && v.getParent() == parent) {
            // Adding translation makes the highlight follow items while they are translated, as
            // during item animations.
            mRect.set(v.getLeft() + v.getTranslationX(), v.getTop() + v.getTranslationY(),
                    v.getRight() + v.getTranslationX(), v.getBottom() + v.getTranslationY());
            c.drawRoundRect(mRect, mRadius, mRadius, mPaint);
        }
    }
}
