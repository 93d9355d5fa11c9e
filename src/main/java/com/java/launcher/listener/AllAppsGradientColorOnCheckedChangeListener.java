/*
 * Checked-change callback for an all-apps gradient switch that does nothing when toggled.
 */
package com.java.launcher.listener;

import android.widget.CompoundButton;

public class AllAppsGradientColorOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
