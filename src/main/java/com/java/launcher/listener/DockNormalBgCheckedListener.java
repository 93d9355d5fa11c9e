/*
 * Switch listener for the normal dock background. It takes the shared profile references from its
 * base class and keeps the activity, but ignores every toggle.
 */
package com.java.launcher.listener;

import android.widget.CompoundButton;

import com.java.launcher.activity.DockIconLayoutActivity;

public class DockNormalBgCheckedListener extends BaseOnCheckedListener {
    private DockIconLayoutActivity activity;
    public DockNormalBgCheckedListener(DockIconLayoutActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
