package com.java.launcher.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.java.launcher.DeviceProfile;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.launcher.allapps.AllAppsContainerView;
import com.java.launcher.preference.PrefUtils;
import com.java.launcher.util.PreferenceUtils;

/**
 * The drawer's search bar: back arrow (leaves search), search field, clear button and the
 * option button (opens the drawer options). In search mode the drawer shows the results list
 * instead of the tab pages.
 */
public class AllAppsSearchBarView extends FrameLayout implements View.OnClickListener {

    private final Launcher mLauncher;
    private EditText mInput;
    private ImageView mArrow;
    private ImageView mClear;
    private ImageView mOption;

    public AllAppsSearchBarView(Context context) {
        this(context, null);
    }

    public AllAppsSearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = (Launcher) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInput = findViewById(R.id.search_box_input);
        mArrow = findViewById(R.id.search_back_button);
        mClear = findViewById(R.id.search_clear_button);
        mOption = findViewById(R.id.img_opt);
        mArrow.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mOption.setOnClickListener(this);
        setSearchBarColor();
        setSearchBarFont();
    }

    @Override
    public void onClick(View v) {
        AllAppsContainerView container = mLauncher.getAppsView();
        if (v == mClear) {
            mInput.setText("");
        } else if (v == mArrow) {
            container.getSearchBarController().reset();
        } else {
            container.getExtender().onClick(v);
        }
    }

    /**
     * The drawer hands one background drawable to several bars; each keeps its own copy, so the
     * bars' different sizes do not overwrite each other's drawable bounds.
     */
    @Override
    public void setBackground(Drawable background) {
        Drawable.ConstantState state = background != null ? background.getConstantState() : null;
        super.setBackground(state != null ? state.newDrawable().mutate() : background);
    }

    public EditText getSearchBarEditView() {
        return mInput;
    }

    public void setEnabledEditText(boolean enabled) {
        mInput.setEnabled(enabled);
    }

    public void setImgClearVisibility(boolean visible) {
        mClear.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setArrowVisibility(boolean visible) {
        mArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOptionVisibility(boolean visible) {
        mOption.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSearchBarPadding(Rect padding) {
        setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    /**
     * Search mode: the results list replaces the tab pages; the arrow leads back.
     */
    public void onSearching() {
        AllAppsContainerView container = mLauncher.getAppsView();
        container.getSearchContainerView().setVisibility(VISIBLE);
        container.getAllAppsTabContainerView().setVisibility(INVISIBLE);
        container.getCircleTab().setVisibility(INVISIBLE);
        setVisibility(VISIBLE);
        setArrowVisibility(true);
        setOptionVisibility(false);
    }

    /**
     * Back from search mode to the tab pages, bars as the settings want them.
     */
    public void closeSearch() {
        AllAppsContainerView container = mLauncher.getAppsView();
        container.getSearchContainerView().setVisibility(INVISIBLE);
        container.getAllAppsTabContainerView().setVisibility(VISIBLE);
        setImgClearVisibility(false);
        container.getExtender().setAllAppTabVisibility();
        container.initStatusBarLayout();
    }

    /**
     * Text, hint and icon colours from the drawer search settings.
     */
    public void setSearchBarColor() {
        DeviceProfile profile = mLauncher.getDeviceProfile();
        mInput.setTextColor(profile.allAppsSearchTextColor);
        mInput.setHintTextColor(profile.getSearchHintTextColor());
        for (ImageView icon : new ImageView[]{mArrow, mClear, mOption}) {
            icon.setColorFilter(profile.allAppsSearchTextColor, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setSearchBarFont() {
        DeviceProfile profile = mLauncher.getDeviceProfile();
        mInput.setTypeface(profile.getSearchTypeFace());
        mInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, profile.allAppsSearchTextSizePx);
    }

    /**
     * Switches the full-screen drawer on or off (both orientations, saved) and lays it out again.
     */
    public void setFullScreen() {
        DeviceProfile profile = mLauncher.getDeviceProfile();
        boolean fullScreen = !profile.isAllAppsDrawerFullScreen;
        InvariantDeviceProfile inv = profile.inv;
        inv.landscapeProfile.isAllAppsDrawerFullScreen = fullScreen;
        inv.portraitProfile.isAllAppsDrawerFullScreen = fullScreen;
        profile.isAllAppsDrawerFullScreen = fullScreen;
        new PreferenceUtils(mLauncher).setBoolean(PrefUtils.ALL_APPS_IS_FULL_SCREEN, fullScreen);
        AllAppsContainerView container = mLauncher.getAppsView();
        container.setFullScreen();
        container.setRecyclerViewPadding();
        container.getExtender().initPadding();
    }
}
