/*
 * Binds the activity's annotated view fields and string arrays to the inflated layout, and returns
 * an Unbinder that later clears the view fields. bind looks up each required view by id through
 * the Finder and casts it to the field's type, except for the two plain View headers. It then
 * reads two string arrays from the source's resources. The returned InnerUnbinder holds the target
 * until unbind is called, and unbind may be called only once.
 */
package com.java.launcher.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.java.launcher.R;

public class DesktopIconLayoutPreferenceActivity$$ViewBinder<T extends DesktopIconLayoutPreferenceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is obtained through the protected createUnbinder, so a subclass can return its
    // own InnerUnbinder that clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails, naming the field in the given description, when the id is absent
    // from the source, so binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.app_icon_size_layout, "field 'mIconLayout'");
    target.mIconLayout = finder.castView(view, R.id.app_icon_size_layout, "field 'mIconLayout'");
    view = finder.findRequiredView(source, R.id.header_icon_layout, "field 'mHeaderIconLayout'");
    // Both header layouts are declared as plain View, so the found view is assigned without a
    // cast.
    target.mHeaderIconLayout = view;
    view = finder.findRequiredView(source, R.id.txt_icon_size, "field 'mTxtIconSize'");
    target.mTxtIconSize = finder.castView(view, R.id.txt_icon_size, "field 'mTxtIconSize'");
    view = finder.findRequiredView(source, R.id.exp_icon_size, "field 'mExpIconSize'");
    target.mExpIconSize = finder.castView(view, R.id.exp_icon_size, "field 'mExpIconSize'");
    view = finder.findRequiredView(source, R.id.exp_icon_label, "field 'mExpIconLabel'");
    target.mExpIconLabel = finder.castView(view, R.id.exp_icon_label, "field 'mExpIconLabel'");
    view = finder.findRequiredView(source, R.id.dock_icon_picker, "field 'dockView'");
    target.dockView = finder.castView(view, R.id.dock_icon_picker, "field 'dockView'");
    view = finder.findRequiredView(source, R.id.label_layout, "field 'mTextSizeLayout'");
    target.mTextSizeLayout = finder.castView(view, R.id.label_layout, "field 'mTextSizeLayout'");
    view = finder.findRequiredView(source, R.id.header_label_layout, "field 'mHeaderLabelLayout'");
    target.mHeaderLabelLayout = view;
    // The arrays are resources, not views, so they are read through the source's Context, and
    // unbind leaves them on the activity.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.arrayFont = res.getStringArray(R.array.list_text_font);
    target.arrayTextSize = res.getStringArray(R.array.list_text_size);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DesktopIconLayoutPreferenceActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first call, so a second unbind throws instead of clearing the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mIconLayout = null;
      target.mHeaderIconLayout = null;
      target.mTxtIconSize = null;
      target.mExpIconSize = null;
      target.mExpIconLabel = null;
      target.dockView = null;
      target.mTextSizeLayout = null;
      target.mHeaderLabelLayout = null;
    }
  }
}
