/*
 * Binds the five view fields of SearchBarStyleActivity by looking up each required view id in a
 * source and assigning it to the target. It returns an unbinder that later nulls those same
 * fields. bind must run before unbind, and the unbinder holds the target until unbind and refuses
 * a second call.
 */
package com.java.launcher.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.java.launcher.R;

public class SearchBarStyleActivity$$ViewBinder<T extends SearchBarStyleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.dock_icon_picker, "field 'dockView'");
    target.dockView = finder.castView(view, R.id.dock_icon_picker, "field 'dockView'");
    // mQsbColorView is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.qsb_color_view, "field 'mQsbColorView'");
    target.mQsbColorView = view;
    view = finder.findRequiredView(source, R.id.rvStyle, "field 'mRvStyle'");
    target.mRvStyle = finder.castView(view, R.id.rvStyle, "field 'mRvStyle'");
    view = finder.findRequiredView(source, R.id.qsb_container_preview, "field 'qsbContainerPreview'");
    target.qsbContainerPreview = finder.castView(view, R.id.qsb_container_preview, "field 'qsbContainerPreview'");
    view = finder.findRequiredView(source, R.id.btn_color_picker, "field 'btnColorPicker'");
    target.btnColorPicker = finder.castView(view, R.id.btn_color_picker, "field 'btnColorPicker'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends SearchBarStyleActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call fails instead of silently
      // passing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must clear every field that bind assigns, so the activity keeps no view references
     * after unbinding.
     */
    protected void unbind(T target) {
      target.dockView = null;
      target.mQsbColorView = null;
      target.mRvStyle = null;
      target.qsbContainerPreview = null;
      target.btnColorPicker = null;
    }
  }
}
