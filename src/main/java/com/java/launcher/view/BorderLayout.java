/*
 * Inflates the border settings row into itself and wires its controls to the AppLayoutActivity it
 * must be created in. Switch changes and colour clicks go to the activity. Width changes are
 * written to both orientation profiles and saved before the activity is asked to redraw. The
 * switch and bar listeners are attached only in addSwitchListener, so the init methods can apply
 * stored values first without reporting them as changes.
 */
package com.java.launcher.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.activity.AppLayoutActivity;
import com.java.launcher.preference.PrefUtils;
import com.jrummyapps.android.colorpicker.ColorPanelView;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Settings row for the folder border: a switch that opens a colour button and a width bar (dp).
 * The width is stored here; the host AppLayoutActivity is then told to redraw.
 */
public class BorderLayout extends LinearLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The tag set in the constructor reaches onSwitchChecked as part of buttonView.
     */
    public SwitchCompat mBorderSwitch;
    private ColorPanelView mBtnBorderColor;
    private SeekBar mSeekWidth;
    private ExpandableLayout mExpBorder;
    private AppLayoutActivity activity;

    public BorderLayout(Context context) {
        this(context, null);
    }

    public BorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Creating this row in any other context throws a ClassCastException.
        activity = (AppLayoutActivity) context;
        setOrientation(VERTICAL);
        // Because attachToRoot is true, the layout's views become children of this row, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_border_layout, this, true);
        mBorderSwitch = findViewById(R.id.switch_border);
        mBorderSwitch.setTag(PrefUtils.BORDER);
        mBtnBorderColor = findViewById(R.id.btn_border_color);
        mBtnBorderColor.setOnClickListener(this);
        mSeekWidth = findViewById(R.id.seek_border_width);
        mExpBorder = findViewById(R.id.exp_border);
    }

    /**
     * Call this after initBorderSwitch. Attached earlier, restoring the checked state would reach
     * the activity as a change. The bar's handler already ignores changes that are not from the
     * user.
     */
    public void addSwitchListener() {
        mBorderSwitch.setOnCheckedChangeListener(this);
        mSeekWidth.setOnSeekBarChangeListener(this);
    }

    public void initBorderSwitch(boolean checked) {
        mBorderSwitch.setChecked(checked);
        initExpandLayout(checked);
    }

    /**
     * Passing true animates the expand or the collapse.
     */
    public void initExpandLayout(boolean checked) {
        if (checked) {
            mExpBorder.expand(true);
        } else {
            mExpBorder.collapse(true);
        }
    }

    public void setBorderColor(int color) {
        mBtnBorderColor.setColor(color);
    }

    public void setBorderProgress(int width) {
        // Progress set here reaches onProgressChanged with fromUser false and is ignored, so
        // nothing is saved.
        mSeekWidth.setProgress(width);
    }

    @Override
    public void onClick(View view) {
        // Only the colour panel has this click listener, so every click here opens the border
        // colour picker.
        activity.showColorPicker(PrefUtils.BORDER_COLOR_PICKER, mBtnBorderColor.getColor(), ColorPickerDialog.MATERIAL_COLORS);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onSwitchChecked(buttonView, isChecked);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips changes made by setBorderProgress, so restoring the stored width does not write it
        // again.
        if (!fromUser) {
            return;
        }
        // Both orientation profiles get the width so the active one matches. Dragging to 4 sets
        // folderBorderWidth to 4 in each and stores 4.
        for (DeviceProfile p : new DeviceProfile[]{activity.invariant.landscapeProfile, activity.invariant.portraitProfile}) {
            p.folderBorderWidth = progress;
        }
        activity.utils.setInt(PrefUtils.DESKTOP_FOLDER_BORDER_WIDTH, progress);
        // Runs after the profiles and the stored value are updated, so the redraw uses the new
        // width.
        activity.onProgressChanged();
    }

    /**
     * Touch start and stop need no handling, because each step is already saved in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
