/*
 * Shows the look-and-feel dialogs for a theme settings fragment and applies each choice in three
 * places: the landscape and portrait profiles held by the fragment's invariant, the settings file
 * through preferenceUtils, and the preference summary or a static change flag. List dialogs turn
 * the chosen index into a stored value; the two slider dialogs share showSeekBarDialog, which
 * reports a value only when OK is pressed. The fragment must be attached when this is built, since
 * its activity becomes the dialog context.
 */
package com.java.launcher.service;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.widget.SeekBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.DeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.activity.LookAndFeelPreferenceActivity;
import com.java.launcher.preference.PrefUtils;

/**
 * The look-and-feel dialogs: app open animation, blur strength, icon shape and its transparency,
 * and the popup colours. Each choice is stored in the settings file and in both profiles.
 */
public class LookAndFeelService {
    /**
     * Stored values in the order of R.array.open_animation_names; a dialog index is used as an
     * index into this array, so the two must keep the same order and length.
     */
    private static final int[] OPEN_ANIMATIONS = {PrefUtils.OPEN_ANIM_SYSTEM, PrefUtils.OPEN_ANIM_REVEAL,
            PrefUtils.OPEN_ANIM_SLIDE_UP, PrefUtils.OPEN_ANIM_SLIDE_LEFT, PrefUtils.OPEN_ANIM_ZOOM,
            PrefUtils.OPEN_ANIM_GROW, PrefUtils.OPEN_ANIM_BLINK, PrefUtils.OPEN_ANIM_FADE, PrefUtils.OPEN_ANIM_SCALE};
    private final LookAndFeelPreferenceActivity.ThemeFragment fragment;
    private final Context context;

    public LookAndFeelService(LookAndFeelPreferenceActivity.ThemeFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
    }

    private DeviceProfile[] profiles() {
        // A new array on each call; every setter loops over both, so landscape and portrait never
        // hold different values.
        return new DeviceProfile[]{fragment.invariant.landscapeProfile, fragment.invariant.portraitProfile};
    }

    public boolean isUseIconPack() {
        return fragment.preferenceUtils.getBooleanDefaultFalse(PrefUtils.ALL_APPS_IS_USE_ICON_PACK);
    }

    public void setIconShapeSummary(Preference preference) {
        String[] names = context.getResources().getStringArray(R.array.icon_shape_names);
        // The stored int indexes the names array directly, so a value outside the array throws
        // ArrayIndexOutOfBoundsException; the default 0 shows the first name.
        preference.setSummary(names[fragment.preferenceUtils.getInt(PrefUtils.ICON_SHAPE, 0)]);
    }

    public void setShortcutColorSummary(Preference preference) {
        String[] names = context.getResources().getStringArray(R.array.shortcut_color_names);
        preference.setSummary(names[fragment.preferenceUtils.getInt(PrefUtils.LNF_SHORTCUTS_COLOR, 0)]);
    }

    public void showAppAnimationDialog() {
        // Finds the list position of the profile's current animation; if no entry matches, index 0
        // stays preselected.
        int selected = 0;
        for (int i = 0; i < OPEN_ANIMATIONS.length; i++) {
            if (OPEN_ANIMATIONS[i] == fragment.profile.openAnimation) {
                selected = i;
            }
        }
        new MaterialDialog.Builder(context)
                .title(R.string.pref_open_anim)
                .items(R.array.open_animation_names)
                .itemsCallbackSingleChoice(selected, (dialog, view, which, text) -> {
                    for (DeviceProfile p : profiles()) {
                        p.openAnimation = OPEN_ANIMATIONS[which];
                    }
                    // Saves the animation constant, not the list index, whereas the shortcut
                    // colour and icon shape dialogs save the index itself.
                    fragment.preferenceUtils.setInt(PrefUtils.DESKTOP_OPEN_ANIM, OPEN_ANIMATIONS[which]);
                    // Returning true lets the single-choice selection stand.
                    return true;
                })
                .show();
    }

