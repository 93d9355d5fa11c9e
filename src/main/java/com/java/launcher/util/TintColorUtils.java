package com.java.launcher.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.widget.CheckedTextView;
import android.widget.EditText;

/** Tints views and dialog buttons with one colour (e.g. taken from an app icon). */
public class TintColorUtils {

    /** The colour when enabled, the same at 38% opacity when disabled. */
    public static ColorStateList getButtonStateColor(int color) {
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{android.support.v4.graphics.ColorUtils.setAlphaComponent(color, 0x61), color});
    }

    public static void setTintCheckedView(CheckedTextView view, int color) {
        view.setCheckMarkTintList(ColorStateList.valueOf(color));
    }

    /** Outline of a boxed text field. */
    public static void setTextInputViewTint(TextInputLayout layout, int color) {
        layout.setBoxStrokeColor(color);
    }

    /** Hint (label) colour of a text field. */
    public static void setInputTextLayoutColor(TextInputLayout layout, int color) {
        layout.setDefaultHintTextColor(ColorStateList.valueOf(color));
    }

    /** Underline of a text field. */
    public static void setTextInputEditViewTint(TextInputEditText editText, int color) {
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(color));
    }

    /** Text cursor (Android 10 and later) and selection colour. */
    public static void setEditTextCursorColor(EditText editText, int color) {
        if (Build.VERSION.SDK_INT >= 29 && editText.getTextCursorDrawable() != null) {
            Drawable cursor = DrawableCompat.wrap(editText.getTextCursorDrawable().mutate());
            DrawableCompat.setTint(cursor, color);
            editText.setTextCursorDrawable(cursor);
        }
        editText.setHighlightColor(android.support.v4.graphics.ColorUtils.setAlphaComponent(color, 0x66));
    }
}
