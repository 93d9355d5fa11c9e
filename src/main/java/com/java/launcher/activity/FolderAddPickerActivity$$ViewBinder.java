/*
 * Binds FolderAddPickerActivity's views for Butter Knife: the recycler view, progress container
 * and footer fields, plus a debounced click on the save button that calls add(). The returned
 * unbinder sets those fields to null and removes the click listener. It can be used once; a second
 * unbind() throws.
 */
package com.java.launcher.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.java.launcher.R;

public class FolderAddPickerActivity$$ViewBinder<T extends FolderAddPickerActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the layout.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressBarContainer'");
    target.progressBarContainer = view;
    view = finder.findRequiredView(source, R.id.footer, "field 'mFooter'");
    target.mFooter = view;
    view = finder.findRequiredView(source, R.id.btnSave, "method 'add'");
    // The button is kept in the unbinder so its listener can be removed later, because the
    // activity has no field for it.
    unbinder.btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.add();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FolderAddPickerActivity> implements Unbinder {
    private T target;

    View btnSaveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Setting target to null marks the bindings as cleared, which the check above relies on.
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.progressBarContainer = null;
      target.mFooter = null;

      btnSaveView.setOnClickListener(null);
    }
  }
}
