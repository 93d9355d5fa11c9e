/*
 * Shows a color swatch holding the stored desktop page indicator color. Each bind reads the stored
 * color, which defaults to white, and the selected indicator style, and it blanks the swatch when
 * no indicator is chosen. setButtonColor lets other code repaint the swatch between binds.
 */
package com.java.launcher.preference;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.java.launcher.R;
import com.java.launcher.util.PreferenceUtils;
import com.jrummyapps.android.colorpicker.ColorPanelView;

public class IndicatorColorPickerPreference extends Preference {

    /**
     * Public and assigned on bind, so it is null until the first bind.
     */
    public ColorPanelView btnColorPicker;
    PreferenceUtils utils;

    public IndicatorColorPickerPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWidgetLayoutResource(R.layout.preference_color_picker_layout);
    }

    public IndicatorColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_color_picker_layout);
    }

    public IndicatorColorPickerPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.preference_color_picker_layout);
    }

    public IndicatorColorPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWidgetLayoutResource(R.layout.preference_color_picker_layout);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        btnColorPicker = (ColorPanelView) holder.findViewById(R.id.btn_color_picker);
        // Created here rather than in the constructors, so utils is null before the first bind.
        utils = new PreferenceUtils(getContext());

        int color = utils.getInt(PrefUtils.DESKTOP_INDICATOR_COLOR, Color.WHITE);
        int selectedIndicator = utils.getInt(PrefUtils.DESKTOP_PAGE_INDICATOR_INDEX, PrefUtils.PAGE_INDICATOR_LINE);

        // With no indicator there is nothing to color, so the swatch is drawn transparent while
        // the stored color stays as it is.
        if(selectedIndicator == PrefUtils.PAGE_INDICATOR_NONE){
            color = Color.TRANSPARENT;
        }

        btnColorPicker.setColor(color);

    }

    /**
     * Ignored before the first bind, while btnColorPicker is still null; after that it paints the
     * view captured at the last bind.
     */
    public void setButtonColor(int color){
        if(btnColorPicker != null)
            btnColorPicker.setColor(color);
    }

}
