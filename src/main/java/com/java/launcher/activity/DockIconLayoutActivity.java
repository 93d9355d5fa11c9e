/*
 * Drives the dock customization screen: a live dock preview plus controls for icon size, label
 * text size, colour and font, icon reflection, icon shadow, and a normal or gradient background.
 * Most changes follow one path: the value goes into the in-memory settings through invariant and
 * is persisted through utils, the preview is resized or repainted, and a SubscribeEventMain is
 * posted on the default EventBus for other screens. profile, invariant, utils, reset and the
 * colour fields are inherited. onReset raises reset so that switch and spinner callbacks fired by
 * its own changes return early instead of saving and posting again.
 */
package com.java.launcher.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.support.v8.renderscript.RenderScript;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.java.launcher.DockIconPreview;
import com.java.launcher.R;
import com.java.launcher.blur.BlurWallpaperProvider;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.listener.DockIconShadowOnCheckedChangeListener;
import com.java.launcher.listener.DockReflectionOnCheckedChangeListener;
import com.java.launcher.model.IconSize;
import com.java.launcher.model.TextSize;
import com.java.launcher.preference.DockIconLayoutPreferenceService;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.BackgroundUtils;
import com.java.launcher.view.GradientLayout;
import com.java.launcher.view.IconLayout;
import com.java.launcher.view.NormalBackgroundLayout;
import com.java.launcher.view.TextSizeLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Dock Layout customization Activity
 */
public class DockIconLayoutActivity extends AppLayoutActivity {

    @BindView(R.id.dock_icon_picker)
    public DockIconPreview dockView;
    @BindArray(R.array.list_text_font)
    public String[] arrayFont;
    @BindArray(R.array.list_text_size)
    public String[] arrayTextSize;
    @BindView(R.id.exp_icon_size)
    public ExpandableLayout mExpIconSize;
    @BindView(R.id.exp_icon_label)
    public ExpandableLayout mExpIconLabel;
    @BindView(R.id.exp_background)
    public ExpandableLayout mExpBackground;
    @BindView(R.id.txt_icon_size)
    public AppCompatTextView mTxtIconSize;
    @BindView(R.id.reflec_switch)
    public SwitchCompat reflectionIconSwitch;
    @BindView(R.id.header_bg_layout)
    public View mHeaderBgLayout;
    @BindView(R.id.header_label_layout)
    public View mHeaderLabelLayout;
    @BindView(R.id.header_icon_layout)
    public View mHeaderIconLayout;
    @BindView(R.id.app_icon_size_layout)
    public IconLayout mIconLayout;
    @BindView(R.id.normal_bg_layout)
    public NormalBackgroundLayout mNormalBgLayout;
    @BindView(R.id.shadow_bg_switch)
    public SwitchCompat shadowBgSwitch;
    @BindView(R.id.gradient_color_layout)
    public GradientLayout mGradientLayout;
    @BindView(R.id.label_layout)
    public TextSizeLayout mTextSizeLayout;

    private int blurColor;
    private RenderScript rs;
    /**
     * This bitmap is handed to BackgroundUtils.setIconShadow and is set back to null before each
     * shadow draw in setDockBackground.
     */
    private Bitmap dest = null;
    private BlurWallpaperProvider mBlurWallpaperProvider;
    /**
     * Created in bindActivity; onSwitchChecked forwards background and label switch changes to it.
     */
    private DockIconLayoutPreferenceService service;

