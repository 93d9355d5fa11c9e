/*
 * Hosts a settings screen for the launcher's look and feel: status bar options, blur backgrounds
 * for dock and app drawer, icon shape, shape color and transparency, shortcut color and icon pack.
 * The nested fragment copies the host activity's shared InvariantDeviceProfile, DeviceProfile and
 * IconCache in onCreatePreferences, which the support preference fragment runs inside
 * super.onCreate, so they are set before onCreate wires up the rows. Each change is applied to the
 * live invariant and often persisted through PreferenceUtils. Flags such as BLUR_CONFIG_CHANGES,
 * REFRESH_ALL_APPS and the Launcher statics record what changed, so onStop can post EventBus
 * events and other screens can refresh.
 */
package com.java.launcher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.DeviceProfile;
import com.java.launcher.IconCache;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.Utilities;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.fragment.BasePreferenceFragment;
import com.java.launcher.preference.BlurColorPreference;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.preference.ShapeColorPreference;
import com.java.launcher.service.IconPackService;
import com.java.launcher.service.LookAndFeelService;
import com.java.launcher.util.PreferenceUtils;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity only places the fragment and, on stop, forwards the blur and drawer change flags as
 * EventBus events.
 */
public class LookAndFeelPreferenceActivity extends BaseActivity {

    public ThemeFragment fragment;
    /**
     * Static, so a value set by the fragment during this screen is still visible in onStop, where
     * it decides whether a hotseat background event is posted.
     */
    public static boolean BLUR_CONFIG_CHANGES = false;

    @Override
    public void bindFragment(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the existing fragment, so a new one is only
        // added on first creation; otherwise the field takes the restored fragment.
        if (savedInstanceState == null) {
            fragment = new ThemeFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).commit();
        } else {
            fragment = (ThemeFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar's up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        // Both events are posted in onStop, so listeners get at most one drawer event and one
        // hotseat event when the screen is left, however many toggles happened.
        if (REFRESH_ALL_APPS) {
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_ICON_AND_BG_CHANGED));
        }

