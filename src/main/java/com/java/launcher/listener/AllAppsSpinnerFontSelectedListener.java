/*
 * Spinner callback that passes the selected position to setFont. setFont has an empty body, so a
 * selection changes nothing, and a cleared selection is ignored too.
 */
package com.java.launcher.listener;

import android.view.View;
import android.widget.AdapterView;

public class AllAppsSpinnerFontSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        setFont(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void setFont(int font) {
    }
}
