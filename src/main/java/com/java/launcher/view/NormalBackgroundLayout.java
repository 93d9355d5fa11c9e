/*
 * Controls the "normal background" setting: a switch, a color panel and an expandable section that
 * holds the color choice. Switch changes and color taps are forwarded to AppLayoutActivity.
 * Integer tags tell the activity which preference is being edited, and setSwitchTag and
 * setBtnNormalColorTag let the same layout serve other settings. The switch listener is attached
 * separately in addSwitchListener, so initNormalSwitch can set the saved state before that without
 * it being reported as a user change.
 */
package com.java.launcher.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.java.launcher.R;
import com.java.launcher.activity.AppLayoutActivity;
import com.java.launcher.preference.PrefUtils;
import com.jrummyapps.android.colorpicker.ColorPanelView;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import net.cachapa.expandablelayout.ExpandableLayout;

public class NormalBackgroundLayout extends LinearLayout implements View.OnClickListener, SwitchCompat.OnCheckedChangeListener {

    public SwitchCompat mSwitchNormalBg;
    public ColorPanelView mBtnNormalColor;
    public ExpandableLayout mExpNormalBg;

    private AppLayoutActivity activity;

    public NormalBackgroundLayout(Context context) {
        this(context, null);
    }

    public NormalBackgroundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalBackgroundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view only works inside an AppLayoutActivity; any other context makes this cast fail.
        activity = (AppLayoutActivity) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSwitchNormalBg = findViewById(R.id.switch_app);
        mSwitchNormalBg.setText(getResources().getString(R.string.normal_background));
        // These default tags identify the normal-background switch and picker to the activity's
        // handlers, and the tag setters can replace them.
        mSwitchNormalBg.setTag(PrefUtils.NORMAL_BG);
        mBtnNormalColor = findViewById(R.id.btn_color_picker);
        mBtnNormalColor.setTag(PrefUtils.NORMAL_BG_PICKER);
        mBtnNormalColor.setOnClickListener(this);
        mExpNormalBg = findViewById(R.id.exp_single_color);
    }

    public void addSwitchListener() {
        // The null check only skips the call when inflation has not yet assigned the switch.
        if (mSwitchNormalBg != null) {
            mSwitchNormalBg.setOnCheckedChangeListener(this);
        }
    }

    public void initNormalSwitch(boolean isChecked) {
        mSwitchNormalBg.setChecked(isChecked);
        initExpandLayout(isChecked);
    }

    /**
     * Passing true animates the expand or collapse rather than jumping to the final state.
     */
    public void initExpandLayout(boolean checked) {
        if (checked) {
            mExpNormalBg.expand(true);
        } else {
            mExpNormalBg.collapse(true);
        }
    }

    public void setAppText(int stringId) {
        mSwitchNormalBg.setText(getResources().getString(stringId));
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer; a missing tag would fail on unboxing.
        int id = (int) view.getTag();
        if (id == PrefUtils.NORMAL_BG_PICKER) {
            // The panel's current color is passed so the picker opens on the color already chosen.
            activity.showColorPicker(id, mBtnNormalColor.getColor(), ColorPickerDialog.MATERIAL_COLORS);
        } else if (id == PrefUtils.NORMAL_DIM_BG_PICKER) {
            activity.showColorPicker(id, mBtnNormalColor.getColor(), ColorPickerDialog.MATERIAL_COLORS);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The expandable section is not toggled here; callers use initExpandLayout to keep it in
        // step with the switch.
        activity.onSwitchChecked(buttonView, isChecked);
    }

    public void setSwitchTag(int tag) {
        mSwitchNormalBg.setTag(tag);
    }

    public void setBtnNormalColorTag(int tag) {
        mBtnNormalColor.setTag(tag);
    }

    public void setNormalColor(int color) {
        mBtnNormalColor.setColor(color);
    }
}
