/*
 * Binds FolderAppsPickActivity's views for Butter Knife: the recycler view and progress container
 * fields, plus the floating add button. The button is stored in a field and wired to add() through
 * a debounced click listener. The unbinder sets the fields to null and removes the listener, and a
 * second unbind() throws.
 */
package com.java.launcher.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.java.launcher.R;

public class FolderAppsPickActivity$$ViewBinder<T extends FolderAppsPickActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressBarContainer'");
    target.progressBarContainer = view;
    // A single lookup serves two purposes: the fabAdd field and the add() click handler.
    view = finder.findRequiredView(source, R.id.fabAdd, "field 'fabAdd' and method 'add'");
    target.fabAdd = finder.castView(view, R.id.fabAdd, "field 'fabAdd'");
    // The view is also kept in the unbinder so its listener can be removed even after
    // target.fabAdd is set to null.
    unbinder.fabAddView = view;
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

  protected static class InnerUnbinder<T extends FolderAppsPickActivity> implements Unbinder {
    private T target;

    View fabAddView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.progressBarContainer = null;

      // The listener is removed before the field is set to null.
      fabAddView.setOnClickListener(null);
      target.fabAdd = null;
    }
  }
}
