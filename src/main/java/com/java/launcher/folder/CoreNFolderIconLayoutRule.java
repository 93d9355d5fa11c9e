/*
 * Lays out a folder icon's preview by drawing the first item centred at a fixed scale and placing
 * the other items on a circle around it. init must run before any layout call, because it stores
 * the available space, ring radius, icon size, layout direction and baseline scale that the other
 * methods read. computePreviewItemDrawingParams always lays items out as if four surround the
 * centre. It asks getPosition for each ring slot and scaleForNumItems for the icon size.
 */
package com.java.launcher.folder;

/**
 *
 * n-cell folder preview layout
 *
 */
public class CoreNFolderIconLayoutRule implements
		FolderIcon.PreviewLayoutRule {

    public static final int MAX_NUM_ITEMS_IN_PREVIEW = 5;
    private static final int MIN_NUM_ITEMS_IN_PREVIEW = 2;

    private float mBaselineIconScale;

    private float mAvailableSpace;
    private float mRadius;
    private float mIconSize;

    private final float MIN_SCALE = 0.48f;
    private final float MAX_SCALE = 0.58f;
    private final float MAX_RADIUS_DILATION = 0.15f;

    private final float ITEM_RADIUS_SCALE_FACTOR = 1.4f;

    // Holds the point at which to draw the item during the current call to
    // computePreviewItemDrawingParams.
    private float mTmpPoint[] = new float[2];

    private boolean mIsRtl;

	@Override
	public void init(int availableSpace, int intrinsicIconSize, boolean rtl) {
		mAvailableSpace = availableSpace;
        // The ring radius is 0.7 times the available space, so 100 px of space gives a radius of
        // 70.
        mRadius = (ITEM_RADIUS_SCALE_FACTOR * availableSpace) / 2;
        mIconSize = intrinsicIconSize;
        mIsRtl = rtl;
        // Maps an intrinsic icon onto the available space, for example 100 / 50 = 2;
        // scaleForNumItems multiplies this by its per-count factor.
        mBaselineIconScale = availableSpace / (1.0f * intrinsicIconSize);
	}
	
	@Override
	public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index,
			int curNumItems, FolderIcon.PreviewItemDrawingParams params) {
        float transX, transY;
        float totalScale;
        // The ring count is fixed at four whatever curNumItems is, so slot spacing and ring scale
        // never change with the folder's contents.
        final int n = MAX_NUM_ITEMS_IN_PREVIEW - 1;
        totalScale = scaleForNumItems(n);
        if (index == 0) {
            // The centre item uses a fixed scale, and transY equals transX because the preview
            // area is square, which keeps the item in the middle.
            totalScale = 0.55f;
            transX = mAvailableSpace / 2 - (mIconSize* totalScale) / 2;
            transY = transX;
        } else {
            getPosition(index, n, mTmpPoint);
            transX = mTmpPoint[0];
            transY = mTmpPoint[1];
        }
        float alpha = 0.0f;
        if (params == null) {
            params = new FolderIcon.PreviewItemDrawingParams(transX, transY, totalScale, alpha);
        } else {
            params.update(transX, transY, totalScale);
            params.overlayAlpha = alpha;
        }
        return params;
	}


    private void getPosition(int i, int num, float[] result) {
        num = Math.max(num, MIN_NUM_ITEMS_IN_PREVIEW);
        // In LTR the first slot starts at angle PI, the left side of the circle; in RTL it starts
        // at 0, the right side.
        double theta = mIsRtl ? 0 : Math.PI;
        // +1 in RTL and -1 in LTR; it flips both the start offset and the direction items advance
        // around the circle.
        int direction = ((mIsRtl ? 1 : 0) * 2) - 1;

        // Update theta to start placing items some degrees from the center of
        // the unit circle
        if (num == 3) {
            theta += (Math.PI / 6) * direction;
        } else if (num == 4) {
            theta += (Math.PI / 4) * direction;
        }

        // Draw item at position i; with four items, swap items at positions
        // 2 and 3.
        if (num == 4 && i == 3) {
            i = 2;
        } else if (num == 4 && i == 2) {
            i = 3;
        }
        // The radius grows linearly with num: for num 4 it is mRadius * (1 + 0.15 * 2 / 3), which
        // is 1.1 * mRadius.
        float r = mRadius * (1 + MAX_RADIUS_DILATION * (num - MIN_NUM_ITEMS_IN_PREVIEW)
                / (MAX_NUM_ITEMS_IN_PREVIEW - MIN_NUM_ITEMS_IN_PREVIEW));

        // LTR example with num 4 and i 1: theta = PI - PI/4 - PI/2 = PI/4, so cos is positive and
        // -sin is negative, and the item lands right of and above the centre in screen
        // coordinates.
        theta += direction * i * ((2 * Math.PI) / num);
        float scale = scaleForNumItems(num);
        float size = scale * mIconSize;
        float width = mAvailableSpace;

        // Gives the top-left corner of the scaled icon: the centre offset by half the radius along
        // theta, minus half the icon size.
        float x = (float) (Math.cos(theta) * r / 2) + width / 2 - size / 2;
        float y = (float) (-Math.sin(theta) * r / 2) + width / 2 - size / 2;
        result[0] = x;
        result[1] = y;
    }


    private float scaleForNumItems(int num) {
        float scale;
        if (num <= 2) {
            scale = MAX_SCALE;
        } else if (num == 3) {
            scale = (MAX_SCALE - MIN_SCALE) / 2 + MIN_SCALE;
        } else {
            scale = MIN_SCALE;
        }
        return mBaselineIconScale * scale;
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
