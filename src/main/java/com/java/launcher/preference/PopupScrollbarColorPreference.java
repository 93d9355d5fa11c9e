/*
 * Shows a color swatch for the fast-scroll active color, using BaseColorPreference's
 * btnColorPicker, utils and setButtonColor. On each bind it reads the stored color, which defaults
 * to the app's primary color. The color is shown only while fast scroll is enabled; otherwise the
 * swatch is transparent.
 */
package com.java.launcher.preference;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.java.launcher.R;
import com.jrummyapps.android.colorpicker.ColorPanelView;

public class PopupScrollbarColorPreference extends BaseColorPreference {

    public PopupScrollbarColorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PopupScrollbarColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupScrollbarColorPreference(Context context) {
        super(context);
    }

    public PopupScrollbarColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Reassigned on each bind so that setButtonColor paints the swatch in the current row
        // view.
        btnColorPicker = (ColorPanelView) holder.findViewById(R.id.btn_color_picker);
        int color = utils.getInt(PrefUtils.ALL_APPS_FAST_SCROLL_ACTIVE_COLOR, ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // A missing flag counts as disabled, so on a fresh install the swatch is transparent
        // whatever color is stored.
        boolean isFastScrollEnable = utils.getBooleanDefaultFalse(PrefUtils.ALL_APPS_IS_FAST_SCROLL_ENABLED);
        if(!isFastScrollEnable){
            color = Color.TRANSPARENT;
        }
        setButtonColor(color);

    }

}
