/*
 * Lays out up to three preview icons inside a folder icon as a carousel. Index 0 sits in front,
 * larger, more lightly shaded and pushed down, while the others flank it at the left and right
 * edges. init derives the baseline icon scale and size that computePreviewItemDrawingParams scales
 * from, so it must run first. clipToBackground returns false, which lets items draw past the
 * background.
 */
package com.java.launcher.folder;

import com.java.launcher.DeviceProfile;

public class CarouselFolderIconLayoutRule implements FolderIcon.PreviewLayoutRule {
    // 显示在预览框中的APP数
    static final int MAX_NUM_ITEMS_IN_PREVIEW = 3;
    // 透视缩放与偏移系数
    private static final float PERSPECTIVE_SCALE_FACTOR = 0.35f;
    private static final float PERSPECTIVE_SHIFT_FACTOR = 0.30f;

    private DeviceProfile profile;

    public CarouselFolderIconLayoutRule(DeviceProfile profile) {
        this.profile = profile;
    }

    private int mAvailableSpaceInPreview;
    private int mBaselineIconSize;
    private float mBaselineIconScale;
    private float mMaxPerspectiveShift;

    @Override
    public void init(int availableSpace, int intrinsicIconSize, boolean rtl) {
        mAvailableSpaceInPreview = availableSpace;
        // E.g. availableSpace 100 and intrinsic size 48: totalSpace is 50 * 1.8 = 90, totalSize is
        // (int) 62.4 = 62, the scale is about 1.452, the baseline size is 69 and the max shift is
        // about 20.7. Integer division rounds an odd space down before halving.
        int totalSpace = (int) ((mAvailableSpaceInPreview / 2) * 1.8f);
        int totalSize = (int) (intrinsicIconSize * 1.3f);
        mBaselineIconScale = (1.0f * totalSpace) / totalSize;
        mBaselineIconSize = (int) (intrinsicIconSize * mBaselineIconScale);
        mMaxPerspectiveShift = mBaselineIconSize * PERSPECTIVE_SHIFT_FACTOR;
    }

    @Override
    public FolderIcon.PreviewItemDrawingParams computePreviewItemDrawingParams(int index, int curNumItems, FolderIcon.PreviewItemDrawingParams params) {
        // r is 0.5 only for index 0, giving finalScale 0.825 and overlay alpha 40/255, about
        // 0.157. Every other index gets 0.65 and 80/255, about 0.314.
        float r = (index == 0) ? 0.5f : 0;
        float finalScale = 1 - (PERSPECTIVE_SCALE_FACTOR * (1 - r)); // Between 1 and (1 - s)
        float transY;
        float transX;
        float overlayAlpha;
        float scaledSize = finalScale * mBaselineIconSize;
        float scale = finalScale * mBaselineIconScale;

        // The first item is placed in front, the others to its left and right.
        if (index > 0) {
            transY = (scaledSize) / 3.0f;
            if (index == 1) {
                transX = profile.marginTop;
            } else {
                // Index 2 and any later index share this right-edge position.
                transX = mAvailableSpaceInPreview - scaledSize - profile.paddingSmall;
            }
            scale *= 0.92f;
        } else {
            transX = mBaselineIconSize / 3.0f;
            transY = (scaledSize / 3.5f) + mMaxPerspectiveShift;
            scale *= 0.90f;
        }
        transY += profile.paddingSmall;

        overlayAlpha = (1 - r) * 80;
        overlayAlpha /= 255.f;

        if (params == null) {
            params = new FolderIcon.PreviewItemDrawingParams(transX, transY, scale, overlayAlpha);
        } else {
            params.update(transX, transY, scale);
            params.overlayAlpha = overlayAlpha;
        }

        return params;
    }

    @Override
    public int numItems() {
        return MAX_NUM_ITEMS_IN_PREVIEW;
    }

    @Override
    public boolean clipToBackground() {
        return false;
    }
}
