/*
 * Shows a color swatch for the icon shape color, with license gating like LicenseSwitchPreference
 * but reading SettingsActivity.isLicense. Each bind reads the license flag, the stored color and
 * whether app icon colors are enabled. If the app is unlicensed or app icon colors are on, the
 * swatch becomes transparent and the title is disabled. setEnableTitle lets other code change only
 * the title state between binds, using the title captured at the last bind.
 */
package com.java.launcher.preference;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.java.launcher.R;
import com.java.launcher.SettingsActivity;
import com.jrummyapps.android.colorpicker.ColorPanelView;

public class ShapeColorPreference extends BaseColorPreference {

    /**
     * Kept from the last bind for setEnableTitle; null before the first bind.
     */
    private TextView txtTitle;

    public ShapeColorPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ShapeColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeColorPreference(Context context) {
        super(context);
    }

    public ShapeColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        btnColorPicker = (ColorPanelView) holder.findViewById(R.id.btn_color_picker);

        int color = Color.WHITE;

        boolean isLicense = SettingsActivity.isLicense;
        color = utils.getInt(PrefUtils.ICON_SHAPE_COLOR, color);
        boolean enableAppIconColor = utils.getBooleanDefaultFalse(PrefUtils.ENABLE_ICON_APP_COLOR);
        // Only a licensed install with app icon colors off shows the stored color. For example,
        // licensed true with enableAppIconColor true gives transparent, and unlicensed gives
        // transparent whatever the other flag is.
        if(enableAppIconColor || !isLicense){
            color = Color.TRANSPARENT;
        }

        txtTitle = (TextView) holder.findViewById(android.R.id.title);
        // Uses the same rule as the swatch above, so the title is enabled exactly when the stored
        // color is shown.
        txtTitle.setEnabled(isLicense && !enableAppIconColor);

        setButtonColor(color);

        // The label is visible only when unlicensed and has the accent color as its background.
        TextView txtLicense = (TextView) holder.findViewById(R.id.txt_license);
        txtLicense.setVisibility(isLicense ? View.GONE : View.VISIBLE);
        txtLicense.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

        // Sized to its text and aligned to the start edge; the cast requires a LinearLayout
        // parent.
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) txtLicense.getLayoutParams();
        layout.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout.gravity = Gravity.START;
        txtLicense.setLayoutParams(layout);

    }

    /**
     * Ignored before the first bind. It changes only the title, so the swatch color keeps whatever
     * the last bind set until the row is bound again.
     */
    public void setEnableTitle(boolean isEnable){
        if(txtTitle != null)
            txtTitle.setEnabled(isEnable);
    }
}
