/*
 * Builds a switch settings row with the same license gating as LicenseLayoutPreference, but it
 * reads the static flag from CoreActivity.isLicense instead. When the flag is false, each bind
 * greys out the title and summary and shows the license label. Only those text views change; the
 * preference's own enabled state is not touched here.
 */
package com.java.launcher.preference;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.java.launcher.R;
import com.java.launcher.activity.CoreActivity;

public class LicenseSwitchPreference extends SwitchPreferenceCompat{

    public LicenseSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LicenseSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LicenseSwitchPreference(Context context) {
        super(context);
    }

    public LicenseSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Read again on every bind, so the row reflects the flag only as of its latest bind.
        boolean isLicense = CoreActivity.isLicense;

        // Both lookups assume the layout has the standard title and summary views; if either is
        // missing the setEnabled calls fail.
        TextView txtTitle = (TextView) holder.findViewById(android.R.id.title);
        txtTitle.setEnabled(isLicense);
        TextView txtSummary = (TextView) holder.findViewById(android.R.id.summary);
        txtSummary.setEnabled(isLicense);

        TextView txtLicense = (TextView) holder.findViewById(R.id.txt_license);
        // Visible only when unlicensed. The label gets the accent color as its background.
        txtLicense.setVisibility(isLicense ? View.GONE : View.VISIBLE);
        txtLicense.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

        // Resized to wrap its text and aligned to the start edge of its LinearLayout parent, which
        // the cast requires it to be inside.
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) txtLicense.getLayoutParams();
        layout.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layout.gravity = Gravity.START;
        txtLicense.setLayoutParams(layout);

    }
}
