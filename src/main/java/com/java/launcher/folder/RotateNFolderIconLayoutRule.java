/*
 * Places each folder preview item at its spot in the available space. With two or more items
 * shown, they sit evenly on a circle around the centre, and the order runs clockwise, mirrored in
 * right-to-left layouts. A single item stays in the centre.
 */
package com.java.launcher.folder;

/**
 * Up to five items on a ring turned half a step from the top, going clockwise; one item sits in
 * the centre.
 */
public class RotateNFolderIconLayoutRule extends PlainFolderIconLayoutRule {
    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 5;
    private static final float ITEM_SIZE_FACTOR = 0.34f;
    private static final float RADIUS_FACTOR = 0.3f;

    public RotateNFolderIconLayoutRule() {
        super(MAX_NUM_ITEMS_IN_PREVIEW, true);
    }

    @Override
    public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
            int curNumItems, FolderIcon.PreviewItemDrawingParams params) {
        int n = shown(curNumItems);
        float size = mAvailableSpace * ITEM_SIZE_FACTOR;
        float cx = mAvailableSpace / 2, cy = cx;
        // With one item the step would be 360, so that case skips the ring and keeps the centre.
        if (n > 1) {
            double step = 360.0 / n;
            // The angle is standard, with 0° pointing right and counterclockwise as positive. For
            // n = 4 the step is 90, so index 0 gets 135° (upper left) and index 1 gets 45° (upper
            // right), which moves clockwise.
            double angle = Math.toRadians(90 + step / 2 - index * step);
            float r = mAvailableSpace * RADIUS_FACTOR;
            cx += (mIsRtl ? -1 : 1) * (float) (r * Math.cos(angle));
            // Subtracted because canvas y grows downward.
            cy -= (float) (r * Math.sin(angle));
        }
        // Turns the centre point into the item's top-left corner.
        float transX = cx - size / 2, transY = cy - size / 2;
        return place(params, transX, transY, size);
    }
}
