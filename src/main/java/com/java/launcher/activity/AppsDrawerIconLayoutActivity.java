/*
 * Settings screen for the app drawer's icons, labels, background and dim layer. Each change goes
 * to invariant, is written through utils under a PrefUtils key, and is shown in the dockView
 * preview. bindActivity loads the current values from profile into the sub-layouts. The picker,
 * switch, spinner and orientation callbacks then route on dialog id, view tag or layout id.
 * Drawer-affecting changes set REFRESH_ALL_APPS or REFRESH_HOTSEAT_BACKGROUND, which onStop turns
 * into EventBus posts, while some handlers post at once; while reset is set, the radius, switch
 * and font callbacks skip their work because onReset writes every value itself.
 */
package com.java.launcher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.java.launcher.DockIconPreview;
import com.java.launcher.R;
import com.java.launcher.config.FeatureFlags;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.model.IconSize;
import com.java.launcher.model.TextSize;
import com.java.launcher.preference.DrawerIconLayoutPreferenceService;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.view.GradientLayout;
import com.java.launcher.view.IconLayout;
import com.java.launcher.view.NormalBackgroundLayout;
import com.java.launcher.view.TextSizeLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.greenrobot.eventbus.EventBus;

public class AppsDrawerIconLayoutActivity extends AppLayoutActivity {

    /**
     * Receives the background and dim switch toggles from onSwitchChecked; it is created in
     * bindActivity, so it is null before that runs.
     */
    private DrawerIconLayoutPreferenceService service;

    @BindView(R.id.dock_icon_picker)
    public DockIconPreview dockView;

    @BindView(R.id.normal_bg_layout)
    public NormalBackgroundLayout mNormalBgLayout;

    @BindView(R.id.gradient_color_layout)
    public GradientLayout mGradientLayout;

    @BindView(R.id.dim_normal_bg_layout)
    public NormalBackgroundLayout mDimNormalBgLayout;

    @BindView(R.id.dim_gradient_bg_layout)
    public GradientLayout mDimGradientLayout;

    @BindView(R.id.app_icon_size_layout)
    public IconLayout mIconLayout;

    @BindView(R.id.txt_icon_size)
    public AppCompatTextView mTxtIconSize;

    @BindView(R.id.switch_radius)
    public SwitchCompat mSwitchRadius;

    @BindView(R.id.header_icon_layout)
    public View mHeaderIconLayout;

    @BindView(R.id.header_label_layout)
    public View mHeaderLabelLayout;

    @BindView(R.id.header_bg_layout)
    public View mHeaderBgLayout;

    @BindView(R.id.header_dim_layout)
    public View mHeaderDimLayout;

    @BindView(R.id.label_layout)
    public TextSizeLayout mTextSizeLayout;

    @BindView(R.id.scrollview_layout)
    public View mScrollView;

    @BindView(R.id.exp_dim_background)
    public ExpandableLayout mExpDimBackground;

    @BindView(R.id.exp_background)
    public ExpandableLayout mExpBackground;

    @BindView(R.id.exp_icon_label)
    public ExpandableLayout mExpIconLabel;

    @BindView(R.id.exp_icon_size)
    public ExpandableLayout mExpIconSize;

    /**
     * Inset applied on all four sides of the main background preview drawables in
     * setNormalBackground and setGradientBackground.
     */
    @BindDimen(R.dimen.padding_large)
    public int padding;

    public int step = 5, max = 120, min = 80, normal = 100;
    /**
     * Dim colours copied from profile in bindActivity and handed to the dim layouts; onReset
     * reassigns normalDimColor to the resource default.
     */
    public int normalDimColor;
    public int gradientDimColor1;
    public int gradientDimColor2;
    boolean enabledGradient;

