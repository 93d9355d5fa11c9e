/*
 * Base screen for the layout preference activities. onCreate resolves the shared launcher state
 * and the device profile for the current orientation, then hands off to the subclass through
 * bindActivity. Subclasses build their rows with the bind helpers and register section headers
 * through setHeaderListener. The shared click listener for those headers reads each header's tag
 * and calls the matching overridable expand hook. The options menu offers a reset that calls the
 * onReset hook once confirmed, and color picker dialogs report back to this activity as their
 * listener.
 */
package com.java.launcher.activity;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.java.launcher.DeviceProfile;
import com.java.launcher.IconCache;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.LauncherAppState;
import com.java.launcher.R;
import com.java.launcher.adapter.DefaultSpinnerAdapter;
import com.java.launcher.config.FeatureFlags;
import com.java.launcher.model.IconSize;
import com.java.launcher.model.TextSize;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.BackgroundUtils;
import com.java.launcher.util.PreferenceUtils;
import com.jrummyapps.android.colorpicker.ColorPanelView;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class AppLayoutActivity extends CoreActivity implements ColorPickerDialogListener {
    /**
     * Header tags read by headerListener: LABEL, ICON, BG and DIM map to their own expand hooks,
     * and any other tag, such as STYLE_TAG or LOGO_TAG, goes to expandLayout.
     */
    public static final String LABEL_TAG = "LABEL";
    public static final String ICON_TAG = "ICON";
    public static final String BG_TAG = "BG";
    public static final String DIM_TAG = "DIM";
    public static final String STYLE_TAG = "STYLE_TAG";
    public static final String LOGO_TAG = "LOGO_TAG";

    public LauncherAppState app;
    public IconCache iconCache;
    public InvariantDeviceProfile invariant;
    public PreferenceUtils utils;
    public int backgroundColor;
    public DeviceProfile profile;
    public BackgroundUtils backgroundUtils;
    public View colorPicker;
    public int[] colors = new int[19];
    public static final int MAX_COLOR = 19;
    public boolean reset = false;
    public int dockPreviewHeight;
    public int txtColor;
    /**
     * These are static, so the reload and refresh requests outlive this activity instance and stay
     * visible to other code in the same process until cleared.
     */
    public static boolean RELOAD_DESKTOP = false;
    public static boolean RELOAD_FOLDER = false;
    public static boolean REFRESH_ALL_APPS = false;
    public static boolean REFRESH_HOTSEAT_BACKGROUND = false;
    private Rect insets = new Rect();
    public FrameLayout containerLayout;
    public int dockCellHeight;
    public int gradientColor1, gradientColor2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The profile must be chosen before BackgroundUtils is built and
        // before bindActivity runs, so subclasses can rely on app, iconCache, invariant, profile,
        // utils and dockPreviewHeight being set.
        app = LauncherAppState.getInstance();
        iconCache = app.getIconCache();
        invariant = app.getInvariantDeviceProfile();
        // Only ORIENTATION_LANDSCAPE selects landscapeProfile; every other orientation value falls
        // back to the portrait profile.
        boolean isLandscape = getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        profile = isLandscape ? invariant.landscapeProfile : invariant.portraitProfile;
        utils = new PreferenceUtils(this);
        backgroundUtils = new BackgroundUtils(profile, this);
        dockPreviewHeight = getResources().getDimensionPixelSize(R.dimen.dock_preview_height);
        initLicenceService();
        bindActivity(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Subclass hook that inflates and binds the screen. It is called once from onCreate, after all
     * shared fields are set and before the up button is enabled.
     */
    public abstract void bindActivity(Bundle savedInstanceState);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.reset_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The reset item opens a confirmation dialog. Any other item, including the home/up arrow,
        // finishes the activity before deferring to the superclass.
        boolean result;
        if (item.getItemId() == R.id.mn_reset) {
            showResetDialog();
            result = true;
        } else {
            finish();
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void setupLayout() {
        // Phones take all three margins from padding(). Tablets and large tablets take the top
        // from padding() and the sides from the all-apps recycler paddings.
        if (!profile.isTablet && !profile.isLargeTablet) {
            initContainerLayout(containerLayout);
        } else {
            initTabletContainerLayout(containerLayout);
        }
    }

    /**
     * Greys out the container and drops its top and side margins, undoing setEnableContainer. It
     * does nothing while containerLayout is still null.
     */
    public void setDisableContainer() {
        if (containerLayout != null) {
            int color = ContextCompat.getColor(this, R.color.blue_grey_50);
            containerLayout.setBackground(new ColorDrawable(color));
            resetContainerParam();
        }
    }

    /**
     * Assumes containerLayout is non-null and sits inside a RelativeLayout, because its layout
     * params are cast to RelativeLayout.LayoutParams; the callers above check for null first. The
     * bottom margin is left as it is.
     */
    public void resetContainerParam() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                containerLayout.getLayoutParams();
        params.topMargin = 0;
        params.leftMargin = 0;
        params.rightMargin = 0;
        containerLayout.setLayoutParams(params);
    }

    /**
     * Restores the margins through setupLayout and removes the grey background set by
     * setDisableContainer.
     */
    public void setEnableContainer() {
        if (containerLayout != null) {
            setupLayout();
            containerLayout.setBackground(null);
        }
    }

    public void initTabletContainerLayout(FrameLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                layout.getLayoutParams();
        params.topMargin = padding().top;
        params.leftMargin = profile.getPreferencePaddingLeftAndRight(profile.allAppsRecyclerPaddingL);
        params.rightMargin = profile.getPreferencePaddingLeftAndRight(profile.allAppsRecyclerPaddingR);
        layout.setLayoutParams(params);
    }

    public void initContainerLayout(FrameLayout layout) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                layout.getLayoutParams();
        params.topMargin = padding().top;
        params.leftMargin = padding().left;
        params.rightMargin = padding().right;
        layout.setLayoutParams(params);
    }

    /**
     * Builds a new Rect on every call, so callers may change the result without touching the
     * profile's backgroundPadding.
     */
    public Rect padding() {
        Rect rect = new Rect();
        rect.right = profile.backgroundPadding.right;
        rect.left = profile.backgroundPadding.left;
        rect.top = profile.backgroundPadding.bottom;
        rect.bottom = profile.backgroundPadding.bottom;
        return rect;
    }


    /**
     * Empty hooks with no default behavior. Subclasses override the ones their screen uses;
     * headerListener, the reset dialog and other callers reach them through these methods.
     */
    public void expandIconSize() {
    }

    public void setOrientationOnClick(int idx) {
    }

    public void setOrientationOnClick(int idx, View layout) {
    }

    public void onSwitchChecked(View view, boolean isChecked) {
    }

    public void expandLabel() {
    }

    public void expandBg() {
    }

    public void expandDim() {
    }

    public void setTextSize(TextSize textSize) {
    }

    public void onItemSelected(int position) {
    }

    public void setTextColor(int textColor) {
    }

    public void setIconSize(IconSize iconSize) {
    }

    public void expandLayout(String tag) {
    }

    public void onReset() {
    }

    public void onProgressChanged() {
    }

    /**
     * Looks up the spinner by the fixed id spinner_app inside the given parent, so each row layout
     * needs its own view with that id.
     */
    public AppCompatSpinner bindSpinner(View parent) {
        return parent.findViewById(R.id.spinner_app);
    }

    public void bindSpinnerValue(AppCompatSpinner spinner, List<String> listValue) {
        spinner.setAdapter(new DefaultSpinnerAdapter(this, R.layout.default_spinner_adapter, listValue));
    }

    public View.OnClickListener headerListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag must be a String, because it is cast and then compared with equals;
            // setHeaderListener stores it that way.
            String tag = (String) view.getTag();
            if (tag.equals(LABEL_TAG)) {
                expandLabel();
            } else if (tag.equals(ICON_TAG)) {
                expandIconSize();
            } else if (tag.equals(BG_TAG)) {
                expandBg();
            } else if (tag.equals(DIM_TAG)) {
                expandDim();
            } else {
                expandLayout(tag);
            }
        }
    };

    public void setHeaderListener(View view, String tag) {
        view.setTag(tag);
        view.setOnClickListener(headerListener);
    }

    public TextView bindText(View parent, int textRes, int txtId) {
        TextView textView = parent.findViewById(txtId);
        textView.setText(getResources().getString(textRes));
        return textView;
    }

    public SwitchCompat bindSwitch(View parent, int textRes, int switchId, boolean isChecked) {
        SwitchCompat switchCompat = parent.findViewById(switchId);
        switchCompat.setText(getResources().getString(textRes));
        switchCompat.setChecked(isChecked);
        return switchCompat;
    }

    /**
     * Applies the initial expanded or collapsed state from the caller's flag and returns the
     * layout so the caller can toggle it later.
     */
    public ExpandableLayout bindExpand(View parent, int expId, boolean isExpand) {
        ExpandableLayout layout = parent.findViewById(expId);
        if (isExpand) layout.expand();
        else layout.collapse();
        return layout;
    }

    public ColorPanelView bindColorPicker(View parent, int color, int txtId) {
        ColorPanelView panelView = parent.findViewById(txtId);
        panelView.setColor(color);
        return panelView;
    }

    /**
     * Maps an icon size index to its label. ICON_SMALL and ICON_SMALLEST are checked first, then
     * ICON_LARGE and ICON_LARGEST, and any other index keeps the "normal" string.
     */
    public String getIconSizeTitle(int idx) {
        String title = getString(R.string.normal);
        if (idx == PrefUtils.ICON_SMALL) {
            title = getString(R.string.small);
        } else if (idx == PrefUtils.ICON_SMALLEST) {
            title = getString(R.string.smallest);
        }
        if (idx == PrefUtils.ICON_LARGE) {
            title = getString(R.string.large);
        }
        if (idx == PrefUtils.ICON_LARGEST) {
            title = getString(R.string.largest);
        }
        return title;
    }

    /**
     * Opens the color picker with the profile's preset colors, custom colors and the alpha slider.
     * The id is handed to the dialog so this activity's listener callback can tell which setting
     * the chosen color belongs to.
     */
    public void showColorPicker(int id, int currentColor, int[] colors) {
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                .setDialogType(1)
                .setDialogTitle(R.string.color_picker_title)
                .setColorShape(1)
                .setPresets(profile.getColors())
                .setAllowPresets(true)
                .setAllowCustom(true)
                .setShowAlphaSlider(true)
                .setShowColorShades(false)
                .setColor(currentColor)
                .setDialogId(id)
                .create();
        dialog.setColorPickerDialogListener(this);
        dialog.show(getFragmentManager(), getClass().getSimpleName());
    }

    /**
     * Same dialog as the other overload, except that the caller decides whether the alpha slider
     * is shown.
     */
    public void showColorPicker(int id, int currentColor, boolean isShowAlphaSlider) {
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                .setDialogType(1)
                .setDialogTitle(R.string.color_picker_title)
                .setColorShape(1)
                .setPresets(profile.getColors())
                .setAllowPresets(true)
                .setAllowCustom(true)
                .setShowAlphaSlider(isShowAlphaSlider)
                .setShowColorShades(false)
                .setColor(currentColor)
                .setDialogId(id)
                .create();
        dialog.setColorPickerDialogListener(this);
        dialog.show(getFragmentManager(), getClass().getSimpleName());
    }

    /**
     * Only the positive button triggers onReset; cancelling or dismissing the dialog changes
     * nothing.
     */
    public void showResetDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.reset)
                .content(getString(R.string.reset_yes_no))
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        onReset();
                    }
                })
                .build();
        dialog.show();
    }

    /**
     * Measures the label's line height with a Paint at the given text size, rounded up. The dock
     * cell height is twice the icon size plus that height, twice the edge margin and the icon
     * drawable padding. For example, iconSize 48, a font height of 17, edgeMarginPx 8 and
     * iconDrawablePaddingPx 4 give 96 + 17 + 16 + 4 = 133 pixels.
     */
    public void calculateDockHeight(int textSize, int iconSize) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        int fontHeight;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        fontHeight = (int) Math.ceil(fm.bottom - fm.top);
        dockCellHeight = (iconSize * 2) + fontHeight + (profile.edgeMarginPx * 2) + profile.iconDrawablePaddingPx;
    }

    public void resetDrawer() {
        if (invariant == null || utils == null) finish();
        int drawColor = Color.BLACK;
        // Sets black label text on the invariant profile, then stores profile.allAppsTextColor
        // under ALL_APPS_ICON_TEXT_COLOR.
        invariant.setAllAppsTextColor(drawColor);
        utils.setInt(PrefUtils.ALL_APPS_ICON_TEXT_COLOR, profile.allAppsTextColor);
        int colorIndex = 1;
        // Both branches set index 0 whenever the drawer is not full screen, whatever the pull-up
        // flag says; a full-screen drawer keeps index 1. The index is written to both the
        // invariant profile and the STATUS_BAR_COLOR_INDEX preference.
        if (FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP && !profile.isAllAppsDrawerFullScreen) colorIndex = 0;
        else if (!FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP && !profile.isAllAppsDrawerFullScreen)
            colorIndex = 0;
        invariant.setStatusBarIndex(colorIndex);
        utils.setInt(PrefUtils.STATUS_BAR_COLOR_INDEX, colorIndex);
    }

    public boolean isReset() {
        return reset;
    }

    public void setReset(boolean reset) {
        this.reset = reset;
    }

    public void setColorPicker(View colorPicker) {
        this.colorPicker = colorPicker;
    }

    /**
     * Returns the stored Rect itself, so changes made by the caller show up here. setInsets
     * replaces the reference rather than copying the values.
     */
    public Rect getInsets() {
        return insets;
    }

    public void setInsets(Rect insets) {
        this.insets = insets;
    }
}
