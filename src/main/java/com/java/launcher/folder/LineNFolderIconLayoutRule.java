package com.java.launcher.folder;

/**
 * Up to three items in one row across the middle of the preview, centred as a group.
 */
public class LineNFolderIconLayoutRule extends PlainFolderIconLayoutRule {
    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 3;
    // Gap between items as part of the available space
    private static final float GAP_FACTOR = 0.06f;

    public LineNFolderIconLayoutRule() {
        super(MAX_NUM_ITEMS_IN_PREVIEW, true);
    }

    @Override
    public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
            int curNumItems, FolderIcon.PreviewItemDrawingParams params) {
        int n = shown(curNumItems);
        float gap = mAvailableSpace * GAP_FACTOR;
        float size = (mAvailableSpace - gap * (MAX_NUM_ITEMS_IN_PREVIEW + 1)) / MAX_NUM_ITEMS_IN_PREVIEW;
        int slot = mIsRtl ? n - 1 - index : index;
        float transX = (mAvailableSpace - (n * size + (n - 1) * gap)) / 2 + slot * (size + gap);
        float transY = (mAvailableSpace - size) / 2;
        return place(params, transX, transY, size);
    }
}
