package com.java.launcher.folder;

/**
 * Up to three items overlapping in one row: the first in the middle and in front, the second on
 * its left and the third on its right, both a little smaller.
 */
public class JoinNFolderIconLayoutRule extends PlainFolderIconLayoutRule {
    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 3;
    private static final float ITEM_SIZE_FACTOR = 0.5f;
    private static final float SIDE_SCALE = 0.85f;
    // Distance between item centres as part of the item size
    private static final float OVERLAP_SHIFT = 0.6f;

    public JoinNFolderIconLayoutRule() {
        super(MAX_NUM_ITEMS_IN_PREVIEW, true);
    }

    @Override
    public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
            int curNumItems, FolderIcon.PreviewItemDrawingParams params) {
        int n = shown(curNumItems);
        float base = mAvailableSpace * ITEM_SIZE_FACTOR;
        float size = index == 0 ? base : base * SIDE_SCALE;
        // Slots from the left: the second item, the first, the third.
        int slot = index == 0 ? 1 : index == 1 ? 0 : 2;
        if (n == 2) {
            slot = index == 0 ? 1 : 0;
        }
        float offset = (slot - (n == 2 ? 0.5f : 1)) * base * OVERLAP_SHIFT;
        float cx = mAvailableSpace / 2 + (mIsRtl ? -offset : offset);
        float transX = cx - size / 2, transY = (mAvailableSpace - size) / 2;
        return place(params, transX, transY, size);
    }
}
