/*
 * Connects AppsIconEditActivity's layout views to its fields by id, wires two click handlers, and
 * returns an unbinder that undoes both. bind looks up each view with findRequiredView, casts it
 * where the field has a narrower type, and records the two clickable views in the unbinder. That
 * lets unbind clear their listeners as well as the fields.
 */
package com.java.launcher.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.java.launcher.R;

public class AppsIconEditActivity$$ViewBinder<T extends AppsIconEditActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.header_container, "field 'headerContainer'");
    target.headerContainer = view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = view;
    view = finder.findRequiredView(source, R.id.edit_icon_view, "field 'editIconText'");
    target.editIconText = finder.castView(view, R.id.edit_icon_view, "field 'editIconText'");
    view = finder.findRequiredView(source, R.id.input_icon_view, "field 'inputIconView'");
    target.inputIconView = finder.castView(view, R.id.input_icon_view, "field 'inputIconView'");
    view = finder.findRequiredView(source, R.id.icon_view, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.icon_view, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.check_hide_apps, "field 'chkHideApps'");
    target.chkHideApps = finder.castView(view, R.id.check_hide_apps, "field 'chkHideApps'");
    // The icon container is both stored in a field and made clickable; DebouncingOnClickListener
    // drops clicks that arrive before the previous one is handled, so a double tap opens the icon
    // pack list once.
    view = finder.findRequiredView(source, R.id.container_icon, "field 'containerIcon' and method 'showIconPackList'");
    target.containerIcon = view;
    unbinder.containerIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showIconPackList(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler_view_tabs, "field 'recyclerViewTabs'");
    target.recyclerViewTabs = finder.castView(view, R.id.recycler_view_tabs, "field 'recyclerViewTabs'");
    // The new-tab button is bound the same way; its handler takes no view argument.
    view = finder.findRequiredView(source, R.id.btn_new_tab, "field 'btnNewTab' and method 'showAddNewTabDialog'");
    target.btnNewTab = finder.castView(view, R.id.btn_new_tab, "field 'btnNewTab'");
    unbinder.btnNewTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddNewTabDialog();
      }
    });
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AppsIconEditActivity> implements Unbinder {
    private T target;

    /**
     * Kept apart from the target fields so unbind can remove their click listeners.
     */
    View containerIconView;

    View btnNewTabView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every bound field and both click listeners, so the views no longer reference the
     * activity.
     */
    protected void unbind(T target) {
      target.headerContainer = null;
      target.content = null;
      target.editIconText = null;
      target.inputIconView = null;
      target.iconView = null;
      target.chkHideApps = null;
      containerIconView.setOnClickListener(null);
      target.containerIcon = null;
      target.recyclerViewTabs = null;
      btnNewTabView.setOnClickListener(null);
      target.btnNewTab = null;
    }
  }
}