    @Override
    public void bindActivity(Bundle savedInstanceState) {
        // The blur provider is created and its async update started before the layout is inflated,
        // so getBlurWallpaperProvider already returns it while the views and listeners are set up.
        mBlurWallpaperProvider = new BlurWallpaperProvider(this);
        mBlurWallpaperProvider.updateAsync();
        setContentView(R.layout.dock_icon_layout);
        // This must follow setContentView, because binding looks the annotated views up in the
        // inflated layout and every later line uses them.
        ButterKnife.bind(this);

        service = new DockIconLayoutPreferenceService(this);

        // Copies the saved dock colours into the shared colour fields: initTextSizeLayout reads
        // txtColor, initNormalBg reads backgroundColor, and the gradient layout is initialised
        // below from gradientColor1 and gradientColor2.
        txtColor = profile.hotseatTextColor;
        backgroundColor = profile.hotseatNormalBgColor;
        gradientColor1 = profile.hotseatIconGradientBgColor1;
        gradientColor2 = profile.hotseatIconGradientBgColor2;
        blurColor = profile.hotseatBlurColor;

        initDockLayout();
        initIconLayout(profile.hotseatIconSizeIndex);

        reflectionIconSwitch.setText(getResources().getString(R.string.reflec_icon));
        reflectionIconSwitch.setChecked(profile.isHotseatIconReflection);
        // Reflection, like the shadow switch below, can be changed only when isLicense is true;
        // otherwise the switch just shows the saved state.
        reflectionIconSwitch.setEnabled(isLicense);

        // Each header row gets its title text and a tag, BG_TAG, LABEL_TAG or ICON_TAG, that marks
        // which section it belongs to.
        TextView txtBg = bindText(mHeaderBgLayout, R.string.background, R.id.txt_header);
        setHeaderListener(txtBg, BG_TAG);
        TextView txtLabel = bindText(mHeaderLabelLayout, R.string.icon_label, R.id.txt_header);
        setHeaderListener(txtLabel, LABEL_TAG);
        TextView txtIcon = bindText(mHeaderIconLayout, R.string.icon_label_apps, R.id.txt_header);
        setHeaderListener(txtIcon, ICON_TAG);

        // Font index 5 is used when no font has been saved yet; onItemSelected and onReset use the
        // same default.
        int fontIndex = utils.getInt(PrefUtils.HOTSEAT_SPINNER_FONT_INDEX, 5);

        initTextSizeLayout(profile.hotseatTextSizeIndex, fontIndex);

        initNormalBg();

        shadowBgSwitch.setText(getResources().getString(R.string.icon_shadow_bg));
        shadowBgSwitch.setChecked(profile.isHotseatIconShadowBackground);
        shadowBgSwitch.setEnabled(isLicense);

        mGradientLayout.initGradientColor(gradientColor1, gradientColor2);
        mGradientLayout.initBgSwitch(profile.isHotseatGradientBackground);
        mGradientLayout.loadOrientation(profile.hotseatOrientationIndex);

        // Listeners are attached only after every switch and layout holds its saved state. This
        // way the setChecked calls above do not fire the change handlers and re-save the values
        // that were just loaded.
        reflectionIconSwitch.setOnCheckedChangeListener(new DockReflectionOnCheckedChangeListener(this));
        mTextSizeLayout.setCheckedListener();
        mTextSizeLayout.expandLabel(profile.isHotseatShowLabel);
        shadowBgSwitch.setOnCheckedChangeListener(new DockIconShadowOnCheckedChangeListener(this));
        mNormalBgLayout.addSwitchListener();
        mGradientLayout.addSwitchListener();

        // The preview background is painted last, once the size and all background flags are in
        // place.
        setDockBackground();
    }

