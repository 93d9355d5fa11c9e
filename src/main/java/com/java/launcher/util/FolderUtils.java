/*
 * Maps integer settings to folder-icon preview behaviour: one method turns a preview-style choice
 * into a new layout rule object, and two parallel lookups turn the same material code into a
 * vertex value and a rotation. The three methods share no state and can be called in any order.
 * The two material lookups list the same six codes, so a code added to one should be added to the
 * other.
 */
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

public class FolderUtils {

    /**
     * Compares position against the PrefUtils preview constants in order and builds a new rule on
     * every call, so no two callers share a rule instance. Any unmatched value, such as an
     * out-of-range stored preference, falls back to the line rule, the same one LINE_N_PREVIEW
     * selects.
     */
    public static FolderIcon.PreviewLayoutRule getDefaultFolderLayoutRule(int position) {

        FolderIcon.PreviewLayoutRule previewLayoutRule;

        if (position == PrefUtils.CLIPPED_N_PREVIEW) {
            previewLayoutRule = new ClippedFolderIconLayoutRule();
        } else if (position == PrefUtils.CAROUSEL_N_PREVIEW) {
            previewLayoutRule =  new CarouselNFolderIconLayoutRule();
        } else if (position == PrefUtils.GRID_CIRCLE_N_PREVIEW) {
            previewLayoutRule =  new GridCircleNFolderIconLayoutRule();
        } else if (position == PrefUtils.STACK_N_PREVIEW) {
            previewLayoutRule =  new StackNFolderIconLayoutRule();
        } else if (position == PrefUtils.STACK_UP_N_PREVIEW) {
            previewLayoutRule = new StackUpNFolderIconLayoutRule();
        } else if (position == PrefUtils.LINE_N_PREVIEW) {
            previewLayoutRule =  new LineNFolderIconLayoutRule();
        } else if (position == PrefUtils.ROTATE_N_PREVIEW) {
            previewLayoutRule =  new RotateNFolderIconLayoutRule();
        } else if (position == PrefUtils.JOIN_N_PREVIEW) {
            previewLayoutRule = new JoinNFolderIconLayoutRule();
        } else if (position == PrefUtils.CORE_N_PREVIEW) {
            previewLayoutRule = new CoreNFolderIconLayoutRule();
        }else{
            previewLayoutRule = new LineNFolderIconLayoutRule();
        }

        return previewLayoutRule;
    }


    /**
     * Returns 0, 3, 4, 2, 5 or 8 for the six listed codes and 6 for any other value, so an unknown
     * code never throws.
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
     * Only code 132 rotates, by 54. The other listed codes give 0, and any unlisted code gives 90,
     * alongside the fallback of 6 in getFolderVertex. For example, 132 yields vertex 5 and
     * rotation 54, while 200 yields vertex 6 and rotation 90.
     */
    public static float getFolderRotation(int material) {
        float rotation;
        if (material == 111) {
            rotation = 0;
        } else if (material == 121) {
            rotation = 0;
        } else if (material == 156) {
            rotation = 0;
        } else if (material == 169) {
            rotation = 0;
        } else if (material == 132) {
            rotation = 54;
        } else if (material == 145) {
            rotation = 0;
        } else {
            rotation = 90;
        }
        return rotation;
    }
}
