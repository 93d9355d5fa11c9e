/*
 * Wraps a RecyclerView adapter in an entry animation chosen by an integer setting, and the wrapped
 * adapter stays the data source.
 */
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
     * Matches position against the DeviceAppsUtils animation constants. SCALE_IN and SCALE_OUT
     * both build a ScaleInAnimationAdapter and differ only in the boolean passed to it. Any other
     * value returns null instead of a wrapper, so callers must handle null, for example by using
     * the unwrapped adapter directly.
     */
    public static AnimationAdapter getListAnimationAdapter(int position, RecyclerView.Adapter adapter) {

        AnimationAdapter animationAdapter = null;
        if (position == DeviceAppsUtils.ALPHA_IN) {
            animationAdapter = new AlphaInAnimationAdapter(adapter);
        } else if (position == DeviceAppsUtils.SCALE_IN) {
            animationAdapter = new ScaleInAnimationAdapter(adapter, true);
        } else if (position == DeviceAppsUtils.SCALE_OUT) {
            animationAdapter = new ScaleInAnimationAdapter(adapter, false);
        } else if (position == DeviceAppsUtils.SLIDE_IN_BOTTOM) {
            animationAdapter = new SlideInBottomAnimationAdapter(adapter);
        } else if (position == DeviceAppsUtils.SLIDE_IN_LEFT) {
            animationAdapter = new SlideInLeftAnimationAdapter(adapter);
        } else if (position == DeviceAppsUtils.SLIDE_IN_RIGHT) {
            animationAdapter = new SlideInRightAnimationAdapter(adapter);
        } else {
            animationAdapter = null;
        }

        return animationAdapter;
    }
}
