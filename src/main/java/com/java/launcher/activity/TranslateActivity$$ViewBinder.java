/*
 * Connects the views of a TranslateActivity to its fields and routes clicks on the send and reset
 * buttons to its send and reset methods. bind looks up each view, stores it on the target and
 * returns an InnerUnbinder that keeps the two clickable views. unbind detaches those listeners and
 * nulls the target's fields. It may run only once.
 */
package com.java.launcher.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.java.launcher.R;

public class TranslateActivity$$ViewBinder<T extends TranslateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the binding in the error raised when the view is not in the
    // layout.
    view = finder.findRequiredView(source, R.id.recyclerList, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerList, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'send'");
    target.btnSend = finder.castView(view, R.id.btnSend, "field 'btnSend'");
    // The view is kept here so unbind can remove its listener after target.btnSend has already
    // been nulled.
    unbinder.sendView = view;
    // The debouncing listener filters rapid repeat taps, so one burst of clicks leads to a single
    // send call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.send();
      }
    });
    view = finder.findRequiredView(source, R.id.btnReset, "field 'btnReset' and method 'reset'");
    target.btnReset = finder.castView(view, R.id.btnReset, "field 'btnReset'");
    unbinder.resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.reset();
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an InnerUnbinder subclass with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends TranslateActivity> implements Unbinder {
    private T target;

    View sendView;

    View resetView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first call, so a second unbind fails here instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;

      sendView.setOnClickListener(null);
      target.btnSend = null;

      resetView.setOnClickListener(null);
      target.btnReset = null;
    }
  }
}
