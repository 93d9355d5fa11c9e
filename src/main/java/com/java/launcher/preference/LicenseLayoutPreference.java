/*
 * Shows a plain settings row that greys out its title and summary and shows a license label when
 * the static flag SettingsActivity.isLicense is false. The flag is read only during a bind, so a
 * change shows up the next time the row is bound. The label is sized to its text and aligned to
 * the end edge.
 */
package com.java.launcher.preference;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.java.launcher.R;
import com.java.launcher.SettingsActivity;

public class LicenseLayoutPreference extends Preference {

    public LicenseLayoutPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LicenseLayoutPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LicenseLayoutPreference(Context context) {
        super(context);
    }

    public LicenseLayoutPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Read on each bind rather than cached, so a rebind picks up the current flag value.
        boolean isLicense = SettingsActivity.isLicense;

        // Depends on the row layout containing the standard title and summary views and a
        // txt_license TextView inside a LinearLayout; otherwise these lookups and casts fail.
        TextView txtTitle = (TextView) holder.findViewById(android.R.id.title);
        txtTitle.setEnabled(isLicense);
        TextView txtSummary = (TextView) holder.findViewById(android.R.id.summary);
        txtSummary.setEnabled(isLicense);

        TextView txtLicense = (TextView) holder.findViewById(R.id.txt_license);
        // The label appears only when the flag is false, the same condition that disables the
        // title and summary above.
        txtLicense.setVisibility(isLicense ? View.GONE : View.VISIBLE);
        txtLicense.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

        // Sized to its own text and pushed to the end edge of its LinearLayout parent, whereas
        // LicenseSwitchPreference aligns its label to the start.
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) txtLicense.getLayoutParams();
        layout.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout.gravity = Gravity.END;
        txtLicense.setLayoutParams(layout);

    }
}
