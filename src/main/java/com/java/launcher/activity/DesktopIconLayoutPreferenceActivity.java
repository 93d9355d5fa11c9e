/*
 * Shows the desktop icon settings screen, where the user edits icon size, label text size, label
 * font and label colour and sees them on a dock preview. bindActivity inflates the layout, binds
 * views, builds the preference service and fills the icon and label editors from the shared
 * profile. The change handlers store new values in the utils preferences, most also in invariant,
 * then rebuild the dock preview and set RELOAD_DESKTOP. onStop turns that flag into a single event
 * asking the main screen to reload the whole desktop.
 */
package com.java.launcher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.java.launcher.DockIconPreview;
import com.java.launcher.R;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.model.IconSize;
import com.java.launcher.model.TextSize;
import com.java.launcher.preference.DesktopIconLayoutPreferenceService;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.view.IconLayout;
import com.java.launcher.view.TextSizeLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("WeakerAccess")
public class DesktopIconLayoutPreferenceActivity extends AppLayoutActivity {

    public DesktopIconLayoutPreferenceService service;

    @BindView(R.id.app_icon_size_layout)
    public IconLayout mIconLayout;
    @BindView(R.id.header_icon_layout)
    public View mHeaderIconLayout;
    @BindView(R.id.txt_icon_size)
    public AppCompatTextView mTxtIconSize;
    @BindView(R.id.exp_icon_size)
    public ExpandableLayout mExpIconSize;
    @BindView(R.id.exp_icon_label)
    public ExpandableLayout mExpIconLabel;
    @BindView(R.id.dock_icon_picker)
    public DockIconPreview dockView;
    @BindView(R.id.label_layout)
    public TextSizeLayout mTextSizeLayout;
    @BindView(R.id.header_label_layout)
    public View mHeaderLabelLayout;

    @BindArray(R.array.list_text_font)
    String[] arrayFont;
    @BindArray(R.array.list_text_size)
    String[] arrayTextSize;

    public int step = 5;
    public int max = 120;
    public int min = 80;
    public int normal = 100;

    @Override
    public void bindActivity(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_desktop_icon_layout);
        ButterKnife.bind(this);
        service = new DesktopIconLayoutPreferenceService(profile, this);
        // txtColor is seeded before initTextSizeLayout runs, because that method colours the label
        // editor from it.
        txtColor = profile.iconTextColor;

        initDockLayout();
        TextView txtIcon = bindText(mHeaderIconLayout, R.string.icon_label_apps, R.id.txt_header);
        setHeaderListener(txtIcon, ICON_TAG);
        initIconLayout(profile.iconSizeIndex);

