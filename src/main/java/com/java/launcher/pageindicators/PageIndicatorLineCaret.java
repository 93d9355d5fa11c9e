package com.java.launcher.pageindicators;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The line indicator: a faint line across the bottom with a bright segment, one page wide,
 * following the scroll.
 */
public class PageIndicatorLineCaret extends PageIndicator {
    private static final int LINE_ALPHA = 64;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;
    private int mColor;

    public PageIndicatorLineCaret(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineHeight = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        setIndicatorColor();
    }

    public void setIndicatorColor() {
        mColor = getIndicatorColor();
        invalidate();
    }

    /** Starts over after the pages were reloaded: page 0, fully shown. */
    public void resetIndicator() {
        mScrollFraction = 0;
        mActivePage = 0;
        setAlpha(1f);
        invalidate();
    }

    /** Fades the whole indicator to the given alpha (0..1). */
    public void animateToAlpha(float alpha) {
        ObjectAnimator.ofFloat(this, ALPHA, alpha).setDuration(150).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int bottom = getHeight();
        int top = bottom - mLineHeight * 2;
        mLinePaint.setColor(mColor);
        mLinePaint.setAlpha(LINE_ALPHA);
        canvas.drawRect(0, top, width, bottom, mLinePaint);
        float caretWidth = (float) width / mNumPages;
        float left = mScrollFraction * (width - caretWidth);
        mLinePaint.setAlpha(255);
        canvas.drawRect(left, top, left + caretWidth, bottom, mLinePaint);
    }
}
