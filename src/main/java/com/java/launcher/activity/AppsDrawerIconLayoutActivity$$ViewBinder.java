/*
 * Binds the views of an AppsDrawerIconLayoutActivity layout to that activity's fields and later
 * clears them. bind looks up each required id in source through the Finder, casts it to the
 * field's type where the field is not a plain View, and stores it on the target. It also reads a
 * pixel dimension into padding, then returns an InnerUnbinder that holds the target. Calling
 * unbind on that object nulls each view field that bind set and forgets the target, so bind must
 * come first and unbind may be called only once.
 */
package com.java.launcher.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.java.launcher.R;

public class AppsDrawerIconLayoutActivity$$ViewBinder<T extends AppsDrawerIconLayoutActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is made through an overridable hook, so a subclass can return one that
        // clears extra fields of its own.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        // findRequiredView fails when the id is absent from source, and the description string
        // names the field in the error that is raised. The same string is passed to castView for a
        // failed cast.
        View view = finder.findRequiredView(source, R.id.dock_icon_picker, "field 'dockView'");
        target.dockView = finder.castView(view, R.id.dock_icon_picker, "field 'dockView'");

        view = finder.findRequiredView(source, R.id.app_icon_size_layout, "field 'mIconLayout'");
        target.mIconLayout = finder.castView(view, R.id.app_icon_size_layout, "field 'mIconLayout'");

        view = finder.findRequiredView(source, R.id.txt_icon_size, "field 'mTxtIconSize'");
        target.mTxtIconSize = finder.castView(view, R.id.txt_icon_size, "field 'mTxtIconSize'");

        view = finder.findRequiredView(source, R.id.header_label_layout, "field 'mHeaderLabelLayout'");
        // The header, icon, background, dim and scroll containers are stored as plain View, so
        // they need no cast.
        target.mHeaderLabelLayout = view;

        view = finder.findRequiredView(source, R.id.exp_icon_size, "field 'mExpIconSize'");
        target.mExpIconSize = finder.castView(view, R.id.exp_icon_size, "field 'mExpIconSize'");

        view = finder.findRequiredView(source, R.id.exp_icon_label, "field 'mExpIconLabel'");
        target.mExpIconLabel = finder.castView(view, R.id.exp_icon_label, "field 'mExpIconLabel'");

        view = finder.findRequiredView(source, R.id.exp_background, "field 'mExpBackground'");
        target.mExpBackground = finder.castView(view, R.id.exp_background, "field 'mExpBackground'");

        view = finder.findRequiredView(source, R.id.exp_dim_background, "field 'mExpDimBackground'");
        target.mExpDimBackground = finder.castView(view, R.id.exp_dim_background, "field 'mExpDimBackground'");

        view = finder.findRequiredView(source, R.id.gradient_color_layout, "field 'mGradientLayout'");
        target.mGradientLayout = finder.castView(view, R.id.gradient_color_layout, "field 'mGradientLayout'");

        view = finder.findRequiredView(source, R.id.normal_bg_layout, "field 'mNormalBgLayout'");
        target.mNormalBgLayout = finder.castView(view, R.id.normal_bg_layout, "field 'mNormalBgLayout'");

        view = finder.findRequiredView(source, R.id.dim_normal_bg_layout, "field 'mDimNormalBgLayout'");
        target.mDimNormalBgLayout = finder.castView(view, R.id.dim_normal_bg_layout, "field 'mDimNormalBgLayout'");

        view = finder.findRequiredView(source, R.id.dim_gradient_bg_layout, "field 'mDimGradientLayout'");
        target.mDimGradientLayout = finder.castView(view, R.id.dim_gradient_bg_layout, "field 'mDimGradientLayout'");

        view = finder.findRequiredView(source, R.id.header_icon_layout, "field 'mHeaderIconLayout'");
        target.mHeaderIconLayout = view;

        view = finder.findRequiredView(source, R.id.header_bg_layout, "field 'mHeaderBgLayout'");
        target.mHeaderBgLayout = view;

        view = finder.findRequiredView(source, R.id.header_dim_layout, "field 'mHeaderDimLayout'");
        target.mHeaderDimLayout = view;

        view = finder.findRequiredView(source, R.id.label_layout, "field 'mTextSizeLayout'");
        target.mTextSizeLayout = finder.castView(view, R.id.label_layout, "field 'mTextSizeLayout'");

        view = finder.findRequiredView(source, R.id.switch_radius, "field 'mSwitchRadius'");
        target.mSwitchRadius = finder.castView(view, R.id.switch_radius, "field 'mSwitchRadius'");

        view = finder.findRequiredView(source, R.id.scrollview_layout, "field 'mScrollView'");
        target.mScrollView = view;

        // padding_large is resolved to whole pixels through the source's Context. padding is a
        // primitive, so unbind leaves it untouched.
        target.padding = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.padding_large);

        return unbinder;
    }

    /**
     * Subclasses override this to supply an InnerUnbinder subclass whose unbind(T) also clears
     * their own fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends AppsDrawerIconLayoutActivity> implements Unbinder {
        /**
         * A null target marks that the bindings were already cleared.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // A second call to unbind throws here instead of clearing a stale target again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Every view field assigned in bind is reset to null so the activity stops holding its
         * views. An override should call this method as well.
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
