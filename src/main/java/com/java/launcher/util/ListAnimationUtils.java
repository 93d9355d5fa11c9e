package com.java.launcher.util;

import android.support.v7.widget.RecyclerView;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter;

public class ListAnimationUtils {

    /**
     * Wraps the adapter in an animation adapter chosen by position 1 to 6; positions 2 and 3
     * differ only in the boolean passed to ScaleInAnimationAdapter.
     */
    public static AnimationAdapter getListAnimationAdapter(int position, RecyclerView.Adapter adapter) {

        AnimationAdapter animationAdapter = null;
        if (position == 1) {
            animationAdapter = new AlphaInAnimationAdapter(adapter);
        } else if (position == 2) {
            animationAdapter = new ScaleInAnimationAdapter(adapter, true);
        } else if (position == 3) {
            animationAdapter = new ScaleInAnimationAdapter(adapter, false);
        } else if (position == 4) {
            animationAdapter = new SlideInBottomAnimationAdapter(adapter);
        } else if (position == 5) {
            animationAdapter = new SlideInLeftAnimationAdapter(adapter);
        } else if (position == 6) {
            animationAdapter = new SlideInRightAnimationAdapter(adapter);
        } else {
            animationAdapter = null;
        }

        return animationAdapter;
    }
}
