package com.java.launcher.folder;

/**
 * Up to three items stacked from the bottom up: the first in front and largest, each next one
 * behind it, higher and smaller.
 */
public class StackNFolderIconLayoutRule extends PlainFolderIconLayoutRule {
    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 3;
    private static final float ITEM_SIZE_FACTOR = 0.56f;
    // Shrink and rise of each item behind the first
    private static final float SCALE_STEP = 0.12f;
    private static final float SHIFT_FACTOR = 0.18f;

    public StackNFolderIconLayoutRule() {
        super(MAX_NUM_ITEMS_IN_PREVIEW, false);
    }

    @Override
    public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
            int curNumItems, FolderIcon.PreviewItemDrawingParams params) {
        float size = mAvailableSpace * ITEM_SIZE_FACTOR * (1 - SCALE_STEP * index);
        // The whole stack is centred vertically: its height is the front item plus the rises.
        int n = shown(curNumItems);
        float bottom = (mAvailableSpace + mAvailableSpace * ITEM_SIZE_FACTOR
                + (n - 1) * mAvailableSpace * SHIFT_FACTOR) / 2;
        float transX = (mAvailableSpace - size) / 2;
        float transY = bottom - size - index * mAvailableSpace * SHIFT_FACTOR;
        return place(params, transX, transY, size);
    }
}
