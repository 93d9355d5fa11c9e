/*
 * Builds the label settings panel: a show-label switch, a font spinner, a text color panel, an
 * expandable label section and a radio group of text-size choices, all inside an
 * AppLayoutActivity. Each user action is forwarded to the activity, and toggling the switch also
 * expands or collapses the label section. setDefaultTextSize must be called before initTextSize,
 * because loadTextSize scales every entry from defaultTextSize. initTextSize rebuilds the size
 * entries, and a click checks one entry, reports it and unchecks the entry that was checked
 * before.
 */
package com.java.launcher.view;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.jaouan.compoundlayout.CompoundLayout;
import com.jaouan.compoundlayout.RadioLayoutGroup;
import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.activity.AppLayoutActivity;
import com.java.launcher.adapter.FontSpinnerAdapter;
import com.java.launcher.model.TextSize;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;
import com.jrummyapps.android.colorpicker.ColorPanelView;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class TextSizeLayout extends LinearLayout implements View.OnClickListener, SwitchCompat.OnCheckedChangeListener, AppCompatSpinner.OnItemSelectedListener {

    public SwitchCompat mShowLabelSwitch;
    public AppCompatSpinner mSpinnerFont;
    public ColorPanelView mBtnTextColor;
    public RadioLayoutGroup mTextSizeGroupLayout;
    public ExpandableLayout mExpLabel;
    private AppLayoutActivity activity;
    private DeviceProfile profile;
    private PreferenceUtils utils;
    /**
     * margin comes from padding_small and is used for left and right; marginTB comes from
     * padding_large and is used for top and bottom.
     */
    private int margin;
    private int marginTB;
    private int defaultTextSize;

    public TextSizeLayout(Context context) {
        this(context, null);
    }

    public TextSizeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view requires an AppLayoutActivity context; the profile and preference helpers are
        // read from it.
        activity = (AppLayoutActivity) context;
        profile = activity.profile;
        utils = activity.utils;
        margin = context.getResources().getDimensionPixelSize(R.dimen.padding_small);
        marginTB = context.getResources().getDimensionPixelSize(R.dimen.padding_large);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        AppCompatTextView txtLabel = findViewById(R.id.txt_font_label);
        txtLabel.setText(R.string.text_font);

        AppCompatTextView txtColor = findViewById(R.id.txt_color_label);
        txtColor.setText(R.string.text_color);

        mShowLabelSwitch = findViewById(R.id.show_label_switch);
        mShowLabelSwitch.setText(getResources().getString(R.string.show_label));
        mShowLabelSwitch.setTag(PrefUtils.SHOW_LABEL);

        mSpinnerFont = findViewById(R.id.spinner_app);
        setFontSpinnerAdapter();
        // The listener is set right after the adapter, so the spinner may report its initial
        // selection to the activity once it is laid out.
        mSpinnerFont.setOnItemSelectedListener(this);

        mBtnTextColor = findViewById(R.id.btn_color_picker);
        mBtnTextColor.setTag(PrefUtils.TEXT_COLOR_PICKER);
        mBtnTextColor.setOnClickListener(this);

        mTextSizeGroupLayout = findViewById(R.id.radio_group_layout);
        mExpLabel = findViewById(R.id.exp_label);
    }

    /**
     * The switch listener is attached separately so showLabel can set the saved state before that
     * without notifying the activity.
     */
    public void setCheckedListener() {
        mShowLabelSwitch.setOnCheckedChangeListener(this);
    }

    public void setLabelVisibility(int visibility) {
        mShowLabelSwitch.setVisibility(visibility);
    }

    public void setFontSelection(int position) {
        // Negative positions are ignored and leave the spinner's current selection as it is.
        if (position > -1) {
            mSpinnerFont.setSelection(position);
        }
    }

    public void setTextColor(int color) {
        mBtnTextColor.setColor(color);
    }

    public void initTextSize(int prefTextSize) {
        // Clearing first lets initTextSize be called again without duplicating entries.
        mTextSizeGroupLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        ArrayList<TextSize> array = loadTextSize();
        int count = array.size();
        for (int i = 0; i < count; i++) {
            final TextSize textSize = array.get(i);

            CompoundLayout compoundLayout = (CompoundLayout) inflater.inflate(R.layout.compound_text_view_layout, this, false);
            AppCompatTextView textSizeLabel = compoundLayout.findViewById(R.id.txt_size);

            // Without a license each size entry is drawn at half opacity and disabled.
            if (AppLayoutActivity.isLicense) {
                compoundLayout.setAlpha(1.0f);
                compoundLayout.setEnabled(true);
            } else {
                compoundLayout.setAlpha(0.5f);
                compoundLayout.setEnabled(false);
            }

            textSizeLabel.setText(textSize.title);
            // The PX unit makes the preview label use the computed size as raw pixels, matching
            // how calculateTextSize produces it.
            textSizeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.textSize);

            // Only the entry matching the saved preference starts checked; if nothing matches,
            // none is.
            compoundLayout.setChecked(prefTextSize == textSize.index);
            compoundLayout.setTag(textSize);
            compoundLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CompoundLayout compoundLayout = (CompoundLayout) v;
                    TextSize size = (TextSize) compoundLayout.getTag();
                    // Check the tapped entry, tell the activity, then uncheck the first other
                    // entry still checked. This relies on at most one being checked before.
                    compoundLayout.setChecked(true);
                    int sizeIndex = size.index;
                    activity.setTextSize(size);
                    int childCount = mTextSizeGroupLayout.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        CompoundLayout child = (CompoundLayout) mTextSizeGroupLayout.getChildAt(index);
                        TextSize childSize = (TextSize) child.getTag();
                        if (childSize.index != sizeIndex && child.isChecked()) {
                            child.setChecked(false);
                            break;
                        }
                    }
                }
            });

            RadioLayoutGroup.LayoutParams layoutParams = new RadioLayoutGroup.LayoutParams(RadioLayoutGroup.LayoutParams.WRAP_CONTENT, RadioLayoutGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.topMargin = marginTB;
            layoutParams.bottomMargin = marginTB;

            mTextSizeGroupLayout.addView(compoundLayout, layoutParams);
        }
    }

    /**
     * Entries run from small to largest. With defaultTextSize 40 they are 36, 40, 44 and 46 px.
     */
    public ArrayList<TextSize> loadTextSize() {
        ArrayList<TextSize> array = new ArrayList<>();
        array.add(new TextSize(getResources().getString(R.string.small), calculateTextSize(0.1f, 1), PrefUtils.TEXT_SMALL));
        array.add(new TextSize(getResources().getString(R.string.normal), calculateTextSize(0, 0), PrefUtils.TEXT_NORMAL));
        array.add(new TextSize(getResources().getString(R.string.large), calculateTextSize(0.10F, -1), PrefUtils.TEXT_LARGE));
        array.add(new TextSize(getResources().getString(R.string.largest), calculateTextSize(0.15F, -1), PrefUtils.TEXT_LARGEST));
        return array;
    }

    /**
     * The product det × factor is truncated toward zero before it is subtracted. For example, 13
     * with 0.15 and -1 gives det 1.95, then -1.95 truncates to -1, so the result is 14.
     */
    public int calculateTextSize(float size, float factor) {
        int finalSize = defaultTextSize;
        float det = defaultTextSize * size;
        finalSize = finalSize - (int) (det * factor);
        return finalSize;
    }

    public void showLabel(boolean isShowLabel) {
        mShowLabelSwitch.setChecked(isShowLabel);
    }

    public void setDefaultTextSize(int defaultTextSize) {
        this.defaultTextSize = defaultTextSize;
    }

    public void setFontSpinnerAdapter() {
        List<String> arrayList = Arrays.asList(getResources().getStringArray(R.array.list_text_font));
        FontSpinnerAdapter spinnerAdapter = new FontSpinnerAdapter(getContext(), R.layout.default_spinner_adapter, arrayList);
        mSpinnerFont.setAdapter(spinnerAdapter);
        // Without a license the font spinner is shown but disabled.
        mSpinnerFont.setEnabled(AppLayoutActivity.isLicense);
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer; only the text-color picker tag opens the dialog, seeded with
        // the current color.
        int id = (int) view.getTag();
        if (id == PrefUtils.TEXT_COLOR_PICKER) {
            activity.showColorPicker(id, mBtnTextColor.getColor(), ColorPickerDialog.MATERIAL_COLORS);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.onSwitchChecked(buttonView, isChecked);
        // The activity is notified first; the label section then follows the switch state.
        expandLabel(isChecked);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // Only the position is passed on; the activity maps it to a font.
        activity.onItemSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Checking the current state first avoids starting an expand or collapse animation that is
     * already in that state.
     */
    public void expandLabel(boolean show) {
        if (show) {
            if (!mExpLabel.isExpanded()) {
                mExpLabel.expand(true);
            }
        } else {
            if (mExpLabel.isExpanded()) {
                mExpLabel.collapse(true);
            }
        }
    }
}
