package com.java.launcher.folder;

/**
 * Up to four items on a circle: two side by side, three as a triangle, four at the corners of a
 * square; one item sits in the centre.
 */
public class GridCircleNFolderIconLayoutRule extends PlainFolderIconLayoutRule {
    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 4;
    private static final float ITEM_SIZE_FACTOR = 0.38f;
    private static final float RADIUS_FACTOR = 0.25f;

    public GridCircleNFolderIconLayoutRule() {
        super(MAX_NUM_ITEMS_IN_PREVIEW, true);
    }

    @Override
    public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
            int curNumItems, FolderIcon.PreviewItemDrawingParams params) {
        int n = shown(curNumItems);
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
        return place(params, transX, transY, size);
    }
}