    @Override
    public void bindActivity(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, since bind looks up the @BindView ids
        // in the inflated layout.
        setContentView(R.layout.app_drawer_icon_layout);
        ButterKnife.bind(this);

        service = new DrawerIconLayoutPreferenceService(this);

        // Colours are copied from profile before any sub-layout is initialised, because the init
        // calls below take these fields as arguments.
        txtColor = profile.allAppsTextColor;
        enabledGradient = profile.isAllAppsGradientBackground;
        backgroundColor = profile.allAppsNormalBgColor;
        gradientColor1 = profile.allAppsGradientBgColor1;
        gradientColor2 = profile.allAppsGradientBgColor2;
        normalDimColor = profile.allAppsDimNormalBgColor;
        gradientDimColor1 = profile.allAppsDimGradientBgColor1;
        gradientDimColor2 = profile.allAppsDimGradientBgColor2;

        // Sizes the preview from profile's current label text size and icon size, then loads the
        // preview icons.
        initDockLayout();

        initIconLayout(profile.allAppsIconSizeIndex);

        TextView txtIcon = bindText(mHeaderIconLayout, R.string.icon_label_apps, R.id.txt_header);
        setHeaderListener(txtIcon, ICON_TAG);
        TextView txtLabel = bindText(mHeaderLabelLayout, R.string.icon_label, R.id.txt_header);
        setHeaderListener(txtLabel, LABEL_TAG);
        TextView txtBg = bindText(mHeaderBgLayout, R.string.background, R.id.txt_header);
        setHeaderListener(txtBg, BG_TAG);
        TextView txtDim = bindText(mHeaderDimLayout, R.string.dim, R.id.txt_header);
        setHeaderListener(txtDim, DIM_TAG);

        mTextSizeLayout.setDefaultTextSize(profile.defaultAllAppsIconTextSizePx);
        mTextSizeLayout.setTextColor(txtColor);
        mTextSizeLayout.initTextSize(profile.allAppsIconTextSizeIndex);
        mTextSizeLayout.setLabelVisibility(View.GONE);

        // Font index falls back to 5 when nothing is stored; onItemSelected uses the same default
        // and onReset writes 5 back.
        int fontIndex = utils.getInt(PrefUtils.ALL_APPS_SPINNER_FONT_INDEX, 5);
        mTextSizeLayout.setFontSelection(fontIndex);

        mNormalBgLayout.initNormalSwitch(profile.isAllAppsNormalBackground);
        mNormalBgLayout.setNormalColor(backgroundColor);
        mDimNormalBgLayout.initNormalSwitch(profile.isAllAppsDimNormal);
        // The dim layer reuses NormalBackgroundLayout, so its switch and colour button get the dim
        // tags here; onSwitchChecked and onColorSelected use these tags to tell the dim layout
        // from the main one.
        mDimNormalBgLayout.setSwitchTag(PrefUtils.NORMAL_DIM_BG);
        mDimNormalBgLayout.setBtnNormalColorTag(PrefUtils.NORMAL_DIM_BG_PICKER);
        mDimNormalBgLayout.setNormalColor(normalDimColor);

        mGradientLayout.initGradientColor(gradientColor1, gradientColor2);
        mGradientLayout.initBgSwitch(profile.isAllAppsGradientBackground);
        mGradientLayout.loadOrientation(profile.allAppsOrientationIndex);
        mDimGradientLayout.initGradientColor(gradientDimColor1, gradientDimColor2);
        // The dim gradient layout gets both dim switch tags and its own picker tags, so colour
        // choices from its buttons reach the dim branches of onColorSelected.
        mDimGradientLayout.setSwitchNormalTag(PrefUtils.NORMAL_DIM_BG);
        mDimGradientLayout.setSwitchGradientTag(PrefUtils.GRADIENT_DIM_BG);
        mDimGradientLayout.setBtnGradient1Tag(PrefUtils.GRADIENT_DIM_BG_PICKER_1);
        mDimGradientLayout.setBtnGradient2Tag(PrefUtils.GRADIENT_DIM_BG_PICKER_2);
        mDimGradientLayout.initBgSwitch(profile.isAllAppsDimGradient);
        mDimGradientLayout.loadOrientation(profile.allAppsDimOrientationIndex);

        mSwitchRadius.setChecked(profile.isAllAppsRadiusEnabled);
        mSwitchRadius.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skipped while reset is set; onReset checks this switch itself and then writes
                // the value through saveEnabledRadius.
                if (!reset) {
                    invariant.setAllAppsRadiusEnabled(isChecked);
                    utils.setBoolean(PrefUtils.ALL_APPS_IS_RADIUS_ENABLE, isChecked);
                    setAllAppsBackground();
                    REFRESH_ALL_APPS = true;
                }
            }
        });

        // Both preview layers are drawn once from profile after all sub-layouts hold their stored
        // values.
        setAllAppsBackground();
        setDimBackground();

        // Switch listeners are attached last, after every switch has been given its stored state
        // and the previews are drawn.
        mNormalBgLayout.addSwitchListener();
        mGradientLayout.addSwitchListener();
        mDimNormalBgLayout.addSwitchListener();
        mDimGradientLayout.addSwitchListener();
    }

    @Override
    protected void onStop() {
        // Changes collected during the visit become one event per kind here, posted before
        // super.onStop.
        if (REFRESH_ALL_APPS)
            executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_ICON_AND_BG_CHANGED);
        if (REFRESH_HOTSEAT_BACKGROUND)
            executeEventBus(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_BACKGROUND_CHANGE);
        super.onStop();
    }

    /**
     * Empty override: activity results are ignored on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int selectedColor) {
        // Unlike the background branches, a text colour change re-inits the preview so labels
        // redraw, and posts its drawer event at once as well as setting the refresh flag.
        if (dialogId == PrefUtils.TEXT_COLOR_PICKER) {
            mTextSizeLayout.setTextColor(selectedColor);
            applyTextColor(selectedColor);
            initDockLayout();
            REFRESH_ALL_APPS = true;
            executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_TEXT_COLOR_CHANGE);
        } else if (dialogId == PrefUtils.NORMAL_BG_PICKER) {
            mNormalBgLayout.setNormalColor(selectedColor);
            saveNormalBg(selectedColor);
        } else if (dialogId == PrefUtils.GRADIENT_BG_PICKER_1) {
            mGradientLayout.setColor1(selectedColor);
            invariant.setAllAppsGradientBgColor1(selectedColor);
            utils.setInt(PrefUtils.ALL_APPS_GRADIENT_BG_COLOR1, selectedColor);
        } else if (dialogId == PrefUtils.GRADIENT_BG_PICKER_2) {
            mGradientLayout.setColor2(selectedColor);
            invariant.setAllAppsGradientBgColor2(selectedColor);
            utils.setInt(PrefUtils.ALL_APPS_GRADIENT_BG_COLOR2, selectedColor);
        } else if (dialogId == PrefUtils.NORMAL_DIM_BG_PICKER) {
            mDimNormalBgLayout.setNormalColor(selectedColor);
            invariant.setAllAppsDimNormalBgColor(selectedColor);
            utils.setInt(PrefUtils.ALL_APPS_DIM_BACKGROUND_COLOR, selectedColor);
        } else if (dialogId == PrefUtils.GRADIENT_DIM_BG_PICKER_1) {
            mDimGradientLayout.setColor1(selectedColor);
            invariant.setAllAppsDimGradientBgColor1(selectedColor);
            utils.setInt(PrefUtils.ALL_APPS_DIM_GRADIENT_BG_COLOR1, selectedColor);
        } else if (dialogId == PrefUtils.GRADIENT_DIM_BG_PICKER_2) {
            mDimGradientLayout.setColor2(selectedColor);
            invariant.setAllAppsDimGradientBgColor2(selectedColor);
            utils.setInt(PrefUtils.ALL_APPS_DIM_GRADIENT_BG_COLOR2, selectedColor);
        }

        // Main background dialogs redraw the content preview and mark the drawer for refresh at
        // onStop.
        if (dialogId == PrefUtils.GRADIENT_BG_PICKER_1 ||
                dialogId == PrefUtils.GRADIENT_BG_PICKER_2 ||
                dialogId == PrefUtils.NORMAL_BG_PICKER) {
            setAllAppsBackground();
            REFRESH_ALL_APPS = true;
        }

        // Dim dialogs only redraw the outer preview layer; no refresh flag is set for them here.
        if (dialogId == PrefUtils.GRADIENT_DIM_BG_PICKER_1 ||
                dialogId == PrefUtils.GRADIENT_DIM_BG_PICKER_2 ||
                dialogId == PrefUtils.NORMAL_DIM_BG_PICKER) {
            setDimBackground();
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    @Override
    public void setIconSize(IconSize size) {
        // saveIconSize stores the values and re-inits the icon picker; initDockLayout then resizes
        // the preview for the new size.
        mTxtIconSize.setText(size.name);
        saveIconSize(size.index, size.iconSize);
        initDockLayout();
        REFRESH_ALL_APPS = true;
    }

    @Override
    public void setTextSize(TextSize size) {
        saveTextSize(size.index, size.textSize);
        initDockLayout();
        REFRESH_ALL_APPS = true;
    }

    @Override
    public void onItemSelected(int position) {
        // The spinner position is compared with the stored index (default 5), so selecting the
        // font already stored, for example position 5 with nothing saved, changes nothing and
        // posts nothing.
        if (!reset) {
            int prefIndex = utils.getInt(PrefUtils.ALL_APPS_SPINNER_FONT_INDEX, 5);
            if (prefIndex != position) {
                setFont(position);
                executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_FONT_CHANGE);
                REFRESH_ALL_APPS = true;
            }
        }
    }

    @Override
    public void expandIconSize() {
        if (mExpIconSize.isExpanded())
            mExpIconSize.collapse(true);
        else
            mExpIconSize.expand(true);
    }

    @Override
    public void expandLabel() {
        if (mExpIconLabel.isExpanded())
            mExpIconLabel.collapse(true);
        else
            mExpIconLabel.expand(true);
    }

    @Override
    public void expandBg() {
        if (mExpBackground.isExpanded())
            mExpBackground.collapse(true);
        else
            mExpBackground.expand(true);
    }

    @Override
    public void expandDim() {
        if (mExpDimBackground.isExpanded())
            mExpDimBackground.collapse(true);
        else
            mExpDimBackground.expand(true);
    }

    @Override
    public void onSwitchChecked(View view, boolean isChecked) {
        if (!reset) {
            // Every switch routed here must carry an Integer tag equal to one of the four
            // PrefUtils background constants; a view with no tag would fail when the tag is
            // unboxed.
            Integer tag = (Integer) view.getTag();
            if (tag.intValue() == PrefUtils.GRADIENT_BG)
                service.onGradientChecked(isChecked);
            else if (tag.intValue() == PrefUtils.NORMAL_BG)
                service.onNormalChecked(isChecked);
            else if (tag.intValue() == PrefUtils.NORMAL_DIM_BG)
                service.onDimNormalChecked(isChecked);
            else if (tag.intValue() == PrefUtils.GRADIENT_DIM_BG)
                service.onDimGradientChecked(isChecked);

            // Only the two main background switches set both refresh flags; dim toggles are left
            // entirely to service.
            if (tag.intValue() == PrefUtils.GRADIENT_BG || tag.intValue() == PrefUtils.NORMAL_BG) {
                REFRESH_ALL_APPS = true;
                REFRESH_HOTSEAT_BACKGROUND = true;
            }
        }
    }

    @Override
    public void setOrientationOnClick(int index, View layout) {
        // The layout id decides which orientation the index belongs to; the main gradient also
        // marks the drawer for refresh, while the dim one only redraws the preview.
        if (layout.getId() == R.id.gradient_color_layout) {
            invariant.setAllAppsOrientationIndex(index);
            utils.setInt(PrefUtils.ALL_APPS_ORIENTATION_INDEX, index);
            setAllAppsBackground();
            REFRESH_ALL_APPS = true;
        } else if (layout.getId() == R.id.dim_gradient_bg_layout) {
            invariant.setAllAppsDimOrientationIndex(index);
            utils.setInt(PrefUtils.ALL_APPS_DIM_ORIENTATION_INDEX, index);
            setDimBackground();
        }
    }

    @Override
    public void onReset() {
        // setReset(true) comes first because the listeners in this class check reset, and the
        // switch changes below would otherwise run them.
        setReset(true);

        // Reset Icon size chart
        int iconSize = profile.defaultAllAppsIconSizePx;
        // Icon size goes back to ICON_NORMAL with profile's default pixel size; saveIconSize also
        // refreshes the icon picker.
        int index = PrefUtils.ICON_NORMAL;
        saveIconSize(index, iconSize);

        int textSize = profile.defaultAllAppsIconTextSizePx;
        int position = PrefUtils.TEXT_NORMAL;
        // Label text size goes back to TEXT_NORMAL with profile's default pixel size, and the size
        // picker is re-initialised inside saveTextSize.
        saveTextSize(position, textSize);

        // Reset Text Label
        mTextSizeLayout.setTextColor(Color.BLACK);
        // The label colour is reset to black in both the preview layout and the stored value, and
        // the font goes back to index 5.
        applyTextColor(Color.BLACK);
        utils.setInt(PrefUtils.ALL_APPS_SPINNER_FONT_INDEX, 5);
        mTextSizeLayout.setFontSelection(5);

        // Reset Background
        backgroundColor = Color.WHITE;
        // Result: a white normal background enabled, gradient off and radius on;
        // setAllAppsBackground runs only after all flags are saved, since it reads them back from
        // profile.
        saveNormalBg(backgroundColor);
        saveEnabledNormalBg(true);
        mNormalBgLayout.initNormalSwitch(true);
        mNormalBgLayout.setNormalColor(backgroundColor);
        mGradientLayout.initBgSwitch(false);
        saveEnabledGradientBg(false);
        mSwitchRadius.setChecked(true);
        saveEnabledRadius(true);
        setAllAppsBackground();

        // Reset Dim Backgound
        normalDimColor = ContextCompat.getColor(this, R.color.dim_normal_bg_color);
        saveNormalDimBg(normalDimColor);
        // The dim normal layer is on by default, but off when LAUNCHER3_ALL_APPS_PULL_UP is set.
        boolean enabled = true;
        if (FeatureFlags.LAUNCHER3_ALL_APPS_PULL_UP)
            enabled = false;
        saveEnabledNormalDim(enabled);
        mDimNormalBgLayout.initNormalSwitch(enabled);
        mDimNormalBgLayout.setNormalColor(normalDimColor);
        mDimGradientLayout.initBgSwitch(false);
        saveEnabledDimGradientBg(false);
        setDimBackground();

        // Passing true keeps the normal background enabled if the blur background had been on.
        disabledBlurBackground(true);

        initDockLayout();

        // The affected drawer and hotseat events are posted immediately, and REFRESH_ALL_APPS also
        // triggers a post at onStop.
        executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_ICON_SIZE_CHANGED);
        executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_DIM_BACKGROUND_CHANGED);
        executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_TEXT_COLOR_CHANGE);
        executeEventBus(PrefUtils.PREFERENCE_DRAWER_CHANGE, PrefUtils.DRAWER_FONT_CHANGE);
        executeEventBus(PrefUtils.PREFERENCE_HOTSEAT_CHANGE, PrefUtils.HOTSEAT_BACKGROUND_CHANGE);

        REFRESH_ALL_APPS = true;
    }

    /**
     * Acts only when both profile.enabledBlur and profile.isAllAppsBlurBackground are true; it
     * then turns the drawer blur off, writes the argument as the normal-background flag and resets
     * the drawer preview.
     */
    public void disabledBlurBackground(boolean enabled) {
        if (profile.enabledBlur && profile.isAllAppsBlurBackground) {
            invariant.setEnabledDrawerBlur(false);
            invariant.setAllAppsNormalBackground(enabled);
            utils.setBoolean(PrefUtils.LNF_DRAWER_BLUR_ENABLED, false);
            utils.setBoolean(PrefUtils.ALL_APPS_IS_NORMAL_BACKGROUND, enabled);
            resetDrawer();
            REFRESH_ALL_APPS = true;
        }
    }

    @Override
    public void resetDrawer() {
        // After the parent reset, the label preview is forced to black and the preview is rebuilt.
        super.resetDrawer();
        mTextSizeLayout.setTextColor(Color.BLACK);
        initDockLayout();
    }

    /**
     * Stores the index and rebuilds the preview; no event is posted here, so callers post
     * DRAWER_FONT_CHANGE themselves.
     */
    public void setFont(int fontSelection) {
        utils.setInt(PrefUtils.ALL_APPS_SPINNER_FONT_INDEX, fontSelection);
        initDockLayout();
    }

    public void initDockLayout() {
        resizeDockLayout();
        // Icons are loaded after the resize, into a preview that already has its new height.
        DrawerIconLayoutPreferenceService.loadIconApps(this);
    }

    public void resizeDockLayout() {
        // dockPreviewHeight and dockCellHeight are read right after calculateDockHeight, which
        // takes the label text size and the icon size in pixels.
        calculateDockHeight(profile.allAppsIconTextSizePx, profile.allAppsIconSizePx);

        // The casts require dockView to sit in a LinearLayout and its content view in a
        // FrameLayout; another parent type would throw ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dockView.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = dockPreviewHeight;
        lp.gravity = Gravity.CENTER;
        dockView.setLayoutParams(lp);

        View content = dockView.getContent();
        FrameLayout.LayoutParams fLp = (FrameLayout.LayoutParams) content.getLayoutParams();
        fLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        fLp.height = dockCellHeight;
        content.setLayoutParams(fLp);
    }

    /**
     * position is the icon size index; the picker gets the default and current pixel sizes before
     * initIcon, and the title comes from getIconSizeTitle.
     */
    public void initIconLayout(int position) {
        mIconLayout.setDefaultIconSize(profile.defaultAllAppsIconSizePx);
        mIconLayout.setIconSize(profile.allAppsIconSizePx);
        mIconLayout.initIcon(position);

        mTxtIconSize.setText(getIconSizeTitle(position));
    }

    public void setAllAppsBackground() {
        // Normal background wins when both flags are set; with neither set, the content background
        // is cleared and the outer dim layer is left alone.
        if (profile.isAllAppsNormalBackground) {
            setNormalBackground();
        } else if (profile.isAllAppsGradientBackground) {
            setGradientBackground();
        } else {
            dockView.getContent().setBackground(null);
        }
    }

    /**
     * The dim layer is drawn on dockView itself, while the main background is drawn on its content
     * view, so the two layers stack.
     */
    public void setDimBackground() {
        if (profile.isAllAppsDimNormal) {
            setNormalDimBackground();
        } else if (profile.isAllAppsDimGradient) {
            setGradientDimBackground();
        } else {
            dockView.setBackground(null);
        }
    }

    public void setNormalBackground() {
        // With padding p, the preview drawable is drawn p pixels in from every edge of the content
        // view.
        InsetDrawable pagerBg = new InsetDrawable(backgroundUtils.getAllAppsNormalBgPreview(), padding, padding, padding, padding);
        dockView.getContent().setBackground(pagerBg);
    }

    public void setGradientBackground() {
        // Two-colour gradient from profile's colours, with its direction taken from the stored
        // orientation index.
        int[] colors = new int[]{profile.allAppsGradientBgColor1, profile.allAppsGradientBgColor2};
        int index = profile.allAppsOrientationIndex;
        Drawable drawable = backgroundUtils.getDrawerGradientBgPreview(index, colors);
        InsetDrawable background = new InsetDrawable(drawable, padding, padding, padding, padding);
        dockView.getContent().setBackground(background);
    }

    public void setNormalDimBackground() {
        dockView.setBackground(backgroundUtils.getNormalDimDrawable(profile.allAppsDimNormalBgColor));
    }

    public void setGradientDimBackground() {
        // Four entries are passed, each dim colour twice: colour 1, colour 1, colour 2, colour 2.
        int[] colors = new int[]{
                profile.allAppsDimGradientBgColor1,
                profile.allAppsDimGradientBgColor1,
                profile.allAppsDimGradientBgColor2,
                profile.allAppsDimGradientBgColor2};
        int index = profile.allAppsDimOrientationIndex;
        Drawable drawable = backgroundUtils.getDimGradientPreview(index, colors);
        dockView.setBackground(drawable);
    }

    // Apply Text Color
    public void applyTextColor(@ColorInt int selectedColor) {
        // The stored value is profile.allAppsTextColor, read after the invariant setter, rather
        // than selectedColor itself.
        invariant.setAllAppsTextColor(selectedColor);
        utils.setInt(PrefUtils.ALL_APPS_ICON_TEXT_COLOR, profile.allAppsTextColor);
    }

    /**
     * The invariant setters run before initIconLayout, which reads the icon sizes back from
     * profile.
     */
    public void saveIconSize(int index, int iconSize) {
        invariant.setAllAppsIconSizePx(iconSize);
        invariant.setAllAppsIconSizeIndex(index);

        utils.setInt(PrefUtils.ALL_APPS_ICON_SIZE_PX, iconSize);
        utils.setInt(PrefUtils.ALL_APPS_ICON_SIZE_INDEX, index);

        initIconLayout(index);
    }

    /**
     * Same order as saveIconSize: store the pixel size and index, then point the label size picker
     * at the index.
     */
    public void saveTextSize(int index, int textSize) {
        invariant.setAllAppsIconTextSizePx(textSize);
        invariant.setAllAppsIconTextSizeIndex(index);

        utils.setInt(PrefUtils.ALL_APPS_TEXT_SIZE_PX, textSize);
        utils.setInt(PrefUtils.ALL_APPS_TEXT_SIZE_POSITION, index);

        mTextSizeLayout.initTextSize(index);
    }

    /**
     * This and the save methods after it each update invariant and then the value under the
     * matching PrefUtils key; none of them redraws the preview.
     */
    public void saveNormalDimBg(int color) {
        invariant.setAllAppsDimNormalBgColor(color);
        utils.setInt(PrefUtils.ALL_APPS_DIM_BACKGROUND_COLOR, color);
    }

    public void saveEnabledDimGradientBg(boolean enabled) {
        invariant.setAllAppsDimGradient(enabled);
        utils.setBoolean(PrefUtils.ALL_APPS_IS_DIM_GRADIENT, enabled);
    }

    public void saveEnabledNormalDim(boolean enabled) {
        invariant.setAllAppsDimNormal(enabled);
        utils.setBoolean(PrefUtils.ALL_APPS_IS_DIM_NORMAL, enabled);
    }

    public void saveEnabledRadius(boolean radiusEnabled) {
        invariant.setAllAppsRadiusEnabled(radiusEnabled);
        utils.setBoolean(PrefUtils.ALL_APPS_IS_RADIUS_ENABLE, radiusEnabled);
    }

    public void saveEnabledGradientBg(boolean enabled) {
        invariant.setAllAppsGradientBackground(enabled);
        utils.setBoolean(PrefUtils.ALL_APPS_IS_GRADIENT_BACKGROUND, enabled);
    }

    public void saveNormalBg(int color) {
        invariant.setAllAppsNormalBgColor(color);
        utils.setInt(PrefUtils.ALL_APPS_BACKGROUND_COLOR, color);
    }

    public void saveEnabledNormalBg(boolean enabled) {
        invariant.setAllAppsNormalBackground(enabled);
        utils.setBoolean(PrefUtils.ALL_APPS_IS_NORMAL_BACKGROUND, enabled);
    }

    /**
     * Posts on the default EventBus; subscribers receive the preference group and the change
     * category.
     */
    public void executeEventBus(int preference, int category) {
        EventBus.getDefault().post(new SubscribeEventMain(preference, category));
    }

    /**
     * Only sets the gradient switch state; nothing is stored here.
     */
    public void setGradientEnabled(boolean enabled) {
        mGradientLayout.initBgSwitch(enabled);
    }

    public void setDimGradientEnabled(boolean enabled) {
        mDimGradientLayout.initBgSwitch(enabled);
    }
}
