/*
 * Arranges folder preview items on a ring around the icon's centre, with item size shrinking as
 * the count grows from two to four. init stores the space, radius, layout direction and baseline
 * scale. computePreviewItemDrawingParams places the first three indices through getPosition and
 * stacks any later index in the centre. getPosition writes into the shared mTmpPoint array, so
 * calls must not run concurrently.
 */
package com.java.launcher.folder;

public class CarouselNFolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {
    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 3;
    private static final int MIN_NUM_ITEMS_IN_PREVIEW = 2;

    final float MIN_SCALE = 0.48f;
    final float MAX_SCALE = 0.58f;
    final float MAX_RADIUS_DILATION = 0.15f;
    final float ITEM_RADIUS_SCALE_FACTOR = 1.2f;

    private float mAvailableSpace;
    private float mIconSize;
    private float mRadius;
    private float mBaselineIconScale;
    private boolean mIsRtl;
    private float[] mTmpPoint = new float[2];

    @Override
    public void init(int availableSpace, int intrinsicIconSize, boolean rtl) {
        mAvailableSpace = availableSpace;
        // The radius is 0.6 of the available space, e.g. 60 for 100. Positions use half of it, so
        // with two items the icon centres sit 30 from the middle.
        mRadius = (ITEM_RADIUS_SCALE_FACTOR * availableSpace) / 2;
        mIconSize = intrinsicIconSize;
        mIsRtl = rtl;
        mBaselineIconScale = availableSpace / (1.0f * intrinsicIconSize);
    }

    @Override
    public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index, int curNumItems, FolderIcon.PreviewItemDrawingParams params) {
        float transX;
        float transY;

        float totalScale = scaleForNumItems(curNumItems);
        float overlayAlpha = 0;
        if (index >= MAX_NUM_ITEMS_IN_PREVIEW) {
            // The leftover items are placed at the center.
            transX = mAvailableSpace / 2 - (mIconSize * totalScale / 2);
            transY = transX;

        } else {
            getPosition(index, curNumItems, mTmpPoint);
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
        // Fewer than two items are placed as if there were two. Left-to-right layout starts at
        // angle pi (the left side) and steps by decreasing angle; right-to-left layout mirrors
        // this from angle 0.
        int numItems = Math.max(curNumItems, MIN_NUM_ITEMS_IN_PREVIEW);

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
        float r = mRadius * (1 + MAX_RADIUS_DILATION * (numItems - MIN_NUM_ITEMS_IN_PREVIEW) / 1);

        int numPos = numItems;
        double section = (2 * Math.PI) / numPos;

        double radiansAway = angle + (direction * (index * section));
        float iconSize = mIconSize * scaleForNumItems(numPos);
        // Offsets from the centre are r/2 times cos and -sin (y points down), minus half the
        // scaled icon. E.g. space 100, icon 48, two items: the scale is 0.58 * 100/48, about 1.21,
        // so the icon is about 58. Index 0 at angle pi then gives x = 50 - 30 - 29 = -9 and y = 50
        // - 29 = 21.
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
            // Three items use the midpoint 0.53 and four or more use 0.48; each is multiplied by
            // the baseline scale.
            scale = MAX_SCALE - ((MAX_SCALE - MIN_SCALE) / 2);
        } else {
            scale = MIN_SCALE;
        }
        return mBaselineIconScale * scale;
    }
}
