package com.java.launcher.preference;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

import com.java.launcher.R;
import com.java.launcher.util.PreferenceUtils;
import com.jrummyapps.android.colorpicker.ColorPanelView;

/**
 * Preference row with a colour swatch at its end. Subclasses find btnColorPicker on each bind and
 * read their colour through utils.
 */
public class BaseColorPreference extends Preference {

    public ColorPanelView btnColorPicker;
    protected PreferenceUtils utils;

    public BaseColorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public BaseColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BaseColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseColorPreference(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setWidgetLayoutResource(R.layout.preference_color_picker_layout);
        utils = new PreferenceUtils(context);
    }

    /** The swatch of the last bound row (null before the first bind). */
    public ColorPanelView getBtnColorPicker() {
        return btnColorPicker;
    }

    /** Does nothing until the row has been bound once. */
    public void setButtonColor(int color) {
        if (btnColorPicker != null) {
            btnColorPicker.setColor(color);
        }
    }
}
