package com.java.launcher;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.java.launcher.blur.BlurDrawable;
import com.java.launcher.util.BackgroundUtils;

/**
 * The dock: one row (one column in vertical-bar layout) of cells along the bottom, with its
 * background (colour, gradient, blurred wallpaper or a shadow of its icons).
 */
public class Hotseat extends FrameLayout {
    private final Launcher mLauncher;
    private final DeviceProfile profile;
    private CellLayout mContent;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        profile = mLauncher.getDeviceProfile();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = findViewById(R.id.layout);
        setGridSize();
    }

    public CellLayout getContent() {
        return mContent;
    }

    /** The cell grid; its padding places the icons. */
    public CellLayout getLayout() {
        return mContent;
    }

    /** Re-reads the dock sizes and grid after a dock setting changed. */
    public void initHotseatLayout() {
        profile.calculateHotseatBar();
        setGridSize();
        if (profile.getPaddingWorkspace() != null) {
            profile.setHotseatLayoutParam(this);
        }
    }

    public void setGridSize() {
        int count = profile.inv.numHotseatIcons;
        if (profile.isVerticalBarLayout()) {
            mContent.setGridSize(1, count);
        } else {
            mContent.setGridSize(count, 1);
        }
    }

    /** The dock cell of a position in the dock. */
    public int getCellXFromOrder(int rank) {
        return profile.isVerticalBarLayout() ? 0 : rank;
    }

    public int getCellYFromOrder(int rank) {
        return profile.isVerticalBarLayout() ? profile.inv.numHotseatIcons - (rank + 1) : 0;
    }

    /** The position in the dock of a cell. */
    public int getOrderInHotseat(int x, int y) {
        return profile.isVerticalBarLayout() ? profile.inv.numHotseatIcons - (y + 1) : x;
    }

    /** Blurred wallpaper, colour or gradient, as set for the dock. */
    public void setHotseatBackground() {
        if (profile.isHotseatBlurBackground) {
            BlurDrawable blur = mLauncher.getBlurWallpaperProvider().createDrawable();
            setBackground(blur);
            if (isAttachedToWindow()) {
                blur.startListening();
            }
        } else {
            new BackgroundUtils(profile, getContext()).setHotseatBackground(this);
        }
    }

    /** Clears the text shadow of each dock icon; the dock draws one shared shadow instead. */
    public void setNoneIconShadow() {
        ShortcutAndWidgetContainer icons = mContent.getShortcutsAndWidgets();
        for (int i = 0; i < icons.getChildCount(); i++) {
            View child = icons.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            }
        }
    }

    /** Makes a soft shadow of the dock icons the dock's background, once it is laid out. */
    public void setShadowBackground() {
        setBackground(null);
        post(new Runnable() {
            @Override
            public void run() {
                BackgroundUtils.setIconShadow(getContext(), Hotseat.this, null, null);
            }
        });
    }

    public void enabledLayerType() {
        if (getLayerType() != LAYER_TYPE_HARDWARE) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    public void disabledLayerType() {
        if (getLayerType() != LAYER_TYPE_NONE) {
            setLayerType(LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getBackground() instanceof BlurDrawable) {
            ((BlurDrawable) getBackground()).startListening();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getBackground() instanceof BlurDrawable) {
            ((BlurDrawable) getBackground()).stopListening();
        }
    }
}
