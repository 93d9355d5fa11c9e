/*
 * Draws a PreviewBackground shape in the largest square centred in the padded content box, then
 * clips the ImageView's drawable to it. When a FolderIcon is set, that folder's preview items are
 * scaled into the same square and drawn on top. Shape, rotation, fill and border are all stored in
 * the shared PreviewBackground, and onDraw reads them at draw time.
 */
package com.java.lib.nfolder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.folder.FolderIcon;

/**
 * An image inside a polygon (see FolderIcon.PreviewBackground for the corner counts) with a fill
 * colour and a border, and optionally a folder's preview apps on top.
 */
public class PolygonImageView extends ImageView {
    private static final float BORDER_WIDTH_DP = 2;

    private final FolderIcon.PreviewBackground mBackground;
    private int mVertices = 1;
    private float mRotation;
    private FolderIcon mFolderIcon;

    public PolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackground = new FolderIcon.PreviewBackground(this);
        mBackground.setFillColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /** Draws this folder's preview apps over the image. */
    public void setFolder(FolderIcon folderIcon) {
        mFolderIcon = folderIcon;
        invalidate();
    }

    public void setVertices(int vertices) {
        mVertices = vertices;
        mBackground.setShape(mVertices, mRotation);
    }

    public void setRotationAngle(float rotation) {
        mRotation = rotation;
        mBackground.setShape(mVertices, mRotation);
    }

    public void setBorderColor(int color) {
        mBackground.setBorderColor(color);
        // The border width is set only here, together with the colour: 2 dp converted with the
        // display density, for example 6 px at density 3.
        mBackground.setBorderWidth(BORDER_WIDTH_DP * getResources().getDisplayMetrics().density);
    }

    public void setPaintColor(int color) {
        mBackground.setFillColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, 100×80 content gives an 80 px square shifted 10 px from the left padding.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        float left = getPaddingLeft() + (w - size) / 2, top = getPaddingTop() + (h - size) / 2;
        int save = canvas.save();
        // One corner means no shape: the image is drawn as it is.
        if (mVertices != 1) {
            mBackground.setBounds(left, top, size);
            mBackground.draw(canvas);
            // The clip stays in force for super.onDraw and the folder items until restoreToCount.
            canvas.clipPath(mBackground.getClipPath());
        }
        super.onDraw(canvas);
        if (mFolderIcon != null) {
            // Folder items are laid out for folderIconSizePx, so they are scaled to fit the
            // square; for example, a 96 px square and a 64 px folder icon give 1.5.
            float scale = size / Launcher.getLauncher(getContext()).getDeviceProfile().folderIconSizePx;
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            mFolderIcon.drawPreviewItems(canvas);
        }
        canvas.restoreToCount(save);
    }
}
