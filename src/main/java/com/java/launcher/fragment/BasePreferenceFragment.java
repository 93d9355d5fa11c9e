/*
 * Gives preference fragments a shared way to open a preset color picker dialog, with the fragment
 * itself registered as the listener. Results come back through the ColorPickerDialogListener
 * callbacks, which this abstract class leaves to its subclasses. The dialog id passed in tells
 * those callbacks which setting the chosen color is for. initColors should run before a picker is
 * shown, because the preset palette is read from the colors field, and the hosting activity must
 * be a BaseActivity.
 */
package com.java.launcher.fragment;

import android.support.v7.preference.PreferenceFragmentCompat;

import com.java.launcher.DeviceProfile;
import com.java.launcher.R;
import com.java.launcher.activity.BaseActivity;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.jrummyapps.android.colorpicker.ColorShape;

/**
 * Includes logic to show color picker dialogs for multiple actions.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat
        implements ColorPickerDialogListener {
    /**
     * Each color setting gets its own id, so one listener can handle results for all of them.
     */
    public static int INDICATOR_COLOR_DIALOG_ID = 100;
    public static int SCROLLBAR_COLOR_DIALOG_ID = 101;
    public static int SCROLLBAR_POPUP_COLOR_DIALOG_ID = 102;
    public static int BLUR_COLOR_DIALOG_ID = 103;
    public static int SHAPE_COLOR_DIALOG_ID = 104;

    /**
     * The preset palette stays null until initColors is called with a device profile.
     */
    public int[] colors = null;
    public void initColors(DeviceProfile profile) {
        colors =  profile.getColors();
    }

    public void showColorPicker(int id, int currentColor, int[] colors) {
        // Presets are taken from the field filled by initColors. Both presets and custom colors
        // are allowed, the alpha slider is shown, shades are hidden, and currentColor starts out
        // selected.
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                .setDialogTitle(R.string.color_picker_title)
                .setColorShape(ColorShape.CIRCLE)
                .setPresets(this.colors)
                .setAllowPresets(true)
                .setAllowCustom(true)
                .setShowAlphaSlider(true)
                .setShowColorShades(false)
                .setColor(currentColor)
                .setDialogId(id)
                .create();
        // The dialog reports the chosen color back to this fragment, tagged with the id set above.
        dialog.setColorPickerDialogListener(this);
        BaseActivity activity = (BaseActivity) getActivity();
        // The dialog is shown through the activity's framework fragment manager and tagged with
        // the runtime subclass's simple name.
        dialog.show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    /**
     * Builds the same dialog as the other overload, except that hasAlpha decides whether the alpha
     * slider is shown.
     */
    public void showColorPicker(int id, int currentColor, int[] colors, boolean hasAlpha) {
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                .setDialogTitle(R.string.color_picker_title)
                .setColorShape(ColorShape.CIRCLE)
                .setPresets(this.colors)
                .setAllowPresets(true)
                .setAllowCustom(true)
                .setShowAlphaSlider(hasAlpha)
                .setShowColorShades(false)
                .setColor(currentColor)
                .setDialogId(id)
                .create();
        dialog.setColorPickerDialogListener(this);
        BaseActivity activity = (BaseActivity) getActivity();
        dialog.show(activity.getFragmentManager(), getClass().getSimpleName());
    }
}
