/*
 * Spinner listener for the desktop label font. Every selection stores the selected position as the
 * font index and flags the workspace for reload. Unlike the text size listener, it does not skip a
 * position equal to the stored one.
 */
package com.java.launcher.listener;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.java.launcher.SettingsActivity;
import com.java.launcher.activity.DesktopIconLayoutPreferenceActivity;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.FontTypefaceUtils;
import com.java.launcher.util.PreferenceUtils;

public class DesktopSpinnerFontSelectedListener implements AdapterView.OnItemSelectedListener {
    Activity activity;
    DesktopIconLayoutPreferenceActivity fragment;
    PreferenceUtils utils;

    public DesktopSpinnerFontSelectedListener(DesktopIconLayoutPreferenceActivity fragment) {
        this.fragment = fragment;
        this.activity= fragment;
        utils= fragment.utils;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        setFont(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setFont(int font) {
        // The typeface returned here is discarded; only the saved index and the reload flag carry
        // the choice forward.
        FontTypefaceUtils.getFont(activity, font);
        utils.setInt(PrefUtils.DESKTOP_SPINNER_FONT_INDEX, font);
        SettingsActivity.RELOAD_WORKSPACE = true;
    }
}
