package com.java.launcher.folder;

/**
 * Up to three items in one row across the middle of the preview, centred as a group.
 */
public class LineNFolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {
    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 3;
    // Gap between items as part of the available space
    private static final float GAP_FACTOR = 0.06f;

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
        float gap = mAvailableSpace * GAP_FACTOR;
        float size = (mAvailableSpace - gap * (MAX_NUM_ITEMS_IN_PREVIEW + 1)) / MAX_NUM_ITEMS_IN_PREVIEW;
        int slot = mIsRtl ? n - 1 - index : index;
        float transX = (mAvailableSpace - (n * size + (n - 1) * gap)) / 2 + slot * (size + gap);
        float transY = (mAvailableSpace - size) / 2;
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
