package com.java.launcher.folder;

/**
 * Up to three items stacked from the bottom up: the first in front and largest, each next one
 * behind it, higher and smaller.
 */
public class StackNFolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {
    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 3;
    private static final float ITEM_SIZE_FACTOR = 0.56f;
    // Shrink and rise of each item behind the first
    private static final float SCALE_STEP = 0.12f;
    private static final float SHIFT_FACTOR = 0.18f;

    private float mAvailableSpace;
    private float mIconSize;

    @Override
    public void init(int availableSpace, int intrinsicIconSize, boolean rtl) {
        mAvailableSpace = availableSpace;
        mIconSize = intrinsicIconSize;
    }

    @Override
    public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
            int curNumItems, FolderIcon.PreviewItemDrawingParams params) {
        float size = mAvailableSpace * ITEM_SIZE_FACTOR * (1 - SCALE_STEP * index);
        // The whole stack is centred vertically: its height is the front item plus the rises.
        int n = Math.max(1, Math.min(curNumItems, MAX_NUM_ITEMS_IN_PREVIEW));
        float bottom = (mAvailableSpace + mAvailableSpace * ITEM_SIZE_FACTOR
                + (n - 1) * mAvailableSpace * SHIFT_FACTOR) / 2;
        float transX = (mAvailableSpace - size) / 2;
        float transY = bottom - size - index * mAvailableSpace * SHIFT_FACTOR;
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
        return false;
    }
}
