package com.java.launcher.folder;

/**
 * Up to four items in a two-by-two grid filling the preview, clipped to the background shape.
 * Fewer than three items sit in one row across the middle.
 */
public class ClippedFolderIconLayoutRule extends PlainFolderIconLayoutRule {
    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 4;
    // Item size as part of the available space
    private static final float ITEM_SIZE_FACTOR = 0.46f;

    public ClippedFolderIconLayoutRule() {
        super(MAX_NUM_ITEMS_IN_PREVIEW, true);
    }

    @Override
    public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
            int curNumItems, FolderIcon.PreviewItemDrawingParams params) {
        float size = mAvailableSpace * ITEM_SIZE_FACTOR;
        float gap = (mAvailableSpace - 2 * size) / 3;
        int col = index % 2;
        if (mIsRtl) {
            col = 1 - col;
        }
        float transX = gap + col * (size + gap);
        // A single item is centred; two share the middle row.
        if (curNumItems == 1) {
            transX = (mAvailableSpace - size) / 2;
        }
        float transY = curNumItems <= 2 ? (mAvailableSpace - size) / 2 : gap + (index / 2) * (size + gap);
        return place(params, transX, transY, size);
    }
}
