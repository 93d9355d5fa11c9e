package com.java.launcher.folder;

/**
 * Lays out up to 4 folder items inside a folder preview as a stack with perspective offsets.
 * The first item is drawn largest and placed furthest up and to the right; each following
 * item is drawn smaller and shifted down and to the left, by a percentage of the baseline
 * icon size.
 */
public class StackUpNFolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {
    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 4;

    private static final float PERSPECTIVE_SHIFT_FACTOR = 0.05f;
    private static final float PERSPECTIVE_SCALE_FACTOR = 0.4f;

    // The degree to which the stack is scaled relative to an icon
    private float mBaselineIconScale;
    private int mBaselineIconSize;
    private int mAvailableSpaceInPreview;
    // Largest perspective offset applied to an item
    private float mMaxPerspectiveShift;

    @Override
    public void init(int availableSpace, int intrinsicIconSize, boolean rtl) {
        mAvailableSpaceInPreview = availableSpace;
        // availableSpace / 2 is integer division before scaling; e.g. availableSpace 100 gives 50
        // * 1.4 = 70.
        int baselineIconSize = (int) (availableSpace / 2
                * (1 + PERSPECTIVE_SCALE_FACTOR));
        // The icon size plus the largest shift; e.g. intrinsicIconSize 48 gives (int) 50.4 = 50.
        int maxOffset = (int) (intrinsicIconSize * (1.0f + PERSPECTIVE_SHIFT_FACTOR));
        // Scale that fits the shifted icon into the baseline size; 70 / 50 = 1.4 in the example.
        mBaselineIconScale = (baselineIconSize * 1.0f / maxOffset);
        mBaselineIconSize = (int) (intrinsicIconSize * mBaselineIconScale);
        // In the example, (int) (48 * 1.4) = 67 px, so the largest shift is 3.35 px.
        mMaxPerspectiveShift = mBaselineIconSize * PERSPECTIVE_SHIFT_FACTOR;
    }

    /**
     * Logic to determine where items are placed in a folder preview.
     *
     * @param index the item which we are getting position information for
     */
    @Override
    public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
            int curNumItems, FolderIcon.PreviewItemDrawingParams drawingParams) {
        // Counts from the other end so the first item gets the full size (reverseScale 1) and the
        // last gets 0.6.
        int redirectedIndex = (MAX_NUM_ITEMS_IN_PREVIEW - index - 1);

        // Index is expected in 0..MAX_NUM_ITEMS_IN_PREVIEW - 1, giving r from 0 to 1; larger
        // indexes push r past 1.
        float r = (index * 1.0f) / (MAX_NUM_ITEMS_IN_PREVIEW - 1);
        float rInverse =
                (redirectedIndex * 1.0f) / (MAX_NUM_ITEMS_IN_PREVIEW - 1);

        float offset = (1 - r) * mMaxPerspectiveShift;
        float scale = (1 - PERSPECTIVE_SCALE_FACTOR * (1 - r));
        // reverse scale
        float reverseScale = (1 - PERSPECTIVE_SCALE_FACTOR * (1 - rInverse));

        // Index 0 has scale 0.6, so it moves 0.4 * 67 = 26.8 px right; the last item moves 0.
        float rOffsetCorrection = (1 - scale) * mBaselineIconSize;

        float finalTransX = (offset + rOffsetCorrection);
        // Y is measured from the top, so items with a larger reverseScale sit higher; in the
        // example index 0 lands at 100 - (3.35 + 67 + 26.8) = 2.85.
        float finalTransY = mAvailableSpaceInPreview
                - (offset + reverseScale * mBaselineIconSize + rOffsetCorrection);
        float finalScale = mBaselineIconScale * reverseScale;

        final float overlayAlpha = 255;
        // Reuses the caller's params when given one, so no object is allocated on each redraw.
        if (drawingParams == null) {
            drawingParams = new FolderIcon.PreviewItemDrawingParams(finalTransX,
                    finalTransY, finalScale, overlayAlpha);
        } else {
            drawingParams.update(finalTransX, finalTransY, finalScale);
            drawingParams.overlayAlpha = overlayAlpha;
        }
        return drawingParams;
    }

    @Override
    public boolean clipToBackground() {
        return false;
    }

    @Override
    public int numItems() {
        return MAX_NUM_ITEMS_IN_PREVIEW;
    }
}
