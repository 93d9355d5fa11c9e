/*
 * Settings screen for folder icons: icon size, label size, font and color, plain, gradient or
 * bordered background, and single-line labels, shown on a live preview in dockView. bindActivity
 * inflates and binds the layout, copies the saved colors, sizes the preview and loads every
 * section from profile. Each change handler writes the new value to invariant and to utils, then
 * redraws the preview with initDockLayout (sizes, fonts, text color) or setFolderBackground
 * (colors, switches, orientation). Each handler also sets RELOAD_FOLDER, and onStop turns that
 * flag into a single reload event. onReset restores the defaults while the reset flag is on, so
 * switch and spinner callbacks do not save a second time.
 */
package com.java.launcher.activity;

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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.java.launcher.DockIconPreview;
import com.java.launcher.R;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.listener.FolderIconSingleLineOnCheckedChangeListener;
import com.java.launcher.model.IconSize;
import com.java.launcher.model.TextSize;
import com.java.launcher.preference.FolderIconLayoutPreferenceService;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.view.BorderLayout;
import com.java.launcher.view.GradientLayout;
import com.java.launcher.view.IconLayout;
import com.java.launcher.view.NormalBackgroundLayout;
import com.java.launcher.view.TextSizeLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.greenrobot.eventbus.EventBus;

public class FolderIconLayoutViewActivity extends AppLayoutActivity {

    private FolderIconLayoutPreferenceService service;

    @BindView(R.id.dock_icon_picker)
    public DockIconPreview dockView;

    @BindView(R.id.app_icon_size_layout)
    public IconLayout mIconLayout;
    @BindView(R.id.header_icon_layout)
    public View mHeaderIconLayout;
    @BindView(R.id.header_label_layout)
    public View mHeaderLabelLayout;
    @BindView(R.id.header_bg_layout)
    public View mHeaderBgLayout;
    @BindView(R.id.exp_icon_size)
    public ExpandableLayout mExpIconSize;
    @BindView(R.id.exp_icon_label)
    public ExpandableLayout mExpIconLabel;
    @BindView(R.id.exp_background)
    public ExpandableLayout mExpBackground;
    @BindView(R.id.txt_icon_size)
    public AppCompatTextView mTxtIconSize;
    @BindView(R.id.label_layout)
    public TextSizeLayout mTextSizeLayout;
    @BindView(R.id.gradient_color_layout)
    public GradientLayout mGradientLayout;
    @BindView(R.id.normal_bg_layout)
    public NormalBackgroundLayout mNormalBgLayout;
    @BindView(R.id.border_layout)
    public BorderLayout mBorderLayout;

    @BindDimen(R.dimen.padding_large)
    public int padding;

    @Override
    public void bindActivity(Bundle savedInstanceState) {

        // The content view must be set before ButterKnife.bind, because binding looks up the
        // required views in it.
        setContentView(R.layout.fragment_folder_icon_layout);
        ButterKnife.bind(this);

        // The service handles the three background switches, both from onSwitchChecked and from
        // onReset.
        service = new FolderIconLayoutPreferenceService(this);
        //setup text color
        txtColor = profile.folderIconTextColor;

        //setup background color
        backgroundColor = profile.folderIconWindowBgColor;

        //setup background gradient color
        gradientColor1 = profile.folderIconGradientBgColor1;
        gradientColor2 = profile.folderIconGradientBgColor2;

        initDockLayout();

        TextView txtIcon = bindText(mHeaderIconLayout, R.string.icon_label_apps, R.id.txt_header);
        setHeaderListener(txtIcon, ICON_TAG);

        // Icon, label and background sections are loaded from the saved profile values before any
        // listener is attached.
        initIconLayout(profile.innerFolderIconSizeIndex);

        TextView txtLabel = bindText(mHeaderLabelLayout, R.string.icon_label, R.id.txt_header);
        setHeaderListener(txtLabel, LABEL_TAG);

        // Falls back to font index 5 when none is stored; onReset writes the same value.
        int fontIndex = utils.getInt(PrefUtils.DESKTOP_FOLDER_ICON_SPINNER_FONT_INDEX, 5);

        initTextSizeLayout(profile.folderIconTextSizeIndex, fontIndex);

        TextView txtBg = bindText(mHeaderBgLayout, R.string.background, R.id.txt_header);
        setHeaderListener(txtBg, BG_TAG);

        mNormalBgLayout.initNormalSwitch(profile.folderIconNormalBackground);
        mNormalBgLayout.setNormalColor(backgroundColor);

        mGradientLayout.initGradientColor(gradientColor1, gradientColor2);
        mGradientLayout.initBgSwitch(profile.folderIconGradientBackground);
        mGradientLayout.loadOrientation(profile.folderOrientationIndex);

        mBorderLayout.initBorderSwitch(profile.useFolderBorder);
        mBorderLayout.setBorderColor(profile.folderBorderColor);
        mBorderLayout.setBorderProgress(profile.folderBorderWidth);

        // Draws the saved background once the controls show their saved state.
        setFolderBackground();

        // Switch listeners are added only after the switches have their saved values set above.
        mNormalBgLayout.addSwitchListener();
        mGradientLayout.addSwitchListener();
        mBorderLayout.addSwitchListener();

        // Not a bound field, so it is looked up directly. Its listener gets this activity to save
        // the choice.
        SwitchCompat singleLine = findViewById(R.id.single_line_switch);
        singleLine.setChecked(profile.folderIconTextSingleLine);
        singleLine.setOnCheckedChangeListener(new FolderIconSingleLineOnCheckedChangeListener(this));
    }