        TextView txtLabel = bindText(mHeaderLabelLayout, R.string.icon_label, R.id.txt_header);
        setHeaderListener(txtLabel, LABEL_TAG);
        // When no font preference is stored, 5 is used, the same default that onReset and
        // onItemSelected use.
        int fontIndex = utils.getInt(PrefUtils.DESKTOP_SPINNER_FONT_INDEX, 5);
        initTextSizeLayout(profile.textSizeIndex, fontIndex);
    }

    @Override
    protected void onStop() {
        if (RELOAD_DESKTOP) {
            // The reload is sent only here, on stop, so several edits in one visit cause one
            // desktop reload rather than one per change.
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_RELOAD_ALL));
        }
        super.onStop();
    }

    public void initDockLayout() {
        resizeDockLayout();
        DesktopIconLayoutPreferenceService.loadDockPreview(this);
    }

    public void resizeDockLayout() {
        // The cast assumes the dock preview sits in a LinearLayout. The preview is made full width
        // and dockPreviewHeight tall, anchored to the top.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dockView.getLayoutParams();
        lp.gravity = Gravity.TOP;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = dockPreviewHeight;
        dockView.setLayoutParams(lp);
    }

    public void initIconLayout(final int index) {
        // The editor needs the default and current pixel sizes before initIcon selects the entry
        // at index, and the title shown beside it comes from the same index.
        mIconLayout.setDefaultIconSize(profile.defaultIconSizePx);
        mIconLayout.setIconSize(profile.iconSizePx);
        mIconLayout.initIcon(index);

        mTxtIconSize.setText(getIconSizeTitle(index));
    }

    public void initTextSizeLayout(final int index, int fontIndex) {
        mTextSizeLayout.setDefaultTextSize(profile.iconDefaultTextSizePx);
        mTextSizeLayout.setTextColor(txtColor);
        mTextSizeLayout.initTextSize(index);
        mTextSizeLayout.setLabelVisibility(View.GONE);
        mTextSizeLayout.setFontSelection(fontIndex);
    }

    /**
     * Stores the colour in invariant and preferences and caches it in txtColor for later
     * initTextSizeLayout calls. It does not rebuild the preview, so callers do that.
     */
    public void applyTextColor(@ColorInt int selectedColor) {
        invariant.setDeskTextColor(selectedColor);
        utils.setInt(PrefUtils.DESKTOP_TEXT_COLOR, selectedColor);
        txtColor = selectedColor;
        RELOAD_DESKTOP = true;
    }

    @Override
    public void expandIconSize() {
        // Toggles the icon size section with animation, depending on its current state.
        if (mExpIconSize.isExpanded()) {
            mExpIconSize.collapse(true);
        } else {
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
    public void onColorSelected(int dialogId, @ColorInt int color) {
        // Only the text colour picker updates the label editor and the preview. Any other dialog
        // id still sets RELOAD_DESKTOP.
        if (dialogId == PrefUtils.TEXT_COLOR_PICKER) {
            mTextSizeLayout.setTextColor(color);
            applyTextColor(color);
            initDockLayout();
        }
        RELOAD_DESKTOP = true;
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void setIconSize(IconSize size) {
        // The pixel size and the index are both saved, so the next visit can restore the selected
        // entry and the desktop can use the pixel value.
        mTxtIconSize.setText(size.name);
        invariant.setDeskIconSizePx(size.iconSize);
        invariant.setDeskIconSizeIndex(size.index);

        utils.setInt(PrefUtils.DESKTOP_ICON_SIZE, size.iconSize);
        utils.setInt(PrefUtils.DESKTOP_ICON_SIZE_INDEX, size.index);

        // Folder icon size is recomputed after the new size is stored and before the preview is
        // rebuilt.
        profile.initFolderIconSize();

        initDockLayout();
        RELOAD_DESKTOP = true;
    }

    @Override
    public void setTextSize(TextSize size) {
        invariant.setDeskTextSizePx(size.textSize);
        invariant.setDeskTextSizeIndex(size.index);
        utils.setInt(PrefUtils.DESKTOP_TEXT_SIZE, size.textSize);
        utils.setInt(PrefUtils.DESKTOP_TEXT_SIZE_POSITION, size.index);
        initDockLayout();
        RELOAD_DESKTOP = true;
    }

    @Override
    public void onItemSelected(int position) {
        // During a reset, selections are ignored. Otherwise the font is saved only when position
        // differs from the stored index: with 5 stored, position 5 does nothing and position 2
        // calls setFont(2).
        if (!reset) {
            int prefIndex = utils.getInt(PrefUtils.DESKTOP_SPINNER_FONT_INDEX, 5);
            if (prefIndex != position)
                setFont(position);
        }
    }

    @Override
    public void onReset() {

        // The reset flag is raised first, so onItemSelected ignores selections while the defaults
        // below are reapplied.
        setReset(true);

        // Icon size goes back to the profile default with index ICON_NORMAL, in invariant, in the
        // preferences and in the icon editor.
        int iconSize = profile.defaultIconSizePx;
        invariant.setDeskIconSizePx(iconSize);
        invariant.setDeskIconSizeIndex(PrefUtils.ICON_NORMAL);
        utils.setInt(PrefUtils.DESKTOP_ICON_SIZE, iconSize);
        utils.setInt(PrefUtils.DESKTOP_ICON_SIZE_INDEX, PrefUtils.ICON_NORMAL);
        initIconLayout(PrefUtils.ICON_NORMAL);

        int textSize = profile.iconDefaultTextSizePx;
        invariant.setDeskTextSizePx(textSize);
        invariant.setDeskTextSizeIndex(PrefUtils.TEXT_NORMAL);
        utils.setInt(PrefUtils.DESKTOP_TEXT_SIZE, textSize);
        utils.setInt(PrefUtils.DESKTOP_TEXT_SIZE_POSITION, PrefUtils.TEXT_NORMAL);

        utils.setInt(PrefUtils.DESKTOP_SPINNER_FONT_INDEX, 5);
        // The colour is reset to white through applyTextColor, which also updates txtColor before
        // the label editor is rebuilt below.
        applyTextColor(Color.WHITE);

        profile.initFolderIconSize();

        // Runs after applyTextColor, so the label editor shows white text with the normal size and
        // font index 5.
        initTextSizeLayout(PrefUtils.TEXT_NORMAL, 5);
        initDockLayout();
        RELOAD_DESKTOP = true;
    }

    /**
     * Only the font index is stored, not invariant; the preview is rebuilt so the new font is
     * visible.
     */
    public void setFont(int index) {
        RELOAD_DESKTOP = true;
        utils.setInt(PrefUtils.DESKTOP_SPINNER_FONT_INDEX, index);
        initDockLayout();
    }
}
