/*
 * Shows the hotseat blur colour on this preference's colour button. When the row is bound, it
 * looks up the button and paints it with the stored blur colour, or with the resource default if
 * nothing is stored.
 */
package com.java.launcher.preference;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.java.launcher.R;
import com.jrummyapps.android.colorpicker.ColorPanelView;

public class BlurColorPreference extends BaseColorPreference {

    public BlurColorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public BlurColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurColorPreference(Context context) {
        super(context);
    }

    public BlurColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The view is fetched again on every bind, since a holder may be reused for another row.
        btnColorPicker = (ColorPanelView) holder.findViewById(R.id.btn_color_picker);
        int color = ContextCompat.getColor(getContext(), R.color.hotseat_blur_color);
        // The resource colour is only a fallback; a saved LNF_BLUR_COLOR value replaces it.
        color = utils.getInt(PrefUtils.LNF_BLUR_COLOR, color);
        setButtonColor(color);
    }
}
