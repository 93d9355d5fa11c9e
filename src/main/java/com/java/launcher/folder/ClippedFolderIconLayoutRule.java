package com.java.launcher.folder;

/**
 * Up to four items in a two-by-two grid filling the preview, clipped to the background shape.
 * Fewer than three items sit in one row across the middle.
 */
public class ClippedFolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {
    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 4;
    // Item size as part of the available space
    private static final float ITEM_SIZE_FACTOR = 0.46f;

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
