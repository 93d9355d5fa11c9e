package com.java.launcher.util;

import com.java.launcher.folder.CarouselNFolderIconLayoutRule;
import com.java.launcher.folder.ClippedFolderIconLayoutRule;
import com.java.launcher.folder.CoreNFolderIconLayoutRule;
import com.java.launcher.folder.FolderIcon;
import com.java.launcher.folder.GridCircleNFolderIconLayoutRule;
import com.java.launcher.folder.JoinNFolderIconLayoutRule;
import com.java.launcher.folder.LineNFolderIconLayoutRule;
import com.java.launcher.folder.RotateNFolderIconLayoutRule;
import com.java.launcher.folder.StackNFolderIconLayoutRule;
import com.java.launcher.folder.StackUpNFolderIconLayoutRule;
import com.java.launcher.preference.PrefUtils;

/**
 * Static lookups from an int setting to folder preview behaviour; values outside each table fall
 * through to a fixed default.
 */
public class FolderUtils {

    /**
     * Positions 0 to 8 select a layout rule; any other value, including negatives, gets a
     * LineNFolderIconLayoutRule, the same as position 5.
     */
    public static FolderIcon.PreviewLayoutRule getDefaultFolderLayoutRule(int position) {

        FolderIcon.PreviewLayoutRule mPreviewLayoutRule;

        if (position == PrefUtils.CLIPPED_N_PREVIEW) {
            mPreviewLayoutRule = new ClippedFolderIconLayoutRule();
        } else if (position == PrefUtils.CAROUSEL_N_PREVIEW) {
            mPreviewLayoutRule =  new CarouselNFolderIconLayoutRule();
        } else if (position == PrefUtils.GRID_CIRCLE_N_PREVIEW) {
            mPreviewLayoutRule =  new GridCircleNFolderIconLayoutRule();
        } else if (position == PrefUtils.STACK_N_PREVIEW) {
            mPreviewLayoutRule =  new StackNFolderIconLayoutRule();
        } else if (position == PrefUtils.STACK_UP_N_PREVIEW) {
            mPreviewLayoutRule = new StackUpNFolderIconLayoutRule();
        } else if (position == PrefUtils.LINE_N_PREVIEW) {
            mPreviewLayoutRule =  new LineNFolderIconLayoutRule();
        } else if (position == PrefUtils.ROTATE_N_PREVIEW) {
            mPreviewLayoutRule =  new RotateNFolderIconLayoutRule();
        } else if (position == PrefUtils.JOIN_N_PREVIEW) {
            mPreviewLayoutRule = new JoinNFolderIconLayoutRule();
        } else if (position == PrefUtils.CORE_N_PREVIEW) {
            mPreviewLayoutRule = new CoreNFolderIconLayoutRule();
        }else{
            mPreviewLayoutRule = new LineNFolderIconLayoutRule();
        }

        return mPreviewLayoutRule;
    }


    /**
     * Maps a material code to a vertex count; only the six listed codes are recognised, anything
     * else yields 6. For example 132 gives 5 and 999 gives 6.
     */
    public static int getFolderVertex(int material) {
        int vertex;
        if (material == 111) {
            vertex = 0;
        } else if (material == 121) {
            vertex = 3;
        } else if (material == 156) {
            vertex = 4;
        } else if (material == 169) {
            vertex = 2;
        } else if (material == 132) {
            vertex = 5;
        } else if (material == 145) {
            vertex = 8;
        } else {
            vertex = 6;
        }
        return vertex;
    }

    /**
     * Rotation for the same material codes as getFolderVertex; only 132 (54) and unlisted codes
     * (90) are non-zero. Adding a code here without adding it to getFolderVertex splits the two
     * defaults.
     */
    public static float getFolderRotation(int material) {
        float vertex;
        if (material == 111) {
            vertex = 0;
        } else if (material == 121) {
            vertex = 0;
        } else if (material == 156) {
            vertex = 0;
        } else if (material == 169) {
            vertex = 0;
        } else if (material == 132) {
            vertex = 54;
        } else if (material == 145) {
            vertex = 0;
        } else {
            vertex = 90;
        }
        return vertex;
    }
}