        if (BLUR_CONFIG_CHANGES) {
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_BACKGROUND_CHANGE));
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The fragment can still be null if the activity is destroyed before bindFragment ran.
        // Dismissing here keeps a showing dialog from staying attached to a window that is going
        // away.
        if (fragment != null)
            fragment.dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Handles every row of the look-and-feel preference XML. Switch rows report through
     * onPreferenceChange and dialog or picker rows through onPreferenceClick.
     */
    public static class ThemeFragment extends BasePreferenceFragment
            implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

        /**
         * The four blur-related rows are fields because toggling the master blur switch shows,
         * hides or unchecks them later in onPreferenceChange.
         */
        private BlurColorPreference blurColorPref;
        private SwitchPreferenceCompat enabledBlurPref;
        private SwitchPreferenceCompat enabledDockBlurPref;
        private SwitchPreferenceCompat enabledDrawerBlurPref;
        private Preference radiusPref;

        /*
         * Icon Shape Color
         */
        private ShapeColorPreference shapeColorPref;
        /**
         * Its checked state decides whether the manual shape color row is usable and whether the
         * transparency row is enabled.
         */
        private SwitchPreferenceCompat enableIconShapeColorPref;
        private Preference transparencyPref;

        private LookAndFeelService service;
        private IconPackService iconPackService;
        /**
         * Shared launcher configuration owned by the host activity. Setters on it change the
         * running launcher's settings directly.
         */
        public InvariantDeviceProfile invariant;
        public PreferenceUtils preferenceUtils;
        /**
         * Dismissed in dismissProgressDialog when the activity is destroyed.
         */
        public MaterialDialog materialDialog;
        public MaterialDialog.Builder builder;
        public DeviceProfile profile;
        public IconCache iconCache;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Preference desktopOpenPref = findPreference(PrefUtils.DESKTOP_OPEN_ANIM);
            bindPreferenceListener(desktopOpenPref);

            SwitchPreferenceCompat showStatusBarPref = (SwitchPreferenceCompat) findPreference(PrefUtils.SHOW_STATUS_BAR);
            bindSummaryToValue(showStatusBarPref);

            SwitchPreferenceCompat enabledColorStatusBarPref = (SwitchPreferenceCompat) findPreference(PrefUtils.ENABLED_STATUS_BAR_COLOR);
            // The status bar color option needs KitKat or newer. On older versions it is forced
            // off and greyed out with a "not supported" summary.
            if (!Utilities.ATLEAST_KITKAT) {
                enabledColorStatusBarPref.setChecked(false);
                enabledColorStatusBarPref.setEnabled(false);
                enabledColorStatusBarPref.setSummary(R.string.not_supported);
            }

            SwitchPreferenceCompat enabledDarkStatusBarPref = (SwitchPreferenceCompat) findPreference(PrefUtils.DARK_STATUS_BAR_ENABLED);
            // Dark status bar icons depend on an API added in Marshmallow, so below that the
            // switch is forced off and disabled.
            if (!Utilities.ATLEAST_MARSHMALLOW) {
                enabledDarkStatusBarPref.setChecked(false);
                enabledDarkStatusBarPref.setEnabled(false);
                enabledDarkStatusBarPref.setSummary(R.string.not_supported);
            }

            bindSummaryToValue(enabledDarkStatusBarPref);
            bindSummaryToValue(enabledColorStatusBarPref);

            // The whole blur category is shown only on KitKat and newer. The per-row checks below
            // also hide each blur row individually on older versions.
            PreferenceCategory blurCategory = (PreferenceCategory) findPreference("blur");
            if (Utilities.ATLEAST_KITKAT) {
                blurCategory.setVisible(true);
            } else {
                blurCategory.setVisible(false);
            }

            /*
             * Blur Effects
             */
            enabledBlurPref = (SwitchPreferenceCompat) findPreference(PrefUtils.LNF_BLUR_ENABLED);
            if (Utilities.ATLEAST_KITKAT) {
                enabledBlurPref.setVisible(true);
            } else {
                enabledBlurPref.setVisible(false);
            }
            bindSummaryToValue(enabledBlurPref);

            /*
             * Blur Effects for Hotseat
             */
            enabledDockBlurPref = (SwitchPreferenceCompat) findPreference(PrefUtils.HOTSEAT_IS_BLUR_BACKGROUND);
            if (Utilities.ATLEAST_KITKAT) {
                // The dock blur, drawer blur, blur color and radius rows start visible only when
                // the master blur switch is checked. onPreferenceChange keeps them in step later
                // on.
                enabledDockBlurPref.setVisible(enabledBlurPref.isChecked());
            } else {
                enabledDockBlurPref.setVisible(false);
            }
            bindSummaryToValue(enabledDockBlurPref);

            /*
             * Blur Effects for All-Apps
             */
            enabledDrawerBlurPref = (SwitchPreferenceCompat) findPreference(PrefUtils.ALL_APPS_IS_BLUR_BACKGROUND);
            if (Utilities.ATLEAST_KITKAT) {
                enabledDrawerBlurPref.setVisible(enabledBlurPref.isChecked());
            } else {
                enabledDrawerBlurPref.setVisible(false);
            }
            bindSummaryToValue(enabledDrawerBlurPref);

            blurColorPref = (BlurColorPreference) findPreference(PrefUtils.LNF_BLUR_COLOR);
            if (Utilities.ATLEAST_KITKAT) {
                blurColorPref.setVisible(enabledBlurPref.isChecked());
            } else {
                blurColorPref.setVisible(false);
            }
            bindPreferenceListener(blurColorPref);

            radiusPref = findPreference(PrefUtils.HOTSEAT_RADIUS);
            if (Utilities.ATLEAST_KITKAT) {
                radiusPref.setVisible(enabledBlurPref.isChecked());
            } else {
                radiusPref.setVisible(false);
            }
            // The summary shows the current radius inside brackets, for example a radius of 12
            // reads "[ 12 ]".
            radiusPref.setSummary("[ " + profile.hotseatRadius + " ]");
            bindPreferenceListener(radiusPref);

            /*
             * Icon Shape
             */
            Preference shapeIconPref = findPreference(PrefUtils.ICON_SHAPE);
            service.setIconShapeSummary(shapeIconPref);
            bindPreferenceListener(shapeIconPref);

            // The stored shape index defaults to 0 when unset. A nonzero index makes the shape
            // color, app color and transparency rows visible.
            int index = preferenceUtils.getInt(PrefUtils.ICON_SHAPE, 0);
            boolean isVisible = (index != 0);

            /*
             * Shape color
             */
            shapeColorPref = (ShapeColorPreference) findPreference(PrefUtils.ICON_SHAPE_COLOR);
            shapeColorPref.setVisible(isVisible);
            bindPreferenceListener(shapeColorPref);

            /*
             * Preference to enabled app color on icon shape
             */
            enableIconShapeColorPref = (SwitchPreferenceCompat) findPreference(PrefUtils.ENABLE_ICON_APP_COLOR);
            enableIconShapeColorPref.setVisible(isVisible);
            bindSummaryToValue(enableIconShapeColorPref);
            // When the icon's app color fills the shape, the manual shape color has no effect, so
            // its row and title are disabled.
            if (enableIconShapeColorPref.isChecked()) {
                shapeColorPref.setEnabled(false);
                shapeColorPref.setEnableTitle(false);
            } else {
                shapeColorPref.setEnabled(true);
                shapeColorPref.setEnableTitle(true);
            }

            /*
             * Transparency
             */
            transparencyPref = findPreference(PrefUtils.ICON_SHAPE_ALPHA);
            transparencyPref.setVisible(isVisible);
            // Transparency is enabled only together with the app color switch, the same pairing
            // onPreferenceChange applies when that switch changes.
            transparencyPref.setEnabled(enableIconShapeColorPref.isChecked());
            transparencyPref.setSummary("[ " + profile.iconShapeAlpha + " ]");
            bindPreferenceListener(transparencyPref);

            /*
             * Shortcuts color
             */
            Preference shortColorPref = findPreference(PrefUtils.LNF_SHORTCUTS_COLOR);
            service.setShortcutColorSummary(shortColorPref);
            bindPreferenceListener(shortColorPref);

            /*
             * Icon pack
             */
            Preference iconPackPref = findPreference(PrefUtils.ALL_APPS_ICON_PACK_NAME);
            iconPackService.setSummary(iconPackPref);
            // Icon pack clicks go straight to IconPackService rather than through this fragment's
            // onPreferenceClick.
            iconPackPref.setOnPreferenceClickListener(iconPackService);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The host must be a BaseActivity, since its invariant, profile and icon cache are the
            // launcher state this screen edits.
            BaseActivity activity = (BaseActivity) getActivity();
            invariant = activity.invariant;
            profile = activity.profile;
            iconCache = activity.iconCache;
            preferenceUtils = new PreferenceUtils(getActivity());
            service = new LookAndFeelService(this);
            iconPackService = new IconPackService(getActivity(), this, iconCache);
            initColors(profile);
            // The shared preferences file name must be set before inflating the XML, so the
            // inflated rows read and persist their values in that file.
            getPreferenceManager().setSharedPreferencesName(PrefUtils.DEVICE_PREFERENCE_NAME);
            addPreferencesFromResource(R.xml.theme_preference_layout);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {

            // Only Boolean values from switch rows are acted on. Any other value falls through to
            // return true, which accepts and persists it.
            if (newValue instanceof Boolean) {
                boolean value = (Boolean) newValue;
                String key = preference.getKey();
                if (key.equals(PrefUtils.SHOW_STATUS_BAR)) {
                    invariant.setShowStatusBar(value);
                    // The static Launcher flag tells the launcher to apply the status bar change
                    // later. Dark status bar instead posts a workspace event at once.
                    Launcher.SHOW_HIDE_STATUS_BAR = true;
                } else if (key.equals(PrefUtils.ENABLED_STATUS_BAR_COLOR)) {
                    invariant.setEnabledStatusBar(value);
                    Launcher.ENABLE_STATUS_BAR_COLOR = true;
                } else if (key.equals(PrefUtils.DARK_STATUS_BAR_ENABLED)) {
                    invariant.setEnabledDarkStatusBar(value);
                    executeEventBus(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DARK_STATUS_BAR_CHANGE);
                } else if (key.equals(PrefUtils.LNF_BLUR_ENABLED)) {
                    invariant.setEnabledBlur(value);
                    if (value) {
                        // A stored blur color of 0 means none has been chosen yet.
                        int blurColor = preferenceUtils.getInt(PrefUtils.LNF_BLUR_COLOR, 0);
                        /*
                         * Set default blur color
                         */
                        if (blurColor == 0) {
                            // Default blur is the wallpaper-derived dominant color with alpha 80
                            // of 255. For example, 0xFF3366CC becomes 0x503366CC. It is applied,
                            // persisted and shown on the color button together.
                            blurColor = ColorUtils.setAlphaComponent(profile.dominantColor, 80);
                            invariant.setBlurColor(blurColor);
                            preferenceUtils.setInt(PrefUtils.LNF_BLUR_COLOR, blurColor);
                            blurColorPref.setButtonColor(blurColor);
                        }
                        /*
                         * Show the blur preferences
                         */
                        enabledDrawerBlurPref.setVisible(true);
                        enabledDockBlurPref.setVisible(true);
                        radiusPref.setVisible(true);
                        blurColorPref.setVisible(true);
                    } else {
                        /*
                         * Set default enabled Hotseat normal background
                         */
                        invariant.setHotseatNormalBg(true);
                        preferenceUtils.setBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND, true);

                        /*
                         * Set default enabled All-Apps normal background
                         */
                        invariant.setAllAppsNormalBackground(true);
                        preferenceUtils.setBoolean(PrefUtils.ALL_APPS_IS_NORMAL_BACKGROUND, true);

                        invariant.setAllAppsGradientBackground(false);
                        preferenceUtils.setBoolean(PrefUtils.ALL_APPS_IS_GRADIENT_BACKGROUND, false);

                        /*
                         * Disabled Hotseat blur background
                         */
                        invariant.setEnabledDockBlur(false);
                        preferenceUtils.setBoolean(PrefUtils.HOTSEAT_IS_BLUR_BACKGROUND, false);

                        /*
                         * Disabled All-Apps blur background
                         */
                        invariant.setEnabledDrawerBlur(false);
                        preferenceUtils.setBoolean(PrefUtils.ALL_APPS_IS_BLUR_BACKGROUND, false);

                        // setChecked updates the row without calling this listener again, which is
                        // why the invariant and stored values above are changed by hand first.
                        enabledDrawerBlurPref.setChecked(false);
                        enabledDockBlurPref.setChecked(false);
                        enabledDrawerBlurPref.setVisible(false);
                        enabledDockBlurPref.setVisible(false);
                        radiusPref.setVisible(false);
                        blurColorPref.setVisible(false);

                        /*
                         * refresh all apps
                         */
                        BaseActivity activity = (BaseActivity) getActivity();
                        activity.resetDrawer();

                        BLUR_CONFIG_CHANGES = true;
                        REFRESH_ALL_APPS = true;
                    }
                } else if (key.equals(PrefUtils.HOTSEAT_IS_BLUR_BACKGROUND)) {
                    invariant.setEnabledDockBlur(value);
                    // With dock blur on, the other hotseat background styles are switched off, so
                    // blur is the only active one.
                    if (value) {
                        invariant.setHotseatIconShadowBg(false);
                        invariant.setHotseatNormalBg(false);
                        invariant.setHotseatGradientBg(false);
                    } else {
                        // Drawer blur requires dock blur, so turning dock blur off also unchecks
                        // drawer blur. setChecked does not reach this listener, so the invariant
                        // is updated here directly.
                        enabledDrawerBlurPref.setChecked(false);
                        invariant.setEnabledDrawerBlur(false);
                    }
                    BLUR_CONFIG_CHANGES = true;
                } else if (key.equals(PrefUtils.ALL_APPS_IS_BLUR_BACKGROUND)) {
                    invariant.setEnabledDrawerBlur(value);
                    if (value) {
                        invariant.setAllAppsNormalBackground(false);
                        preferenceUtils.setBoolean(PrefUtils.ALL_APPS_IS_NORMAL_BACKGROUND, false);

                        invariant.setAllAppsGradientBackground(false);
                        preferenceUtils.setBoolean(PrefUtils.ALL_APPS_IS_GRADIENT_BACKGROUND, false);

                        // A blurred drawer gets white labels and status bar color index 0. Turning
                        // drawer blur off sets black labels and index 1.
                        invariant.setAllAppsTextColor(Color.WHITE);
                        preferenceUtils.setInt(PrefUtils.ALL_APPS_ICON_TEXT_COLOR, profile.allAppsTextColor);

                        invariant.setStatusBarIndex(0);
                        preferenceUtils.setInt(PrefUtils.STATUS_BAR_COLOR_INDEX, 0);

                        // The reverse of the dependency above: enabling drawer blur also turns on
                        // dock blur if it was off, clearing the other hotseat styles just as the
                        // dock branch does.
                        if (!enabledDockBlurPref.isChecked()) {
                            enabledDockBlurPref.setChecked(true);
                            invariant.setEnabledDockBlur(true);
                            invariant.setHotseatIconShadowBg(false);
                            invariant.setHotseatNormalBg(false);
                            invariant.setHotseatGradientBg(false);
                        }
                    } else {
                        /*
                         * Set default enabled All-Apps normal background
                         */
                        invariant.setAllAppsNormalBackground(true);
                        preferenceUtils.setBoolean(PrefUtils.ALL_APPS_IS_NORMAL_BACKGROUND, true);

                        invariant.setAllAppsGradientBackground(false);
                        preferenceUtils.setBoolean(PrefUtils.ALL_APPS_IS_GRADIENT_BACKGROUND, false);

                        invariant.setAllAppsTextColor(Color.BLACK);
                        preferenceUtils.setInt(PrefUtils.ALL_APPS_ICON_TEXT_COLOR, profile.allAppsTextColor);

                        invariant.setStatusBarIndex(1);
                        preferenceUtils.setInt(PrefUtils.STATUS_BAR_COLOR_INDEX, 1);
                    }
                    BLUR_CONFIG_CHANGES = true;
                    REFRESH_ALL_APPS = true;
                } else if (key.equals(PrefUtils.ENABLE_ICON_APP_COLOR)) {
                    // Using the app color on the shape needs a license. Without one, the purchase
                    // screen is shown and returning false rejects the toggle, so the switch keeps
                    // its old state.
                    if (!CoreActivity.isLicense) {
                        CoreActivity activity = (CoreActivity) getActivity();
                        activity.showPurchase();
                        return false;
                    }
                    invariant.setEnableIconApp(value);
                    shapeColorPref.setEnabled(!value);
                    if (value) {
                        // With app color on, the color button shows transparent because the manual
                        // color is no longer used. Turning it off restores the profile's shape
                        // color.
                        shapeColorPref.setButtonColor(Color.TRANSPARENT);
                    } else {
                        shapeColorPref.setButtonColor(profile.iconShapeColor);
                    }
                    transparencyPref.setEnabled(value);
                    // Icon shape changes only need rebuilding when no icon pack is in use, so the
                    // Launcher flag is set only in that case.
                    if (!service.isUseIconPack()) {
                        Launcher.ICON_SHAPE_CHANGES = true;
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {

            // Dispatches on the row key. Each branch opens a dialog or color picker whose result
            // is applied elsewhere.
            String key = preference.getKey();

            if (key.equals(PrefUtils.DESKTOP_OPEN_ANIM)) {
                service.showAppAnimationDialog();
            } else if (key.equals(PrefUtils.HOTSEAT_RADIUS)) {
                service.showRadiusDialog();
            } else if (key.equals(PrefUtils.LNF_BLUR_COLOR)) {
                // The picker opens with the current blur color and a material palette. The chosen
                // color arrives in onColorSelected with this dialog id.
                showColorPicker(BLUR_COLOR_DIALOG_ID, profile.blurColor, ColorPickerDialog.MATERIAL_COLORS);
            } else if (key.equals(PrefUtils.ICON_SHAPE)) {
                service.showIconShapeDialog(preference);
            } else if (key.equals(PrefUtils.ICON_SHAPE_COLOR)) {
                // The shape color picker is a licensed feature. Without a license the purchase
                // screen opens instead.
                if (CoreActivity.isLicense) {
                    showColorPicker(SHAPE_COLOR_DIALOG_ID, profile.iconShapeColor, ColorPickerDialog.MATERIAL_COLORS);
                } else {
                    CoreActivity activity = (CoreActivity) getActivity();
                    activity.showPurchase();
                }
            } else if (key.equals(PrefUtils.ICON_SHAPE_ALPHA)) {
                service.showTransparencyDialog(preference);
            } else if (key.equals(PrefUtils.LNF_SHORTCUTS_COLOR)) {
                service.showShortcutColorDialog(preference);
            }
            // Returning false tells the preference framework the click was not consumed, so its
            // default click handling still runs.
            return false;
        }

        /**
         * Shows or hides the same three rows whose starting visibility onCreate derives from the
         * stored shape index.
         */
        public void setVisibilityIconShape(boolean visible) {
            shapeColorPref.setVisible(visible);
            enableIconShapeColorPref.setVisible(visible);
            transparencyPref.setVisible(visible);
        }

        private void bindSummaryToValue(Preference preference) {
            // Set the listener to watch for value changes.
            preference.setOnPreferenceChangeListener(this);
            // Trigger the listener immediately with the preference's
            // current value.
            onPreferenceChange(
                    preference,
                    PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                            .getString(preference.getKey(), ""));
        }

        private void bindPreferenceListener(Preference preference) {
            // Click handling for dialog-style rows is routed to onPreferenceClick.
            preference.setOnPreferenceClickListener(this);
        }


        public void executeEventBus(int preference, int category) {
            // Posts on the default EventBus. Subscribers get the preference group and change
            // category as a SubscribeEventMain.
            EventBus.getDefault().post(new SubscribeEventMain(preference, category));
        }

        @Override
        public void onColorSelected(int dialogId, @ColorInt int color) {
            // The blur color is applied, persisted and announced to the hotseat right away. The
            // shape color only marks the Launcher for an icon refresh.
            if (dialogId == BLUR_COLOR_DIALOG_ID) {
                blurColorPref.setButtonColor(color);
                invariant.setBlurColor(color);
                preferenceUtils.setInt(PrefUtils.LNF_BLUR_COLOR, color);
                executeEventBus(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_BACKGROUND_CHANGE);
            } else if (dialogId == SHAPE_COLOR_DIALOG_ID) {
                shapeColorPref.setButtonColor(color);
                invariant.setIconShapeColor(color);
                preferenceUtils.setInt(PrefUtils.ICON_SHAPE_COLOR, color);
                // As with the app color switch, icons are reshaped only when no icon pack is
                // active.
                if (!service.isUseIconPack()) {
                    Launcher.ICON_SHAPE_CHANGES = true;
                }
            }
        }

        @Override
        public void onDialogDismissed(int dialogId) {

        }

        public void dismissProgressDialog() {
            // The null check covers the case where no dialog was ever created. isShowing avoids
            // dismissing one that is already closed.
            if (materialDialog != null && materialDialog.isShowing())
                materialDialog.dismiss();
        }

        public IconPackService getIconPackService() {
            return iconPackService;
        }

        public LookAndFeelPreferenceActivity getPreferenceActivity() {
            // The cast assumes the fragment is only attached to LookAndFeelPreferenceActivity.
            return (LookAndFeelPreferenceActivity) getActivity();
        }

    }
}