    @Override
    protected void onStop() {
        // REFRESH_ALL_APPS is set by disabledBlurBackground, so the drawer is told to refresh its
        // icons and background only when this screen changed them.
        if (REFRESH_ALL_APPS) {
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_ICON_AND_BG_CHANGED));
        }
        // Clears the preview flag as the screen stops, before the superclass stop handling runs.
        profile.isJustPreview = false;
        super.onStop();
    }

    public BlurWallpaperProvider getBlurWallpaperProvider() {
        return mBlurWallpaperProvider;
    }

    public void disabledBlurBackground() {
        // Nothing happens unless blur is on. Turning it off clears the general, dock and drawer
        // blur flags both in memory and in preferences, then moves the drawer onto a gradient
        // background.
        if (profile.enabledBlur) {
            // setup general configuration
            invariant.setEnabledBlur(false);
            invariant.setEnabledDockBlur(false);
            invariant.setEnabledDrawerBlur(false);
            utils.setBoolean(PrefUtils.LNF_BLUR_ENABLED, false);
            utils.setBoolean(PrefUtils.LNF_DOCK_BLUR_ENABLED, false);
            utils.setBoolean(PrefUtils.LNF_DRAWER_BLUR_ENABLED, false);

            // If the drawer already uses a gradient, only its normal-background flag is cleared;
            // otherwise the gradient flag is set. In both branches the drawer ends with gradient
            // on.
            if (profile.isAllAppsGradientBackground) {
                invariant.setAllAppsNormalBackground(false);
                utils.setBoolean(PrefUtils.ALL_APPS_IS_NORMAL_BACKGROUND, false);
            } else {
                invariant.setAllAppsGradientBackground(true);
                utils.setBoolean(PrefUtils.ALL_APPS_IS_GRADIENT_BACKGROUND, true);
            }

            resetDrawer();
            // The drawer refresh event is deferred to onStop.
            REFRESH_ALL_APPS = true;
        }
    }

    public void setGradientEnabled(boolean enabled) {
        mGradientLayout.initBgSwitch(enabled);
    }

    public void setDockBackground() {
        // With the icon-shadow background on, the old background and cached bitmap are dropped and
        // the shadow is drawn. Drawing needs the preview's measured size, so before the first
        // layout pass (width or height 0) it waits for a global layout callback.
        if (profile.isHotseatIconShadowBackground) {
            dest = null;
            dockView.setBackground(null);
            if (dockView.getWidth() > 0 && dockView.getHeight() > 0) {
                BackgroundUtils.setIconShadow(DockIconLayoutActivity.this, dockView, dest, rs);
            } else {
                ViewTreeObserver vto = dockView.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the shadow is drawn once and not
                        // on every later layout pass.
                        dockView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        BackgroundUtils.setIconShadow(DockIconLayoutActivity.this, dockView, dest, rs);
                    }
                });
            }
        } else if (!profile.isHotseatBlurBackground) {
            // This is reached only when neither shadow nor blur is on; with blur on, this method
            // leaves the preview background as it is.
            backgroundUtils.setHotseatBackground(dockView);
        }
    }

    public void disabledRandomBackground() {
        // Settings change only while random background is on; it is then cleared in memory and in
        // preferences.
        if (profile.isHotseatRandomBg) {
            invariant.setHotseatRandomBg(false);
            utils.setBoolean(PrefUtils.HOTSEAT_IS_RANDOM_BG, false);
        }
    }

    /**
     * Initialize Dock Layout
     */
    public void initDockLayout() {
        // The preview is resized first and the dock apps are then reloaded; callers run this after
        // each icon size, text size, text colour or font change.
        resizeDockLayout();
        DockIconLayoutPreferenceService.loadIconApps(this);
    }

    public void resizeDockLayout() {
        // The bar is recalculated before getHotseatBarHeightPx is read. The cast requires the
        // preview's parent to be a FrameLayout, and the preview takes the full width, the bar's
        // pixel height and bottom gravity.
        profile.calculateHotseatBar();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) dockView.getLayoutParams();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = profile.getHotseatBarHeightPx();
        lp.gravity = Gravity.BOTTOM;
        dockView.setLayoutParams(lp);
    }

    @Override
    public void expandIconSize(){
        // Each expand method toggles its section with animation: it collapses the section if open
        // and expands it otherwise.
        if(mExpIconSize.isExpanded()){
            mExpIconSize.collapse(true);
        }else {
            mExpIconSize.expand(true);
        }
    }

    @Override
    public void expandLabel() {
        if (mExpIconLabel.isExpanded()) {
            mExpIconLabel.collapse(true);
        } else {
            mExpIconLabel.expand(true);
        }
    }

    @Override
    public void expandBg() {
        if (mExpBackground.isExpanded()) {
            mExpBackground.collapse(true);
        } else {
            mExpBackground.expand(true);
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        // The text colour is shown, saved, applied to the preview and broadcast as a general dock
        // preference change. The three background pickers only update their view and saved colour
        // here and share one repaint below. An unknown dialog id changes nothing.
        if (dialogId == PrefUtils.TEXT_COLOR_PICKER) {
            mTextSizeLayout.setTextColor(color);
            applyTextColor(color);
            initDockLayout();
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_PREFERENCE_CHANGE));
        } else if (dialogId == PrefUtils.NORMAL_BG_PICKER) {
            mNormalBgLayout.setNormalColor(color);
            saveNormalBg(color);
        } else if (dialogId == PrefUtils.GRADIENT_BG_PICKER_1) {
            mGradientLayout.setColor1(color);
            saveGradientBg(color, 1);
        } else if (dialogId == PrefUtils.GRADIENT_BG_PICKER_2) {
            mGradientLayout.setColor2(color);
            saveGradientBg(color, 2);
        }

        // For example, GRADIENT_BG_PICKER_2 sets colour 2 on the gradient layout and saves it
        // through saveGradientBg(color, 2) into gradientColor2. Only then is the preview repainted
        // and HOTSEAT_BACKGROUND_CHANGE posted once.
        if (dialogId == PrefUtils.GRADIENT_BG_PICKER_1 || dialogId == PrefUtils.GRADIENT_BG_PICKER_2 || dialogId == PrefUtils.NORMAL_BG_PICKER) {
            applyBackground();
        }
    }

    public void applyBackground() {
        // Repaints the preview first, then tells other screens the dock background changed.
        setDockBackground();
        EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_BACKGROUND_CHANGE));
    }

    /**
     * Set selected text color
     *
     * @param selectedColor selected color by user
     */
    public void applyTextColor(int selectedColor) {
        // The colour is stored in memory, in preferences and in txtColor, which initTextSizeLayout
        // uses the next time the layout is set up.
        invariant.setHotseatTextColor(selectedColor);
        utils.setInt(PrefUtils.HOTSEAT_TEXT_COLOR, selectedColor);
        txtColor = selectedColor;
    }

    @Override
    public void setOrientationOnClick(int index, View v) {
        // The gradient orientation index is saved in memory and preferences, and the preview is
        // repainted.
        invariant.setHotseatOrientationIndex(index);
        utils.setInt(PrefUtils.HOTSEAT_ORIENTATION_INDEX, index);
        applyBackground();
    }

    @Override
    public void onSwitchChecked(View buttonView, boolean isChecked) {
        // Ignored while onReset runs, because reset sets these switches and saves the values
        // directly. The button's tag picks the setting: gradient and normal background changes
        // post HOTSEAT_BACKGROUND_CHANGE, the label switch posts HOTSEAT_PREFERENCE_CHANGE, and
        // any other tag saves and posts nothing.
        if (!reset) {
            Integer tag = (Integer) buttonView.getTag();
            // check and pass command to service
            if (tag == PrefUtils.GRADIENT_BG)
                service.onGradientChecked(isChecked);
            else if (tag == PrefUtils.NORMAL_BG)
                service.onNormalChecked(isChecked);
            else if (tag == PrefUtils.SHOW_LABEL)
                service.onLabelChecked(isChecked);
            SubscribeEventMain main = null;
            if (tag == PrefUtils.GRADIENT_BG || tag == PrefUtils.NORMAL_BG)
                main = new SubscribeEventMain(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_BACKGROUND_CHANGE);
            else if (tag == PrefUtils.SHOW_LABEL)
                main = new SubscribeEventMain(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_PREFERENCE_CHANGE);
            if (main != null)
                EventBus.getDefault().post(main);
        }
    }

    @Override
    public void setIconSize(IconSize size) {
        // Shows the chosen size's name and saves its index and pixel size, then rebuilds the
        // preview before broadcasting.
        mTxtIconSize.setText(size.name);
        saveIconSize(size.index, size.iconSize);
        initDockLayout();
        EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_PREFERENCE_CHANGE));
    }

    @Override
    public void setTextSize(TextSize size) {
        saveTextSize(size.index, size.textSize);
        initDockLayout();
        // The preference change is broadcast only while icon reflection is off; the size is saved
        // and the preview rebuilt either way.
        if (!profile.isHotseatIconReflection) {
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_PREFERENCE_CHANGE));
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Skipped during reset, and also when the position equals the saved font index, so a
        // selection event for the already-saved font neither rebuilds the dock nor posts an event.
        if (!reset) {
            int prefIndex = utils.getInt(PrefUtils.HOTSEAT_SPINNER_FONT_INDEX, 5);
            if (prefIndex != position)
                setFont(position);
        }
    }

    /**
     * Saves the font index and rebuilds the preview. It does not check reset, so the call inside
     * onReset also posts a preference change.
     */
    public void setFont(int index) {
        utils.setInt(PrefUtils.HOTSEAT_SPINNER_FONT_INDEX, index);
        initDockLayout();
        EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_PREFERENCE_CHANGE));
    }

    @Override
    public void onReset() {
        // Raised for the whole method so that any switch or spinner callbacks fired by the calls
        // below return early.
        setReset(true);
        // reset icon
        int iconSize = profile.defaultHotseatIconSizePx;
        // Icon size goes back to the profile default at index ICON_NORMAL, and it is saved before
        // the picker is rebuilt from that index.
        saveIconSize(PrefUtils.ICON_NORMAL, iconSize);
        initIconLayout(PrefUtils.ICON_NORMAL);
        // reset textSize
        int textSize = profile.hotseatDefaultTextSizePx;
        saveTextSize(PrefUtils.TEXT_NORMAL, textSize);
        // reset textColor
        mTextSizeLayout.setTextColor(Color.WHITE);
        applyTextColor(Color.WHITE);
        // reset reflection
        disabledIconReflection();
        // reset dock shadow
        shadowBgSwitch.setChecked(false);
        invariant.setHotseatIconShadowBg(false);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_ICON_SHADOW_BACKGROUND, false);
        // reset app icon
        mTextSizeLayout.showLabel(false);
        invariant.setHotseatShowLabel(false);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_SHOW_LABEL, false);
        // reset font
        setFont(5);
        mTextSizeLayout.setFontSelection(5);
        // reset background normal
        int defaultHotseatBg = ContextCompat.getColor(this, R.color.hotseat_bg_color);
        saveNormalBg(defaultHotseatBg);
        mNormalBgLayout.initNormalSwitch(true);
        invariant.setHotseatNormalBg(true);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_NORMAL_BACKGROUND, true);
        initNormalBg();
        // reset background gradient
        mGradientLayout.initBgSwitch(false);
        invariant.setHotseatGradientBg(false);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_GRADIENT_BACKGROUND, false);
        // reset dock
        initDockLayout();
        setDockBackground();
        // reset inside drawer
        EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_BACKGROUND_CHANGE));

        // Lowered only at the end, after the event has been posted.
        setReset(false);
    }

    public void initNormalBg() {
        // Reads the switch state from profile and the colour from backgroundColor, which
        // saveNormalBg keeps current.
        mNormalBgLayout.initNormalSwitch(profile.isHotseatNormalBackground);
        mNormalBgLayout.setNormalColor(backgroundColor);
    }

    public void disabledIconReflection() {
        reflectionIconSwitch.setChecked(false);
        invariant.setHotseatIconReflection(false);
        utils.setBoolean(PrefUtils.HOTSEAT_IS_ICON_REFLECTION, false);
    }

    /**
     * Init icon size layout
     *
     * @param selected index of the selected icon size
     */
    public void initIconLayout(int selected) {
        // The default size is set before the current size and the selection, and the label shows
        // the title for the selected index.
        mIconLayout.setDefaultIconSize(profile.defaultHotseatIconSizePx);
        mIconLayout.setIconSize(profile.hotseatIconSizePx);
        mIconLayout.initIcon(selected);
        mTxtIconSize.setText(getIconSizeTitle(selected));
    }

    /**
     * Init Text size layout
     *
     * @param selected  index of the selected text size
     * @param fontIndex index of the selected font
     */
    public void initTextSizeLayout(int selected, int fontIndex) {
        // Uses txtColor, so bindActivity must fill it from the profile before calling this method.
        mTextSizeLayout.setDefaultTextSize(profile.hotseatDefaultTextSizePx);
        mTextSizeLayout.setTextColor(txtColor);
        mTextSizeLayout.initTextSize(selected);
        mTextSizeLayout.showLabel(profile.isHotseatShowLabel);
        mTextSizeLayout.setFontSelection(fontIndex);
    }

    /* #############################################
    *
    *       These method used java style for method param
    *       Second param is real value of first index
    *       Example :
    *       first =1; second= 180;
    * */

    /**
     * Save icon size to preference
     *
     * @param index    index param of view
     * @param iconSize value index param view
     */
    private void saveIconSize(int index, int iconSize) {
        // Writes the pixel size and index together, in memory and in preferences, then
        // recalculates the bar, whose height resizeDockLayout reads. For example, onReset stores
        // index ICON_NORMAL with the profile's default pixel size.
        invariant.setHotseatIconSizePx(iconSize);
        invariant.setHotseatIconSizeIndex(index);
        utils.setInt(PrefUtils.HOTSEAT_ICON_SIZE_PX, iconSize);
        utils.setInt(PrefUtils.HOTSEAT_ICON_SIZE_INDEX, index);
        profile.calculateHotseatBar();
    }

    /**
     * Save text size to preference
     *
     * @param index    index param of view
     * @param textSize value index param view
     */
    private void saveTextSize(int index, int textSize) {
        // Follows the same pattern as saveIconSize, and also moves the text size picker to the
        // saved index so the control matches what was stored.
        invariant.setHotseatTextSizePx(textSize);
        invariant.setHotseatTextSizeIndex(index);
        utils.setInt(PrefUtils.HOTSEAT_TEXT_SIZE, textSize);
        utils.setInt(PrefUtils.HOTSEAT_TEXT_SIZE_POSITION, index);
        mTextSizeLayout.initTextSize(index);
        profile.calculateHotseatBar();
    }

    /**
     * Save background normal color to preference
     *
     * @param color value of color
     */
    private void saveNormalBg(@ColorInt int color) {
        invariant.setHotseatNormalBgColor(color);
        utils.setInt(PrefUtils.HOTSEAT_BACKGROUND_COLOR, color);
        // backgroundColor is updated too, so a later initNormalBg shows this colour.
        backgroundColor = color;
    }

    /**
     * Save background gradient color to preference
     *
     * @param color      value of color
     * @param whichColor used color 1 or 2
     */
    private void saveGradientBg(@ColorInt int color, int whichColor) {
        // Any whichColor other than 1 updates colour 2; the callers in this class pass 1 or 2.
        if (whichColor == 1) {
            invariant.setHotseatIconGradientBg1(color);
            utils.setInt(PrefUtils.HOTSEAT_GRADIENT_BG_COLOR1, color);
            gradientColor1 = color;
        } else {
            invariant.setHotseatIconGradientBg2(color);
            utils.setInt(PrefUtils.HOTSEAT_GRADIENT_BG_COLOR2, color);
            gradientColor2 = color;
        }
    }
}
