/*
 * Binds an AppsPickerFragment to its layout. bind looks up the progress container and the recycler
 * view in the source, casting the recycler view to its field type, and reads the padding dimension
 * from the source's resources. The returned unbinder clears both view fields but leaves padding as
 * it is.
 */
package com.java.launcher.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.java.launcher.R;

public class AppPickerActivity$AppsPickerFragment$$ViewBinder<T extends AppPickerActivity.AppsPickerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name identifies which binding failed when a required id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressBarContainer'");
    target.progressBarContainer = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.padding = res.getDimensionPixelSize(R.dimen.padding_xxxsmall);
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AppPickerActivity.AppsPickerFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each unbinder can release its
      // fragment only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.progressBarContainer = null;
      target.recyclerView = null;
    }
  }
}
