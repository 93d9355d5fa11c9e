/*
 * Shows a color swatch for the stored fast-scroll inactive color, using BaseColorPreference's
 * btnColorPicker, utils and setButtonColor. Each bind reads the stored color and replaces it with
 * transparent while fast scroll is disabled.
 */
package com.java.launcher.preference;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.java.launcher.R;
import com.jrummyapps.android.colorpicker.ColorPanelView;

public class ScrollBarColorPreference extends BaseColorPreference {

    public ScrollBarColorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ScrollBarColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollBarColorPreference(Context context) {
        super(context);
    }

    public ScrollBarColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        btnColorPicker = (ColorPanelView) holder.findViewById(R.id.btn_color_picker);

        // This resource color is only the fallback used when no inactive color has been stored
        // yet.
        int color = ContextCompat.getColor(getContext(), R.color.container_fastscroll_thumb_active_color);
        color = utils.getInt(PrefUtils.ALL_APPS_FAST_SCROLL_INACTIVE_COLOR, color);
        // Absent means false, so with nothing stored the swatch shows transparent even though a
        // fallback color was resolved above.
        boolean isFastScrollEnable = utils.getBooleanDefaultFalse(PrefUtils.ALL_APPS_IS_FAST_SCROLL_ENABLED);
        if(!isFastScrollEnable){
            color = Color.TRANSPARENT;
        }

        setButtonColor(color);

    }

}
