/*
 * Base settings screen that loads the launcher's shared state, then insets a single container
 * using margins taken from the device profile before handing it to subclasses through
 * bindFragment. Tablets and phones get different side margins. Subclasses can blank the container
 * with a grey background and no margins, then restore it, and can set the action bar's title and
 * subtitle.
 */
package com.java.launcher.activity;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.java.launcher.DeviceProfile;
import com.java.launcher.IconCache;
import com.java.launcher.InvariantDeviceProfile;
import com.java.launcher.LauncherAppState;
import com.java.launcher.R;
import com.java.launcher.util.PreferenceUtils;

public abstract class BaseLayoutActivity extends CoreActivity {

    public LauncherAppState app;
    public IconCache iconCache;
    public InvariantDeviceProfile invariant;
    public DeviceProfile profile;
    public PreferenceUtils utils;
    /**
     * Stored only through setColorPicker; nothing here reads it.
     */
    View colorPicker;
    FrameLayout containerLayout;

    /**
     * The profile must be set before setupLayout, and setupLayout needs the container found after
     * setContentView, so this order cannot be swapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = LauncherAppState.getInstance();
        iconCache = app.getIconCache();
        invariant = app.getInvariantDeviceProfile();
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        profile = isLandscape ? invariant.landscapeProfile : invariant.portraitProfile;
        utils = new PreferenceUtils(this);
        initLicenceService();
        setContentView(R.layout.setting_main_activity_layout);
        containerLayout = findViewById(R.id.container);
        setupLayout();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        bindFragment(savedInstanceState);
    }

    public void setupLayout() {
        // Both tablet flags use the tablet margins; any other device uses the profile's background
        // padding.
        if (profile.isTablet || profile.isLargeTablet) {
            initTabletContainerLayout(containerLayout);
        } else {
            initContainerLayout(containerLayout);
        }
    }

    /**
     * The grey background and zero margins make the container look disabled; setEnableContainer
     * undoes both.
     */
    public void setDisableContainer() {
        if (containerLayout != null) {
            int color = ContextCompat.getColor(this, R.color.blue_grey_50);
            containerLayout.setBackground(new ColorDrawable(color));
            resetContainerParam();
        }
    }

    /**
     * Assumes the container exists; both callers check for null first.
     */
    public void resetContainerParam() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
        params.topMargin = 0;
        params.leftMargin = 0;
        params.rightMargin = 0;
        containerLayout.setLayoutParams(params);
    }

    /**
     * Margins come back from the profile through setupLayout, and clearing the background shows
     * the layout underneath again.
     */
    public void setEnableContainer() {
        if (containerLayout != null) {
            setupLayout();
            containerLayout.setBackground(null);
        }
    }

    public void setColorPicker(View colorPicker) {
        this.colorPicker = colorPicker;
    }

    public abstract void bindFragment(Bundle savedInstanceState);

    public void initTabletContainerLayout(FrameLayout tabletContainerLayout) {
        // Only the top, left and right margins change; the bottom margin stays as the layout set
        // it.
        RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams) tabletContainerLayout.getLayoutParams();
        containerParam.topMargin = padding().top;
        // Side margins come from the profile's helper applied to the all-apps list padding on each
        // side.
        containerParam.leftMargin = profile.getPreferencePaddingLeftAndRight(profile.allAppsRecyclerPaddingL);
        containerParam.rightMargin = profile.getPreferencePaddingLeftAndRight(profile.allAppsRecyclerPaddingR);
        tabletContainerLayout.setLayoutParams(containerParam);
    }

    public void initContainerLayout(FrameLayout containerLayout) {
        RelativeLayout.LayoutParams containerParam = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
        containerParam.topMargin = padding().top;
        containerParam.leftMargin = padding().left;
        containerParam.rightMargin = padding().right;
        containerLayout.setLayoutParams(containerParam);
    }

    /**
     * Builds a new Rect on each call from the profile's background padding, so callers can change
     * it without changing the profile.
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
     * Silently does nothing when the theme has no action bar.
     */
    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setActionBarSubtitle(String subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }
}
