package com.java.launcher.activity;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.java.launcher.DockIconPreview;
import com.java.launcher.R;
import com.java.launcher.view.GradientLayout;
import com.java.launcher.view.IconLayout;
import com.java.launcher.view.NormalBackgroundLayout;
import com.java.launcher.view.TextSizeLayout;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Fills the activity's view fields from one inflated layout and returns the unbinder that clears
 * them again.
 */
public class AppsDrawerIconLayoutActivity$$ViewBinder<T extends AppsDrawerIconLayoutActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is made before any lookup, so one that throws leaves no unbinder for the
        // caller, and fields already set stay set.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        // Each required lookup throws if the id is absent, and the quoted field name goes into
        // that error message.
        View view = (View) finder.findRequiredView(source, R.id.dock_icon_picker, "field 'dockView'");
        target.dockView = (DockIconPreview) finder.castView(view, R.id.dock_icon_picker, "field 'dockView'");

        view = (View) finder.findRequiredView(source, R.id.app_icon_size_layout, "field 'mIconLayout'");
        target.mIconLayout = (IconLayout) finder.castView(view, R.id.app_icon_size_layout, "field 'mIconLayout'");

        view = (View) finder.findRequiredView(source, R.id.txt_icon_size, "field 'mTxtIconSize'");
        target.mTxtIconSize = (AppCompatTextView) finder.castView(view, R.id.txt_icon_size, "field 'mTxtIconSize'");

        view = (View) finder.findRequiredView(source, R.id.header_label_layout, "field 'mHeaderLabelLayout'");
        // The four header fields and the scroll view are plain View fields, so they need no cast.
        target.mHeaderLabelLayout = view;

        view = (View) finder.findRequiredView(source, R.id.exp_icon_size, "field 'mExpIconSize'");
        target.mExpIconSize = (ExpandableLayout) finder.castView(view, R.id.exp_icon_size, "field 'mExpIconSize'");

        view = (View) finder.findRequiredView(source, R.id.exp_icon_label, "field 'mExpIconLabel'");
        target.mExpIconLabel = (ExpandableLayout) finder.castView(view, R.id.exp_icon_label, "field 'mExpIconLabel'");

        view = (View) finder.findRequiredView(source, R.id.exp_background, "field 'mExpBackground'");
        target.mExpBackground = (ExpandableLayout) finder.castView(view, R.id.exp_background, "field 'mExpBackground'");

        view = (View) finder.findRequiredView(source, R.id.exp_dim_background, "field 'mExpDimBackground'");
        target.mExpDimBackground = (ExpandableLayout) finder.castView(view, R.id.exp_dim_background, "field 'mExpDimBackground'");

        view = (View) finder.findRequiredView(source, R.id.gradient_color_layout, "field 'mGradientLayout'");
        target.mGradientLayout = (GradientLayout) finder.castView(view, R.id.gradient_color_layout, "field 'mGradientLayout'");

        view = (View) finder.findRequiredView(source, R.id.normal_bg_layout, "field 'mNormalBgLayout'");
        target.mNormalBgLayout = (NormalBackgroundLayout) finder.castView(view, R.id.normal_bg_layout, "field 'mNormalBgLayout'");

        view = (View) finder.findRequiredView(source, R.id.dim_normal_bg_layout, "field 'mDimNormalBgLayout'");
        target.mDimNormalBgLayout = (NormalBackgroundLayout) finder.castView(view, R.id.dim_normal_bg_layout, "field 'mDimNormalBgLayout'");

        view = (View) finder.findRequiredView(source, R.id.dim_gradient_bg_layout, "field 'mDimGradientLayout'");
        target.mDimGradientLayout = (GradientLayout) finder.castView(view, R.id.dim_gradient_bg_layout, "field 'mDimGradientLayout'");

        view = (View) finder.findRequiredView(source, R.id.header_icon_layout, "field 'mHeaderIconLayout'");
        target.mHeaderIconLayout = view;

        view = (View) finder.findRequiredView(source, R.id.header_bg_layout, "field 'mHeaderBgLayout'");
        target.mHeaderBgLayout = view;

        view = (View) finder.findRequiredView(source, R.id.header_dim_layout, "field 'mHeaderDimLayout'");
        target.mHeaderDimLayout = view;

        view = (View) finder.findRequiredView(source, R.id.label_layout, "field 'mTextSizeLayout'");
        target.mTextSizeLayout = (TextSizeLayout) finder.castView(view, R.id.label_layout, "field 'mTextSizeLayout'");

        view = (View) finder.findRequiredView(source, R.id.switch_radius, "field 'mSwitchRadius'");
        target.mSwitchRadius = (SwitchCompat) finder.castView(view, R.id.switch_radius, "field 'mSwitchRadius'");

        view = (View) finder.findRequiredView(source, R.id.scrollview_layout, "field 'mScrollView'");
        target.mScrollView = view;

        // This is the only binding that is not a view, and unbind leaves it in place.
        target.padding = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.padding_large);

        return unbinder;
    }

    /**
     * Subclasses can override this to return an unbinder that clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target until the first unbind, then drops it.
     */
    protected static class InnerUnbinder<T extends AppsDrawerIconLayoutActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * A second call throws, because the target is set to null after the first call.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears exactly the view fields set in bind, so the activity holds no views after
         * unbinding.
         */
        protected void unbind(T target) {
            target.dockView = null;
            target.mIconLayout = null;
            target.mTxtIconSize = null;
            target.mHeaderLabelLayout = null;
            target.mExpIconSize = null;
            target.mExpIconLabel = null;
            target.mExpBackground = null;
            target.mExpDimBackground = null;
            target.mGradientLayout = null;
            target.mNormalBgLayout = null;
            target.mDimNormalBgLayout = null;
            target.mDimGradientLayout = null;
            target.mHeaderIconLayout = null;
            target.mHeaderBgLayout = null;
            target.mHeaderDimLayout = null;
            target.mTextSizeLayout = null;
            target.mSwitchRadius = null;
            target.mScrollView = null;
        }
    }
}
