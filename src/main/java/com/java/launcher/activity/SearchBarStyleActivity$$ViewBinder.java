package com.java.launcher.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.java.launcher.R;
import com.java.launcher.qsb.QsbContainerPreview;
import com.jrummyapps.android.colorpicker.ColorPanelView;

public class SearchBarStyleActivity$$ViewBinder<T extends SearchBarStyleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is missing from the layout. The string names the field in
    // the error message.
    view = (View) finder.findRequiredView(source, R.id.dock_icon_picker, "field 'dockView'");
    target.dockView = (FrameLayout) finder.castView(view, R.id.dock_icon_picker, "field 'dockView'");
    view = (View) finder.findRequiredView(source, R.id.qsb_color_view, "field 'mQsbColorView'");
    target.mQsbColorView = view;
    view = (View) finder.findRequiredView(source, R.id.rvStyle, "field 'mRvStyle'");
    target.mRvStyle = (RecyclerView) finder.castView(view, R.id.rvStyle, "field 'mRvStyle'");
    view = (View) finder.findRequiredView(source, R.id.qsb_container_preview, "field 'qsbContainerPreview'");
    target.qsbContainerPreview = (QsbContainerPreview) finder.castView(view, R.id.qsb_container_preview, "field 'qsbContainerPreview'");
    view = (View) finder.findRequiredView(source, R.id.btn_color_picker, "field 'btnColorPicker'");
    target.btnColorPicker = (ColorPanelView) finder.castView(view, R.id.btn_color_picker, "field 'btnColorPicker'");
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
      // A second unbind call throws instead of silently doing nothing, because target is cleared
      // after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the view fields so the activity no longer holds references to its views after
     * unbinding.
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