    @Override
    protected void onStop() {

        // Handlers only set the flag, so any number of changes leads to one FOLDER_RELOAD_ALL
        // event when the screen stops.
        if(RELOAD_FOLDER){
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_FOLDER_CHANGE, PrefUtils.FOLDER_RELOAD_ALL));
        }
        super.onStop();
    }

    /**
     * The default and current pixel sizes are passed before the index is selected. The title text
     * is taken from the same index.
     */
    private void initIconLayout(int innerFolderIconSizeIndex) {

        mIconLayout.setDefaultIconSize(profile.defaultInnerFolderIconSizePx);
        mIconLayout.setIconSize(profile.innerFolderIconSizePx);
        mIconLayout.initIcon(innerFolderIconSizeIndex);

        mTxtIconSize.setText(getIconSizeTitle(innerFolderIconSizeIndex));
    }

    private void initTextSizeLayout(int folderIconTextSizeIndex, int fontIndex){

        mTextSizeLayout.setDefaultTextSize(profile.folderIconDefaultTextSizePx);
        mTextSizeLayout.setTextColor(txtColor);
        mTextSizeLayout.initTextSize(folderIconTextSizeIndex);
        mTextSizeLayout.setLabelVisibility(View.GONE);
        mTextSizeLayout.setFontSelection(fontIndex);
    }

    /**
     * Only updates the gradient switch; nothing is saved or redrawn here.
     */
    public void setGradientEnabled(boolean enabled) {
        mGradientLayout.initBgSwitch(enabled);
    }

    /**
     * Plain background takes priority over gradient when both flags are set. With neither set, the
     * background is cleared on dockView's content view, where the other branches set it.
     */
    public void setFolderBackground() {

        if (profile.folderIconNormalBackground) {
            setNormalBackground();
        } else if (profile.folderIconGradientBackground) {
            setGradientBackground();
        } else {
            dockView.getContent().setBackground(null);
        }
    }

    /**
     * Called after size, font and text-color changes, because the preview's height depends on
     * them. The apps are then reloaded into the resized preview.
     */
    public void initDockLayout() {

        resizeDockLayout();
        FolderIconLayoutPreferenceService.loadIconApps(this);
    }

    public void resizeDockLayout(){

        // Runs before dockPreviewHeight and dockCellHeight are read below, from the current label
        // text size and inner icon size in pixels.
        calculateDockHeight(profile.folderIconTextSizePx, profile.innerFolderIconSizePx);
        //set the dock height
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dockView.getLayoutParams();

        lp.gravity = Gravity.CENTER;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = dockPreviewHeight;

        dockView.setLayoutParams(lp);

        View content = dockView.getContent();
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) content.getLayoutParams();
        flp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // The content, which gets the background, is dockCellHeight tall inside a preview box that
        // is dockPreviewHeight tall.
        flp.height = dockCellHeight;
        content.setLayoutParams(flp);
    }

    @Override
    public void expandIconSize(){
        // Toggles the section open or shut; true animates the change. The two methods below do the
        // same for their sections.
        if(mExpIconSize.isExpanded()){
            mExpIconSize.collapse(true);
        }else{
            mExpIconSize.expand(true);
        }
    }

    @Override
    public void expandLabel(){

        if(mExpIconLabel.isExpanded()){
            mExpIconLabel.collapse(true);
        }else{
            mExpIconLabel.expand(true);
        }
    }

    @Override
    public void expandBg(){

        if(mExpBackground.isExpanded()){
            mExpBackground.collapse(true);
        }else{
            mExpBackground.expand(true);
        }
    }

    public void setNormalBackground(){

        // Built from the color stored in profile, so the new color must be saved before this runs.
        Drawable d = profile.getBackgroundUtils().generateFolderBackgroundDrawable(profile.folderIconWindowBgColor);

        // Insets the background by padding on every side. For example, padding 24 on 300px-wide
        // content draws a 252px-wide background.
        InsetDrawable insetDrawable = new InsetDrawable(d, padding, padding, padding, padding);

        dockView.getContent().setBackground(insetDrawable);
    }

    public void setGradientBackground(){

        // Uses the gradient colors and orientation already stored, so callers save them first.
        Drawable d = profile.getBackgroundUtils().getFolderGradientBackground();
        InsetDrawable insetDrawable = new InsetDrawable(d, padding, padding, padding, padding);

        dockView.getContent().setBackground(insetDrawable);
    }

    /**
     * Saves the color but does not redraw; onColorSelected then calls initDockLayout.
     */
    public void applyTextColor(int selectedColor){

        invariant.setFolderIconTextColor(selectedColor);
        utils.setInt(PrefUtils.DESKTOP_FOLDER_ICON_TEXT_COLOR, selectedColor);
        RELOAD_FOLDER = true;
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {

        // Dispatches on the picker id. The text color needs a full preview rebuild, while the
        // other pickers only change the background.
        if (dialogId == PrefUtils.TEXT_COLOR_PICKER) {

            mTextSizeLayout.setTextColor(color);
            applyTextColor(color);
            initDockLayout();

        } else if(dialogId == PrefUtils.NORMAL_BG_PICKER){

            // Saves the color; the background is redrawn by the check below.
            saveNormalBgColor(color);

        } else if(dialogId == PrefUtils.GRADIENT_BG_PICKER_1){

            mGradientLayout.setColor1(color);
            invariant.setFolderGradientBgColor1(color);
            utils.setInt(PrefUtils.DESKTOP_FOLDER_ICON_GRADIENT_BG_COLOR1, color);

        } else if (dialogId == PrefUtils.GRADIENT_BG_PICKER_2){

            mGradientLayout.setColor2(color);
            invariant.setFolderGradientBgColor2(color);
            utils.setInt(PrefUtils.DESKTOP_FOLDER_ICON_GRADIENT_BG_COLOR2, color);

        } else if(dialogId == PrefUtils.BORDER_COLOR_PICKER){

            mBorderLayout.setBorderColor(color);
            invariant.setFolderBorderColor(color);
            utils.setInt(PrefUtils.DESKTOP_FOLDER_BORDER_COLOR, color);
        }

        // Redraws only after the chosen color is stored, since the background drawables read the
        // stored values.
        if(dialogId == PrefUtils.GRADIENT_BG_PICKER_1
                || dialogId == PrefUtils.GRADIENT_BG_PICKER_2
                || dialogId == PrefUtils.NORMAL_BG_PICKER
                || dialogId == PrefUtils.BORDER_COLOR_PICKER){

            setFolderBackground();
        }
        // Set for every dialog id, including ids none of the branches handle.
        RELOAD_FOLDER = true;
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        //do nothing
    }

    @Override
    public void setIconSize(IconSize size){

        // Saves first, because initDockLayout sizes the preview from the stored icon size.
        saveIconSize(size.index, size.iconSize);

        initDockLayout();
        RELOAD_FOLDER = true;
    }

    @Override
    public void setTextSize(TextSize size) {

        // Saves first, for the same reason as setIconSize.
        saveTextSize(size.index, size.textSize);

        initDockLayout();

        RELOAD_FOLDER = true;
    }

    @Override
    public void onSwitchChecked(View view, boolean checked){

        // During onReset the service is called directly, so the switch callbacks skip it here to
        // avoid doing it twice.
        if(!reset){

            Integer tag = (Integer) view.getTag();

            if(tag == PrefUtils.GRADIENT_BG){
                service.onGradientChecked(checked);
            } else if(tag == PrefUtils.NORMAL_BG){
                service.onNormalChecked(checked);
            } else if(tag == PrefUtils.BORDER){
                service.onBorderChecked(checked);
            }
        }

        // Set even while resetting.
        RELOAD_FOLDER = true;
    }

    @Override
    public void onItemSelected(int position) {

        if(!reset){

            int prefIndex = utils.getInt(PrefUtils.DESKTOP_FOLDER_ICON_SPINNER_FONT_INDEX, 6);

            // Picking the font that is already saved writes nothing and skips the preview rebuild.
            if(prefIndex != position){

                setFont(position);
                initDockLayout();
            }
        }

        RELOAD_FOLDER = true;
    }

    /**
     * Only stores the index; callers rebuild the preview.
     */
    public void setFont(int index){
        utils.setInt(PrefUtils.DESKTOP_FOLDER_ICON_SPINNER_FONT_INDEX, index);
    }

    @Override
    public void setOrientationOnClick(int index, View layout){

        // The new orientation is stored in memory and in preferences before the background is
        // redrawn.
        invariant.setFolderOrientationIndex(index);
        utils.setInt(PrefUtils.DESKTOP_FOLDER_ORIENTATION_INDEX, index);

        setFolderBackground();
        RELOAD_FOLDER = true;
    }

    @Override
    public void onProgressChanged(){

        // Only redraws and flags a reload; nothing is saved here.
        setFolderBackground();
        RELOAD_FOLDER = true;
    }

    @Override
    public void onReset(){

        // Turns on the reset flag so that onSwitchChecked and onItemSelected skip their own saving
        // while the controls change below.
        setReset(true);

        int iconSize = profile.defaultInnerFolderIconSizePx;
        // Saved before initIconLayout so the layout and its title show the reset size.
        saveIconSize(PrefUtils.ICON_NORMAL, iconSize);

        initIconLayout(PrefUtils.ICON_NORMAL);

        int textSize = profile.folderIconDefaultTextSizePx;
        saveTextSize(PrefUtils.TEXT_NORMAL, textSize);
        // Font index 5, the same default that bindActivity uses.
        setFont(5);

        initTextSizeLayout(PrefUtils.TEXT_NORMAL, 5);

        int defaultTextColor = Color.BLACK;
        mTextSizeLayout.setTextColor(defaultTextColor);
        applyTextColor(defaultTextColor);

        // Turns border and gradient off and plain on; plain would win in setFolderBackground
        // anyway.
        service.onBorderChecked(false);
        mBorderLayout.mBorderSwitch.setChecked(false);

        mGradientLayout.mGradientBgSwitch.setChecked(false);
        service.onGradientChecked(false);

        int defaultBgColor = ContextCompat.getColor(this, R.color.default_bg_folder);
        saveNormalBgColor(defaultBgColor);

        mNormalBgLayout.initNormalSwitch(true);
        service.onNormalChecked(true);
        // Its listener saves the default (labels on one line) and redraws the preview.
        ((SwitchCompat) findViewById(R.id.single_line_switch)).setChecked(true);
        // Rebuilds the preview once all sizes, the font and the colors are stored.
        initDockLayout();

        // Cleared only at the end, so every callback fired during the reset was skipped.
        setReset(false);

        RELOAD_FOLDER = true;
    }

    private void saveIconSize(int index, int iconSize){

        mTxtIconSize.setText(getIconSizeTitle(index));
        invariant.setInnerFolderIconSizePx(iconSize);
        invariant.setInnerFolderIconSizeIndex(index);
        utils.setInt(PrefUtils.DESKTOP_FOLDER_ICON_SIZE, iconSize);
        utils.setInt(PrefUtils.FOLDER_ICON_SIZE_INDEX, index);
        // Recomputed after both the pixel size and the index are set, because the folder size
        // depends on the icon size.
        invariant.calculateFolderWidthAndHeight();
    }

    /**
     * Unlike saveIconSize, this neither updates a title nor recomputes the folder size.
     */
    private void saveTextSize(int index, int textSize){

        invariant.setFolderIconTextSizePx(textSize);
        invariant.setFolderIconTextSizeIndex(index);
        utils.setInt(PrefUtils.DESKTOP_FOLDER_ICON_TEXT_SIZE, textSize);
        utils.setInt(PrefUtils.DESKTOP_FOLDER_ICON_TEXT_SIZE_POSITION, index);
    }

    /**
     * Updates the control, the backgroundColor field, memory and preferences, but does not redraw.
     * Callers call setFolderBackground themselves.
     */
    private void saveNormalBgColor(int color){

        mNormalBgLayout.setNormalColor(color);
        backgroundColor = color;
        invariant.setFolderWindowBgColor(color);
        utils.setInt(PrefUtils.DESKTOP_WINDOW_FOLDER_BACKGROUND_COLOR, color);
    }
}
