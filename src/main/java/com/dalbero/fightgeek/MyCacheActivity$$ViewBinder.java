/*
 * Connects MyCacheActivity's annotated fields and click methods to views in its layout. bind looks
 * up each id as a required view and casts it into the target's field. For edit, delete_data and
 * back it attaches a debouncing listener that calls the matching method, and it keeps those three
 * views in the returned InnerUnbinder. unbind clears the fields and the listeners, and can run
 * only once for each binding.
 */
package com.dalbero.fightgeek;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class MyCacheActivity$$ViewBinder<T extends MyCacheActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If the layout lacks this id, findRequiredView throws, and the message names the field it was
    // looking for.
    view = finder.findRequiredView(source, R.id.cache_list_refresh, "field 'cache_list_refresh'");
    target.cache_list_refresh = finder.castView(view, R.id.cache_list_refresh, "field 'cache_list_refresh'");
    view = finder.findRequiredView(source, R.id.cache_list_data, "field 'cache_list_data'");
    target.cache_list_data = finder.castView(view, R.id.cache_list_data, "field 'cache_list_data'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    unbinder.editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_data, "field 'delete_data' and method 'delete_data'");
    target.delete_data = finder.castView(view, R.id.delete_data, "field 'delete_data'");
    unbinder.deleteDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete_data();
      }
    });
    view = finder.findRequiredView(source, R.id.no_cache_lin, "field 'no_cache_lin'");
    target.no_cache_lin = finder.castView(view, R.id.no_cache_lin, "field 'no_cache_lin'");
    // back has no field, so only its view is kept, which lets the listener be removed later.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target and the views that got listeners. The target's fields are cleared during
   * unbind and back has no field at all, so these kept views are how the listeners are reached.
   */
  protected static class InnerUnbinder<T extends MyCacheActivity> implements Unbinder {
    private T target;

    View editView;

    View deleteDataView;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Listeners are removed through the kept views before the fields are cleared, so the views
     * stop calling into the finished activity.
     */
    protected void unbind(T target) {
      target.cache_list_refresh = null;
      target.cache_list_data = null;
      editView.setOnClickListener(null);
      target.edit = null;
      deleteDataView.setOnClickListener(null);
      target.delete_data = null;
      target.no_cache_lin = null;
      backView.setOnClickListener(null);
    }
  }
}
