package com.java.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.java.launcher.view.RevealView;

/**
 * Base of the full-screen panels (the app drawer): a reveal view behind (background, blur), a
 * reveal content view that the open/close transitions reveal, holding the content view, and a
 * navigation-bar background. On tablets and in vertical-bar layout the panel keeps side gutters
 * (its own padding); a tap there closes the drawer.
 */
public abstract class BaseContainerView extends FrameLayout {

    /** Padding of the current reveal drawable, i.e. its insets from the panel edges. */
    protected final Rect bgPadding = new Rect();
    protected View mRevealView;
    protected View mRevealContentView;
    protected View mContentView;
    protected View navBarBg;
    private int mContainerPaddingLeft;
    private int mContainerPaddingRight;

    public BaseContainerView(Context context) {
        this(context, null);
    }

    public BaseContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int[] padding = ((Launcher) context).getDeviceProfile().getContainerPadding(context);
        mContainerPaddingLeft = padding[0];
        mContainerPaddingRight = padding[1];
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRevealView = findViewById(R.id.reveal_view);
        mRevealContentView = findViewById(R.id.reveal_content_view);
        mContentView = findViewById(R.id.main_content);
        navBarBg = findViewById(R.id.nav_bar_bg);
        setPadding(mContainerPaddingLeft, getPaddingTop(), mContainerPaddingRight, getPaddingBottom());
    }

    /**
     * Called when the panel's visible bounds change.
     */
    public abstract void onBoundsChanged(Rect newBounds);

    public View getRevealView() {
        return mRevealView;
    }

    public View getRevealContentView() {
        return mRevealContentView;
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * The panel background, inset to the content. When the reveal view is not shown (circular
     * reveal mode) the reveal content view carries it, so the transition reveals it.
     */
    public void setRevealDrawable(Drawable drawable) {
        if (!drawable.getPadding(bgPadding)) {
            bgPadding.setEmpty();
        }
        if (mRevealView.getVisibility() != VISIBLE) {
            mRevealContentView.setBackground(drawable);
        }
        onBoundsChanged(new Rect(bgPadding.left, bgPadding.top, getWidth() - bgPadding.right,
                getHeight() - bgPadding.bottom));
    }

    /**
     * The drawable the reveal view recolours (RevealView.setBackgroundColor / blur calls).
     */
    public void setBaseDrawable(Drawable drawable) {
        if (mRevealView instanceof RevealView) {
            ((RevealView) mRevealView).setBaseDrawable(drawable);
        }
    }

    /**
     * Drops the side gutters: the panel spans the full width.
     */
    public void disableParentRevealPadding() {
        mContainerPaddingLeft = mContainerPaddingRight = 0;
        setPadding(0, getPaddingTop(), 0, getPaddingBottom());
    }
}
