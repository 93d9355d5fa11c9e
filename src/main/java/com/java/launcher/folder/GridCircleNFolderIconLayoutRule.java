package com.java.launcher.folder;

/**
 * Up to four items on a circle: two side by side, three as a triangle, four at the corners of a
 * square; one item sits in the centre.
 */
public class GridCircleNFolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {
    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 4;
    private static final float ITEM_SIZE_FACTOR = 0.38f;
    private static final float RADIUS_FACTOR = 0.25f;

    private float mAvailableSpace;
    private float mIconSize;
    private boolean mIsRtl;

    @Override
    public void init(int availableSpace, int intrinsicIconSize, boolean rtl) {
        mAvailableSpace = availableSpace;
        mIconSize = intrinsicIconSize;
        mIsRtl = rtl;
    }

    @Override
    public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
            int curNumItems, FolderIcon.PreviewItemDrawingParams params) {
        int n = Math.max(1, Math.min(curNumItems, MAX_NUM_ITEMS_IN_PREVIEW));
        float size = mAvailableSpace * ITEM_SIZE_FACTOR;
        float cx = mAvailableSpace / 2, cy = cx;
        if (n > 1) {
            // Clockwise from the left (two), the top (three) or the top left (four).
            double start = n == 2 ? 180 : n == 3 ? 90 : 135;
            double angle = Math.toRadians(start - index * 360.0 / n);
            float r = mAvailableSpace * RADIUS_FACTOR;
            cx += (mIsRtl ? -1 : 1) * (float) (r * Math.cos(angle));
            cy -= (float) (r * Math.sin(angle));
        }
        float transX = cx - size / 2, transY = cy - size / 2;
        float scale = size / mIconSize;
        if (params == null) {
            params = new FolderIcon.PreviewItemDrawingParams(transX, transY, scale, 0);
        } else {
            params.update(transX, transY, scale);
            params.overlayAlpha = 0;
        }
        return params;
    }

    @Override
    public int numItems() {
        return MAX_NUM_ITEMS_IN_PREVIEW;
    }

    @Override
    public boolean clipToBackground() {
        return true;
    }
}
