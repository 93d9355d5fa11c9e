/*
 * Screen for choosing the desktop search bar's style, logo and color, with a live preview.
 * bindActivity builds a fixed list of headers, style entries and logo entries for a single-check
 * adapter, and onItemClick maps clicked positions back onto that list order. Color picks arrive
 * through onColorSelected, keyed by the button tag. Each change updates the inherited invariant
 * object, saves the value through utils and refreshes qsbContainerPreview. It then sets resetQsb
 * so that onStop posts one workspace change event.
 */
package com.java.launcher.activity;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.java.launcher.R;
import com.java.launcher.adapter.SingleCheckAdapter;
import com.java.launcher.event.SubscribeEventMain;
import com.java.launcher.model.SearchBarStyle;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.qsb.QsbContainerPreview;
import com.jrummyapps.android.colorpicker.ColorPanelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchBarStyleActivity extends AppLayoutActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    @BindView(R.id.dock_icon_picker)
    public FrameLayout dockView;

    @BindView(R.id.qsb_color_view)
    public View mQsbColorView;
    @BindView(R.id.rvStyle)
    public RecyclerView mRvStyle;
    private SingleCheckAdapter mAdapter;

    @BindView(R.id.qsb_container_preview)
    public QsbContainerPreview qsbContainerPreview;
    @BindView(R.id.btn_color_picker)
    public ColorPanelView btnColorPicker;

    /**
     * Entry order matters, because onItemClick treats positions 1 and 2 as regular styles and
     * positions 7 onward as logos.
     */
    private List<SearchBarStyle> mSingleCheckList = new ArrayList<>();

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        // Only dialog id 2 is handled, the same id that onClick reads from the color button's tag;
        // other ids are ignored.
        switch (dialogId) {
            case 2:
                invariant.setQsbColor(color);
                utils.setInt(PrefUtils.QSB_COLOR, color);
                // The color is applied to both the regular and the wide preview backgrounds, so
                // whichever one is visible shows it.
                qsbContainerPreview.setQsbBackground(color);
                qsbContainerPreview.setBackgroundQsbWide(color);
                btnColorPicker.setColor(color);
                resetQsb = true;
                break;
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /**
     * Any color or list change sets this and onStop clears it, so several edits in one visit
     * produce a single event.
     */
    private boolean resetQsb = false;

    @Override
    public void bindActivity(Bundle savedInstanceState) {
        setContentView(R.layout.search_bar_style_layout);
        ButterKnife.bind(this);
        initDockLayout();
        AppCompatTextView colorLabel = findViewById(R.id.txt_color_label);
        colorLabel.setText(R.string.color);
        btnColorPicker.setColor(profile.qsbColor);
        btnColorPicker.setTag(2);
        btnColorPicker.setOnClickListener(this);
        // Clearing first keeps a repeated bindActivity call from appending a second copy of the
        // entries.
        mSingleCheckList.clear();
        // Type 4 rows are the headers at positions 0 and 6. Types 0 and 2 carry a style, and type
        // 3 carries a logo and its drawable.
        SearchBarStyle singleString = new SearchBarStyle();
        singleString.setType(4);
        singleString.setTitle(getResources().getString(R.string.style));
        mSingleCheckList.add(singleString);
        SearchBarStyle s1 = new SearchBarStyle();
        s1.setType(0);
        s1.setStyle(PrefUtils.QSB_DEFAULT);
        mSingleCheckList.add(s1);
        SearchBarStyle s2 = new SearchBarStyle();
        s2.setType(0);
        s2.setStyle(PrefUtils.QSB_WITHOUT_CONNECTOR);
        mSingleCheckList.add(s2);
        SearchBarStyle s3 = new SearchBarStyle();
        s3.setType(2);
        s3.setStyle(PrefUtils.QSB_ROUNDED_DEFAULT);
        mSingleCheckList.add(s3);
        SearchBarStyle s4 = new SearchBarStyle();
        s4.setType(2);
        s4.setStyle(PrefUtils.QSB_ROUNDED_FULL);
        mSingleCheckList.add(s4);
        SearchBarStyle s5 = new SearchBarStyle();
        s5.setType(2);
        s5.setStyle(PrefUtils.QSB_RECTANGLE);
        mSingleCheckList.add(s5);
        SearchBarStyle singleString2 = new SearchBarStyle();
        singleString2.setType(4);
        singleString2.setTitle(getResources().getString(R.string.logo));
        mSingleCheckList.add(singleString2);
        SearchBarStyle s6 = new SearchBarStyle();
        s6.setType(3);
        s6.setLogo(PrefUtils.LOGO_GOOGLE_2015);
        s6.setDrawable(ContextCompat.getDrawable(this, R.drawable.ic_google_2015_logo));
        mSingleCheckList.add(s6);
        SearchBarStyle s7 = new SearchBarStyle();
        s7.setType(3);
        s7.setLogo(PrefUtils.LOGO_GOOGLE_2015_DARK);
        s7.setDrawable(ContextCompat.getDrawable(this, R.drawable.ic_google_2015_dark_logo));
        mSingleCheckList.add(s7);
        SearchBarStyle s8 = new SearchBarStyle();
        s8.setType(3);
        s8.setLogo(PrefUtils.LOGO_GOOGLE_2013);
        s8.setDrawable(ContextCompat.getDrawable(this, R.drawable.ic_google_2013_logo));
        mSingleCheckList.add(s8);
        SearchBarStyle s9 = new SearchBarStyle();
        s9.setType(3);
        s9.setLogo(PrefUtils.LOGO_GOOGLE_2013_DARK);
        s9.setDrawable(ContextCompat.getDrawable(this, R.drawable.ic_google_2013_dark_logo));
        mSingleCheckList.add(s9);
        SearchBarStyle s10 = new SearchBarStyle();
        s10.setType(3);
        s10.setLogo(PrefUtils.LOGO_GOOGLE_G);
        s10.setDrawable(ContextCompat.getDrawable(this, R.drawable.ic_super_g_color));
        mSingleCheckList.add(s10);
        SearchBarStyle s11 = new SearchBarStyle();
        s11.setType(3);
        s11.setLogo(PrefUtils.LOGO_GOOGLE_G_DARK);
        s11.setDrawable(ContextCompat.getDrawable(this, R.drawable.ic_super_g_dark_color));
        mSingleCheckList.add(s11);
        // The adapter receives the current style and logo from profile to mark the initially
        // checked rows.
        this.mAdapter = new SingleCheckAdapter(this, this.mSingleCheckList, profile.searchBarStyle, profile.searchBarLogo);
        this.mRvStyle.setLayoutManager(new LinearLayoutManager(this));
        this.mRvStyle.setAdapter(this.mAdapter);
        this.mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void onStop() {
        // The event is posted only when something changed during this visit, and the flag is
        // cleared so a later stop without edits posts nothing.
        if (resetQsb) {
            EventBus.getDefault().post(new SubscribeEventMain(PrefUtils.PREFERENCE_WORKSPACE_CHANGE, PrefUtils.DESKTOP_SEARCH_BAR_CHANGED));
            resetQsb = false;
        }
        super.onStop();
    }
    public void initDockLayout() {
        resizeDockLayout();
        setQsbColorPadding();
        initQsbView();
    }

    private void initQsbView() {
        int logo = profile.searchBarLogo;
        boolean showVoiceSearchBar = profile.showVoiceSearchBar;
        // Applies the saved color and logo to both the regular and the wide bar, with
        // initVisibility between them, so the preview matches profile whichever style is active.
        qsbContainerPreview.initQsbContent(showVoiceSearchBar);
        qsbContainerPreview.setQsbBackground(profile.qsbColor);
        qsbContainerPreview.setGoogleLogo(logo);
        qsbContainerPreview.initVisibility();
        qsbContainerPreview.setBackgroundQsbWide(profile.qsbColor);
        qsbContainerPreview.setQsbWideLogo(logo);
    }

    private void setQsbColorPadding() {
        // Only horizontal padding is added. The left, right and top margins are zeroed, and the
        // bottom margin stays as the layout sets it.
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_large);
        mQsbColorView.setPadding(padding, 0, padding, 0);
        // The cast assumes mQsbColorView sits in a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mQsbColorView.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.topMargin = 0;
        mQsbColorView.setLayoutParams(layoutParams);
    }


    public void resizeDockLayout() {
        // The dock preview fills the width and takes dockPreviewHeight from the base class. As
        // with the color row, its parent must be a LinearLayout for this cast.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dockView.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.width =  ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = dockPreviewHeight;
        dockView.setLayoutParams(lp);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mSingleCheckList directly, so it depends on the entry order built in
        // bindActivity; for example, position 3 is QSB_ROUNDED_DEFAULT.
        SearchBarStyle item = this.mSingleCheckList.get(position);
        int styleId = item.getStyle();
        // Positions 1 and 2 are the regular bar styles; the wide styles follow them
        if (position != 1 && position != 2) {
            // Every other position, headers and logos included, changes the style only if the
            // preview reports it as a wide style. In that case the wide bar is recolored and given
            // the current logo.
            if (qsbContainerPreview.isQsbWide(position)) {
                invariant.setSearchBarStyle(styleId);
                utils.setInt(PrefUtils.DESKTOP_SEARCH_BAR_STYLE, styleId);
                this.qsbContainerPreview.initVisibility();
                this.qsbContainerPreview.setBackgroundQsbWide(profile.qsbColor);
                qsbContainerPreview.setQsbWideLogo(profile.searchBarLogo);
            }
        } else {
            invariant.setSearchBarStyle(styleId);
            utils.setInt(PrefUtils.DESKTOP_SEARCH_BAR_STYLE, styleId);
            // Regular styles go through updateQsbStyle instead of the wide-bar calls.
            this.qsbContainerPreview.updateQsbStyle(styleId);
            this.qsbContainerPreview.initVisibility();
        }
        int logoId = item.getLogo();
        // Logo entries start after the "logo" header at position 6
        if (position >= 7) {
            // For example, position 8 saves LOGO_GOOGLE_2015_DARK as the logo, while positions
            // below 7 leave the logo untouched.
            invariant.setSearchBarLogo(logoId);
            utils.setInt(PrefUtils.DESKTOP_SEARCH_BAR_LOGO, logoId);
            this.qsbContainerPreview.updateQsbLogo(logoId);
        }
        // This is set on every click, even on a header, so onStop notifies after any selection.
        this.resetQsb = true;
    }

    @Override
    public void onClick(View view) {
        // The tag was set to 2 in bindActivity; a clicked view without an Integer tag would fail
        // this unboxing cast.
        int id = (int) view.getTag();
        switch (id) {
            case 2:
                // Opens the base class color picker, seeded with the button's current color.
                showColorPicker(id, btnColorPicker.getColor(), false);
                break;
        }
    }
}
