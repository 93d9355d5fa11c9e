package com.java.launcher.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.java.launcher.Launcher;
import com.java.launcher.R;
import com.java.lib.smarttab.SmartTabLayout;

/**
 * The drawer's tab bar: the tabs (one per page) and the option button.
 */
public class AllAppsSmartTabBarView extends FrameLayout {

    private SmartTabLayout mViewPagerTab;
    private ImageView mOption;

    public AllAppsSmartTabBarView(Context context) {
        this(context, null);
    }

    public AllAppsSmartTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mViewPagerTab = findViewById(R.id.view_pager_tab);
        mOption = findViewById(R.id.img_opt);
        setSmartTabBarColor();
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

    public SmartTabLayout getViewPagerTab() {
        return mViewPagerTab;
    }

    /**
     * Listener of the option button.
     */
    public void setClickListener(View.OnClickListener listener) {
        mOption.setOnClickListener(listener);
    }

    /**
     * The option button takes the tab text colour.
     */
    public void setSmartTabBarColor() {
        int color = ((Launcher) getContext()).getDeviceProfile().getColorStateTabs().getDefaultColor();
        mOption.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
