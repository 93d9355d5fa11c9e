/*
 * Lays out a folder preview with one enlarged item in the middle and up to four more on a ring
 * around it. The ring is always computed as four slots at the smallest scale, whatever the
 * folder's item count. init must run first to set the space, radius, direction and baseline scale.
 * getPosition writes into the shared mTmpPoint array, and clipToBackground returns true.
 */
package com.java.launcher.folder;

public class CoreFolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {
    // 核心应用展开的时候显示在预览框中的APP数
    static final int MAX_NUM_ITEMS_IN_PREVIEW = 5;
    private static final int MIN_NUM_ITEMS_IN_PREVIEW = 2;

    private final float MIN_SCALE = 0.35f;
    private final float MAX_SCALE = 0.45f;
    private final float MAX_RADIUS_DILATION = 0.15f;
    private final float ITEM_RADIUS_SCALE_FACTOR = 0.9f;

    private float mAvailableSpace;
    private float mIconSize;
    private float mRadius;
    private float mBaselineIconScale;
    private boolean mIsRtl;
    private float[] mTmpPoint = new float[2];

    @Override
    public void init(int availableSpace, int intrinsicIconSize, boolean rtl) {
        mAvailableSpace = availableSpace;
        mRadius = (ITEM_RADIUS_SCALE_FACTOR * availableSpace) / 2;
        mIconSize = intrinsicIconSize;
        mIsRtl = rtl;
        mBaselineIconScale = 1.0f * availableSpace / intrinsicIconSize;
    }

    @Override
    public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index, int curNumItems, FolderIcon.PreviewItemDrawingParams params) {
        float transX;
        float transY;
        // Fixed at four ring slots, so ring items always take MIN_SCALE times the baseline, e.g.
        // 0.35 * 100/48, about 0.73.
        int numItemsForPreview = MAX_NUM_ITEMS_IN_PREVIEW - 1;
        float totalScale = scaleForNumItems(numItemsForPreview);
        float overlayAlpha = 0;

        if (index == 0) {
            // 中心的第一个APP大小
            totalScale = 0.55f;

            // 偏移显示
            transX = mAvailableSpace / 2 - (mIconSize * totalScale / 2);
            transY = transX;

        } else {
            // Indices 1 to 4 go through the four-slot ring. After the 2/3 swap they fill slots 1,
            // 3 and 2, and index 4 lands in slot 0 because 4 * pi/2 wraps to a full turn.
            getPosition(index, numItemsForPreview, mTmpPoint);

            transX = mTmpPoint[0];
            transY = mTmpPoint[1];
        }


        if (params == null) {
            params = new FolderIcon.PreviewItemDrawingParams(transX, transY, totalScale, overlayAlpha);

        } else {
            params.update(transX, transY, totalScale);
            params.overlayAlpha = overlayAlpha;
        }
        return params;
    }

    private void getPosition(int index, int curNumItems, float[] result) {
        int numItems = Math.max(curNumItems, MIN_NUM_ITEMS_IN_PREVIEW);

        // Left to right, the four slots start at 3pi/4, the upper-left diagonal, and step by a
        // quarter turn.
        double angle = mIsRtl ? 0 : Math.PI;
        int direction = mIsRtl ? 1 : -1;

        // For 3 or 4 items, shift the start angle.
        if (numItems == 3) {
            angle += direction * (Math.PI / 6f);

        } else if (numItems == 4) {
            angle += direction * (Math.PI / 4f);
        }

        // We need to swap the location of items with index 2/3 for 4 items.
        if (numItems == 4 && index == 3) {
            index = 2;
        } else if (numItems == 4 && index == 2) {
            index = 3;
        }

        // Expand the radius as the number of items increases.
        float r = mRadius * (1 + MAX_RADIUS_DILATION * (numItems - MIN_NUM_ITEMS_IN_PREVIEW) / 3);

        int numPos = numItems;
        double section = (2 * Math.PI) / numPos;

        double radiansAway = angle + (direction * (index * section));
        float iconSize = mIconSize * scaleForNumItems(numPos);
        float transX = mAvailableSpace / 2 + (float) (r * Math.cos(radiansAway) / 2) - iconSize / 2;
        float transY = mAvailableSpace / 2 + (float) (-r * Math.sin(radiansAway) / 2) - iconSize / 2;

        result[0] = transX;
        result[1] = transY;
    }

    @Override
    public int numItems() {
        return MAX_NUM_ITEMS_IN_PREVIEW;
    }

    @Override
    public boolean clipToBackground() {
        return true;
    }

    /**
     * @return Returns the amount which the icon size needs to be scaled to fit the given
     * <p>
     * number of preview items.
     */
    private float scaleForNumItems(int numPos) {
        float scale;

        if (numPos <= 2) {
            scale = MAX_SCALE;
        } else if (numPos == 3) {
            scale = MAX_SCALE - ((MAX_SCALE - MIN_SCALE) / 2);
        } else {
            scale = MIN_SCALE;
        }
        return mBaselineIconScale * scale;
    }
}
