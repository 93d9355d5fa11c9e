/*
 * Connects the activity's view fields to views in its inflated layout, and later disconnects them.
 * bind looks up each required view by id through the Finder and casts it to the field's type where
 * the field is not a plain View. It stores each view on the target, reads one pixel dimension into
 * padding, and returns an unbinder that holds the target. Calling unbind on that unbinder nulls
 * the same view fields, and a second call throws.
 */
package com.java.launcher.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.java.launcher.R;

public class FolderIconLayoutViewActivity$$ViewBinder<T extends FolderIconLayoutViewActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is not in the layout, and the quoted field name goes into
    // that error message.
    view = finder.findRequiredView(source, R.id.dock_icon_picker, "field 'dockView'");
    target.dockView = finder.castView(view, R.id.dock_icon_picker, "field 'dockView'");
    view = finder.findRequiredView(source, R.id.app_icon_size_layout, "field 'mIconLayout'");
    target.mIconLayout = finder.castView(view, R.id.app_icon_size_layout, "field 'mIconLayout'");
    view = finder.findRequiredView(source, R.id.header_icon_layout, "field 'mHeaderIconLayout'");
    // The three header layouts are plain View fields, so they are stored without a cast.
    target.mHeaderIconLayout = view;
    view = finder.findRequiredView(source, R.id.header_label_layout, "field 'mHeaderLabelLayout'");
    target.mHeaderLabelLayout = view;
    view = finder.findRequiredView(source, R.id.header_bg_layout, "field 'mHeaderBgLayout'");
    target.mHeaderBgLayout = view;
    view = finder.findRequiredView(source, R.id.exp_icon_size, "field 'mExpIconSize'");
    target.mExpIconSize = finder.castView(view, R.id.exp_icon_size, "field 'mExpIconSize'");
    view = finder.findRequiredView(source, R.id.exp_icon_label, "field 'mExpIconLabel'");
    target.mExpIconLabel = finder.castView(view, R.id.exp_icon_label, "field 'mExpIconLabel'");
    view = finder.findRequiredView(source, R.id.exp_background, "field 'mExpBackground'");
    target.mExpBackground = finder.castView(view, R.id.exp_background, "field 'mExpBackground'");
    view = finder.findRequiredView(source, R.id.txt_icon_size, "field 'mTxtIconSize'");
    target.mTxtIconSize = finder.castView(view, R.id.txt_icon_size, "field 'mTxtIconSize'");
    view = finder.findRequiredView(source, R.id.label_layout, "field 'mTextSizeLayout'");
    target.mTextSizeLayout = finder.castView(view, R.id.label_layout, "field 'mTextSizeLayout'");
    view = finder.findRequiredView(source, R.id.gradient_color_layout, "field 'mGradientLayout'");
    target.mGradientLayout = finder.castView(view, R.id.gradient_color_layout, "field 'mGradientLayout'");
    view = finder.findRequiredView(source, R.id.normal_bg_layout, "field 'mNormalBgLayout'");
    target.mNormalBgLayout = finder.castView(view, R.id.normal_bg_layout, "field 'mNormalBgLayout'");
    view = finder.findRequiredView(source, R.id.border_layout, "field 'mBorderLayout'");
    target.mBorderLayout = finder.castView(view, R.id.border_layout, "field 'mBorderLayout'");
    // getDimensionPixelSize rounds the dimension to whole pixels. This int is not reset by unbind.
    target.padding = finder.getContext(source).getResources().getDimensionPixelSize(R.dimen.padding_large);
    return unbinder;
  }

  /**
   * Protected so that a subclass can supply its own InnerUnbinder with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FolderIconLayoutViewActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after clearing makes any second call hit the "already cleared" exception
     * instead of clearing twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the thirteen view fields that bind assigned, so the activity keeps no
     * references to its views. padding is left as it is.
     */
    protected void unbind(T target) {
      target.dockView = null;
      target.mIconLayout = null;
      target.mHeaderIconLayout = null;
      target.mHeaderLabelLayout = null;
      target.mHeaderBgLayout = null;
      target.mExpIconSize = null;
      target.mExpIconLabel = null;
      target.mExpBackground = null;
      target.mTxtIconSize = null;
      target.mTextSizeLayout = null;
      target.mGradientLayout = null;
      target.mNormalBgLayout = null;
      target.mBorderLayout = null;
    }
  }
}
