/*
 * Inflates its own layout, finds the gradient switch, two colour panels and the direction
 * container, and creates one swatch per GradientDrawable.Orientation value. The context is cast to
 * AppLayoutActivity, so the view only works inside that activity. A click on a colour panel asks
 * the activity for a colour picker keyed by the panel's tag; a swatch click stores the new
 * orientation index and hands it to the activity. color1, color2 and orientation are shared by the
 * setters and repainted together through updateDirections. The tags start as the PrefUtils
 * gradient keys and can be replaced, so one layout can serve different settings.
 */
package com.java.launcher.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.java.launcher.R;
import com.java.launcher.activity.AppLayoutActivity;
import com.java.launcher.preference.PrefUtils;
import com.jrummyapps.android.colorpicker.ColorPanelView;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Settings row for a gradient background: a switch that opens two colour buttons and a row of
 * direction swatches (index = GradientDrawable.Orientation ordinal). Changes go to the host
 * AppLayoutActivity; the switch reports only after addSwitchListener().
 */
public class GradientLayout extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public SwitchCompat mGradientBgSwitch;
    private ColorPanelView mBtnColor1, mBtnColor2;
    private ExpandableLayout mExpGradient;
    private LinearLayout mDirections;
    private AppLayoutActivity activity;
    private int color1, color2, orientation;
    private int switchNormalTag = PrefUtils.NORMAL_BG;

    public GradientLayout(Context context) {
        this(context, null);
    }

    public GradientLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException if the view is inflated with any other context.
        activity = (AppLayoutActivity) context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_gradient_layout, this, true);
        mGradientBgSwitch = findViewById(R.id.switch_gradient);
        // The switch and both panels carry their preference key as a tag. The tag reaches the
        // activity, directly or through the button passed to it, so the activity can tell which
        // setting changed.
        mGradientBgSwitch.setTag(PrefUtils.GRADIENT_BG);
        mBtnColor1 = findViewById(R.id.btn_gradient_color1);
        mBtnColor1.setTag(PrefUtils.GRADIENT_BG_PICKER_1);
        mBtnColor1.setOnClickListener(this);
        mBtnColor2 = findViewById(R.id.btn_gradient_color2);
        mBtnColor2.setTag(PrefUtils.GRADIENT_BG_PICKER_2);
        mBtnColor2.setOnClickListener(this);
        mExpGradient = findViewById(R.id.exp_gradient);
        mDirections = findViewById(R.id.gradient_directions);
        int gap = getResources().getDimensionPixelSize(R.dimen.padding_xsmall);
        // Swatches get width 0 and weight 1, so they share the row equally. The child index equals
        // the Orientation ordinal, and onClick and updateDirections rely on that.
        for (int i = 0; i < GradientDrawable.Orientation.values().length; i++) {
            View swatch = new View(context);
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            lp.rightMargin = gap;
            swatch.setOnClickListener(this);
            mDirections.addView(swatch, lp);
        }
    }

    /**
     * Kept separate so the host can set the initial state through initBgSwitch first, without that
     * state being reported to the activity as a change.
     */
    public void addSwitchListener() {
        mGradientBgSwitch.setOnCheckedChangeListener(this);
    }

    public void initGradientColor(int color1, int color2) {
        setColor1(color1);
        setColor2(color2);
    }

    public void initBgSwitch(boolean checked) {
        mGradientBgSwitch.setChecked(checked);
        initExpandLayout(checked);
    }

    public void initExpandLayout(boolean checked) {
        if (checked) {
            mExpGradient.expand(true);
        } else {
            mExpGradient.collapse(true);
        }
    }

    public void loadOrientation(int index) {
        orientation = index;
        updateDirections();
    }

    public void setColor1(int color) {
        color1 = color;
        mBtnColor1.setColor(color);
        updateDirections();
    }

    public void setColor2(int color) {
        color2 = color;
        mBtnColor2.setColor(color);
        updateDirections();
    }

    /** The tag of the plain-colour switch that goes with this gradient (the other choice). */
    public void setSwitchNormalTag(int tag) {
        switchNormalTag = tag;
    }

    public void setSwitchGradientTag(int tag) {
        mGradientBgSwitch.setTag(tag);
    }

    public void setBtnGradient1Tag(int tag) {
        mBtnColor1.setTag(tag);
    }

    public void setBtnGradient2Tag(int tag) {
        mBtnColor2.setTag(tag);
    }

    /** Each swatch shows the two colours in its direction; the chosen one is outlined. */
    private void updateDirections() {
        GradientDrawable.Orientation[] all = GradientDrawable.Orientation.values();
        // Converts the 2 dp outline to pixels and rounds it; for example, density 2.75 gives 5.5,
        // which rounds to 6 px.
        int stroke = Math.round(2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDirections.getChildCount(); i++) {
            // Builds a new drawable for every swatch on each call; all[i] matches child i because
            // the constructor made one child per orientation value.
            GradientDrawable d = new GradientDrawable(all[i], new int[]{color1, color2});
            // If orientation lies outside 0 to count - 1, no swatch gets the outline.
            if (i == orientation) {
                d.setStroke(stroke, Color.DKGRAY);
            }
            mDirections.getChildAt(i).setBackground(d);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two panels and the swatches have this listener, so any other view reaching here
        // is a swatch.
        if (view == mBtnColor1 || view == mBtnColor2) {
            ColorPanelView panel = (ColorPanelView) view;
            activity.showColorPicker((int) view.getTag(), panel.getColor(), ColorPickerDialog.MATERIAL_COLORS);
        } else {
            // indexOfChild gives the swatch's Orientation ordinal, and loadOrientation moves the
            // outline before the activity is told.
            loadOrientation(mDirections.indexOfChild(view));
            activity.setOrientationOnClick(orientation, this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onSwitchChecked(buttonView, isChecked);
    }
}