    public void showShortcutColorDialog(final Preference preference) {
        new MaterialDialog.Builder(context)
                .title(R.string.pref_shortcut_color)
                .items(R.array.shortcut_color_names)
                .itemsCallbackSingleChoice(fragment.profile.shortcutColor, (dialog, view, which, text) -> {
                    for (DeviceProfile p : profiles()) {
                        p.shortcutColor = which;
                    }
                    fragment.preferenceUtils.setInt(PrefUtils.LNF_SHORTCUTS_COLOR, which);
                    setShortcutColorSummary(preference);
                    return true;
                })
                .show();
    }

    /** Choosing a shape shows or hides its colour options; icons are redrawn unless a pack is used. */
    public void showIconShapeDialog(final Preference preference) {
        new MaterialDialog.Builder(context)
                .title(R.string.pref_icon_shape)
                .items(R.array.icon_shape_names)
                .itemsCallbackSingleChoice(fragment.profile.iconShape, (dialog, view, which, text) -> {
                    // Here the invariant receives the shape, instead of the profiles() loop the
                    // other setters use.
                    fragment.invariant.setIconShape(which);
                    fragment.preferenceUtils.setInt(PrefUtils.ICON_SHAPE, which);
                    setIconShapeSummary(preference);
                    // Only index 0 hides the shape options; any other choice shows them.
                    fragment.setVisibilityIconShape(which != 0);
                    if (!isUseIconPack()) {
                        Launcher.ICON_SHAPE_CHANGES = true;
                    }
                    return true;
                })
                .show();
    }

    /** Blur strength 0..100. */
    public void showRadiusDialog() {
        // The current hotseatRadius seeds both the slider and the title.
        showSeekBarDialog(R.string.pref_blur_radius, 100, fragment.profile.hotseatRadius, value -> {
            for (DeviceProfile p : profiles()) {
                p.hotseatRadius = value;
            }
            fragment.preferenceUtils.setInt(PrefUtils.HOTSEAT_RADIUS, value);
            // This summary is looked up by key, while the transparency dialog is handed its
            // preference.
            fragment.findPreference(PrefUtils.HOTSEAT_RADIUS).setSummary("[ " + value + " ]");
            LookAndFeelPreferenceActivity.BLUR_CONFIG_CHANGES = true;
        });
    }

    /** Alpha 0..255 of the shape when it takes the app's colour. */
    public void showTransparencyDialog(final Preference preference) {
        showSeekBarDialog(R.string.pref_shape_alpha, 255, fragment.profile.iconShapeAlpha, value -> {
            for (DeviceProfile p : profiles()) {
                p.iconShapeAlpha = value;
            }
            fragment.preferenceUtils.setInt(PrefUtils.ICON_SHAPE_ALPHA, value);
            preference.setSummary("[ " + value + " ]");
            if (!isUseIconPack()) {
                Launcher.ICON_SHAPE_CHANGES = true;
            }
        });
    }

    private interface OnValueListener {
        void onValue(int value);
    }

    /**
     * Builds a padded SeekBar from 0 to max, keeps the dialog title showing the live value, and
     * passes the final progress to the listener only on OK; Cancel or dismissing discards the
     * change.
     */
    private void showSeekBarDialog(int title, int max, int value, final OnValueListener listener) {
        final SeekBar seekBar = new SeekBar(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_large);
        seekBar.setPadding(padding, padding, padding, padding);
        seekBar.setMax(max);
        seekBar.setProgress(value);
        final String name = context.getString(title);
        // build() instead of show() gives a dialog reference that the change listener below can
        // update before it appears.
        final MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(name + " [ " + value + " ]")
                .customView(seekBar, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive((d, which) -> listener.onValue(seekBar.getProgress()))
                .build();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // For example, progress 40 turns the title into the name followed by "[ 40 ]".
                dialog.setTitle(name + " [ " + progress + " ]");
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Shown only after the listener is attached, so every slider move reaches the title.
        dialog.show();
    }
}
