package com.java.launcher.folder;

/**
 * Base of the preview rules that give each item a square of its own, with no overlay: it keeps
 * the preview's size and direction and fills the drawing params.
 */
abstract class PlainFolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {
    private final int mMaxItems;
    private final boolean mClip;
    protected float mAvailableSpace;
    protected float mIconSize;
    protected boolean mIsRtl;

    PlainFolderIconLayoutRule(int maxItems, boolean clip) {
        mMaxItems = maxItems;
        mClip = clip;
    }

    @Override
    public void init(int availableSpace, int intrinsicIconSize, boolean rtl) {
        mAvailableSpace = availableSpace;
        mIconSize = intrinsicIconSize;
        mIsRtl = rtl;
    }

    /** How many items the preview shows for a folder of curNumItems: 1 to the rule's maximum. */
    protected int shown(int curNumItems) {
        return Math.max(1, Math.min(curNumItems, mMaxItems));
    }

    /** An item whose square of side size has its top left corner at (transX, transY). */
    protected FolderIcon.PreviewItemDrawingParams place(FolderIcon.PreviewItemDrawingParams params,
            float transX, float transY, float size) {
        float scale = size / mIconSize;
        if (params == null) {
            return new FolderIcon.PreviewItemDrawingParams(transX, transY, scale, 0);
        }
        params.update(transX, transY, scale);
        params.overlayAlpha = 0;
        return params;
    }

    @Override
    public int numItems() {
        return mMaxItems;
    }

    @Override
    public boolean clipToBackground() {
        return mClip;
    }
}
