/*
 * Binds the dock customization screen's views and two string arrays onto a DockIconLayoutActivity,
 * and returns an unbinder that later clears them. bind looks up each required view in the source
 * by id, casts it to the field's type and stores it, then reads the arrays from the source's
 * resources. The returned InnerUnbinder holds the target until unbind nulls the view fields.
 */
package com.java.launcher.activity;

import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.java.launcher.R;

public class DockIconLayoutActivity$$ViewBinder<T extends DockIconLayoutActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is used only in the exception text when the view is missing or has
    // the wrong type. A layout without any of these ids therefore fails here, not later through a
    // null field.
    view = finder.findRequiredView(source, R.id.dock_icon_picker, "field 'dockView'");
    target.dockView = finder.castView(view, R.id.dock_icon_picker, "field 'dockView'");
    view = finder.findRequiredView(source, R.id.exp_icon_size, "field 'mExpIconSize'");
    target.mExpIconSize = finder.castView(view, R.id.exp_icon_size, "field 'mExpIconSize'");
    view = finder.findRequiredView(source, R.id.exp_icon_label, "field 'mExpIconLabel'");
    target.mExpIconLabel = finder.castView(view, R.id.exp_icon_label, "field 'mExpIconLabel'");
    view = finder.findRequiredView(source, R.id.exp_background, "field 'mExpBackground'");
    target.mExpBackground = finder.castView(view, R.id.exp_background, "field 'mExpBackground'");
    view = finder.findRequiredView(source, R.id.txt_icon_size, "field 'mTxtIconSize'");
    target.mTxtIconSize = finder.castView(view, R.id.txt_icon_size, "field 'mTxtIconSize'");
    view = finder.findRequiredView(source, R.id.reflec_switch, "field 'reflectionIconSwitch'");
    target.reflectionIconSwitch = finder.castView(view, R.id.reflec_switch, "field 'reflectionIconSwitch'");
    view = finder.findRequiredView(source, R.id.header_bg_layout, "field 'mHeaderBgLayout'");
    // The three header fields are typed as plain View, so no cast is needed.
    target.mHeaderBgLayout = view;
    view = finder.findRequiredView(source, R.id.header_label_layout, "field 'mHeaderLabelLayout'");
    target.mHeaderLabelLayout = view;
    view = finder.findRequiredView(source, R.id.header_icon_layout, "field 'mHeaderIconLayout'");
    target.mHeaderIconLayout = view;
    view = finder.findRequiredView(source, R.id.app_icon_size_layout, "field 'mIconLayout'");
    target.mIconLayout = finder.castView(view, R.id.app_icon_size_layout, "field 'mIconLayout'");
    view = finder.findRequiredView(source, R.id.normal_bg_layout, "field 'mNormalBgLayout'");
    target.mNormalBgLayout = finder.castView(view, R.id.normal_bg_layout, "field 'mNormalBgLayout'");
    view = finder.findRequiredView(source, R.id.shadow_bg_switch, "field 'shadowBgSwitch'");
    target.shadowBgSwitch = finder.castView(view, R.id.shadow_bg_switch, "field 'shadowBgSwitch'");
    view = finder.findRequiredView(source, R.id.gradient_color_layout, "field 'mGradientLayout'");
    target.mGradientLayout = finder.castView(view, R.id.gradient_color_layout, "field 'mGradientLayout'");
    view = finder.findRequiredView(source, R.id.label_layout, "field 'mTextSizeLayout'");
    target.mTextSizeLayout = finder.castView(view, R.id.label_layout, "field 'mTextSizeLayout'");
    // The arrays come from the source's context, not from views, so the unbinder below does not
    // reset them and they stay on the target after unbind.
    Resources res = finder.getContext(source).getResources();
    target.arrayFont = res.getStringArray(R.array.list_text_font);
    target.arrayTextSize = res.getStringArray(R.array.list_text_size);
    return unbinder;
  }

  /**
   * This is a separate factory so that a subclass can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DockIconLayoutActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * It is final so the one-shot guard cannot be bypassed: the first call clears the target's
     * fields and drops the reference, and any later call throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This is the override point for the clearing itself; it nulls only the fourteen view fields
     * set in bind.
     */
    protected void unbind(T target) {
      target.dockView = null;
      target.mExpIconSize = null;
      target.mExpIconLabel = null;
      target.mExpBackground = null;
      target.mTxtIconSize = null;
      target.reflectionIconSwitch = null;
      target.mHeaderBgLayout = null;
      target.mHeaderLabelLayout = null;
      target.mHeaderIconLayout = null;
      target.mIconLayout = null;
      target.mNormalBgLayout = null;
      target.shadowBgSwitch = null;
      target.mGradientLayout = null;
      target.mTextSizeLayout = null;
    }
  }
}
