/*
 * Draws a sample folder preview without real apps: a PreviewBackground shape, then one coloured
 * disc per item position computed by a FolderIcon.PreviewLayoutRule. Callers set the style with
 * setType, size the rule with initItemDrawingParams, give the count with setItemsInPreview and
 * compute positions with updateItemDrawingParams. setVertices and setRotationAngle reshape the
 * background. onDraw scales the whole picture from the size the rule was initialised with to the
 * view's current size.
 */
package com.java.lib.nfolder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.java.launcher.folder.FolderIcon;
import com.java.launcher.util.FolderUtils;

import java.util.ArrayList;

/**
 * A sample of one folder preview style: discs placed by that style's layout rule inside the
 * folder shape.
 */
public class NPreviewImageView extends View {
    // Translucent shape behind the sample items
    private static final int BACKGROUND_COLOR = 0x33000000;

    private final FolderIcon.PreviewBackground mBackground;
    private final ArrayList<FolderIcon.PreviewItemDrawingParams> mParams = new ArrayList<>();
    private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FolderIcon.PreviewLayoutRule mRule;
    private int mSize;
    private int mItemsInPreview;
    private int mVertices = 1;
    private float mRotation;

    public NPreviewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackground = new FolderIcon.PreviewBackground(this);
        mBackground.setFillColor(BACKGROUND_COLOR);
    }

    /** The preview style, a position of FolderUtils.getDefaultFolderLayoutRule. */
    public void setType(int type) {
        // Must be called before initItemDrawingParams and updateItemDrawingParams, both of which
        // use mRule without a null check.
        mRule = FolderUtils.getDefaultFolderLayoutRule(type);
    }

    /** Sizes the rule to this view (its layout width when set, else its width). */
    public void initItemDrawingParams() {
        // A positive layout width lets the view be sized before layout. Otherwise the current
        // width is used, which is 0 before layout, and onDraw then falls back to a scale of 1.
        mSize = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : getWidth();
        mRule.init(mSize, mSize, getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        // Params computed for an earlier size are dropped.
        mParams.clear();
    }

    public void setItemsInPreview(int itemsInPreview) {
        mItemsInPreview = itemsInPreview;
    }

    public void updateItemDrawingParams() {
        // The count is capped at what the rule can show; for example, 6 items with a rule of 4
        // places 4.
        int n = Math.min(mItemsInPreview, mRule.numItems());
        for (int i = 0; i < n; i++) {
            // Existing params are passed back for reuse; new ones are appended here, and any
            // beyond n are removed below.
            FolderIcon.PreviewItemDrawingParams p = mRule.computePreviewItemDrawingParams(i, n,
                    i < mParams.size() ? mParams.get(i) : null);
            if (i >= mParams.size()) {
                mParams.add(p);
            }
        }
        while (mParams.size() > n) {
            mParams.remove(mParams.size() - 1);
        }
        invalidate();
    }

    public void setRotationAngle(float rotation) {
        mRotation = rotation;
        mBackground.setShape(mVertices, mRotation);
    }

    public void setVertices(int vertices) {
        mVertices = vertices;
        mBackground.setShape(mVertices, mRotation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Maps the rule's coordinate space (mSize) onto the view; for example, mSize 120 and a
        // 60×80 view give a scale of 0.5.
        float scale = mSize > 0 ? Math.min(getWidth(), getHeight()) / (float) mSize : 1;
        int save = canvas.save();
        canvas.scale(scale, scale);
        mBackground.setBounds(0, 0, mSize);
        mBackground.draw(canvas);
        // The clip is set after the background is drawn, so only the items are clipped, not the
        // shape itself.
        if (mRule != null && mRule.clipToBackground()) {
            canvas.clipPath(mBackground.getClipPath());
        }
        // Each sample item is a disc of its own hue, the first drawn on top.
        for (int i = mParams.size() - 1; i >= 0; i--) {
            FolderIcon.PreviewItemDrawingParams p = mParams.get(i);
            float r = mSize * p.scale / 2;
            // Hues are spread evenly round the colour wheel; with 4 items they are 0, 90, 180 and
            // 270 degrees.
            mItemPaint.setColor(Color.HSVToColor(new float[]{i * 360f / mParams.size(), 0.6f, 0.9f}));
            // transX and transY give the item's top-left corner, so the radius is added to find
            // the centre.
            canvas.drawCircle(p.transX + r, p.transY + r, r, mItemPaint);
        }
        canvas.restoreToCount(save);
    }
}
