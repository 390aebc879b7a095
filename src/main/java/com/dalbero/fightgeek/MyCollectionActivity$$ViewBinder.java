/*
 * Connects MyCollectionActivity's annotated fields and click handlers to views in the layout, and
 * returns an unbinder that undoes the connections. bind looks up each view by id as a required
 * view and casts it into the target's field. For edit, delete_data and back it also attaches a
 * debouncing click listener that calls the target method of the same name. Those three views are
 * stored in the unbinder so their listeners can be cleared later. unbind may run once: it nulls
 * the target's fields and detaches the listeners, and a second call throws.
 */
package com.dalbero.fightgeek;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MyCollectionActivity$$ViewBinder<T extends MyCollectionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder exists before any view is wired, so each clickable view can be stored in it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source; the quoted description names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.action_list_data, "field 'action_list_data'");
    target.action_list_data = finder.castView(view, R.id.action_list_data, "field 'action_list_data'");
    view = finder.findRequiredView(source, R.id.action_list_refresh, "field 'action_list_refresh'");
    target.action_list_refresh = finder.castView(view, R.id.action_list_refresh, "field 'action_list_refresh'");
    view = finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'edit'");
    target.edit = finder.castView(view, R.id.edit, "field 'edit'");
    // Kept so that unbind can detach this view's listener; nulling the field alone would leave the
    // listener on the view.
    unbinder.editView = view;
    // The debouncing listener ignores rapid repeat clicks, so one double tap does not toggle edit
    // mode twice.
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
    view = finder.findRequiredView(source, R.id.no_collection_lin, "field 'no_collection_lin'");
    target.no_collection_lin = finder.castView(view, R.id.no_collection_lin, "field 'no_collection_lin'");
    // back has no field, only a handler, so only the view is stored, for clearing its listener.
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

  /**
   * A subclass can override this to return its own InnerUnbinder that clears extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyCollectionActivity> implements Unbinder {
    private T target;

    View backView;

    View deleteDataView;

    View editView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target doubles as the "already unbound" marker: it is null after the first call, so a
      // second call throws instead of touching cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind set and removes the three click listeners; back has no field to
     * null.
     */
    protected void unbind(T target) {
      target.action_list_data = null;
      target.action_list_refresh = null;
      editView.setOnClickListener(null);
      target.edit = null;
      deleteDataView.setOnClickListener(null);
      target.delete_data = null;
      target.no_collection_lin = null;
      backView.setOnClickListener(null);
    }
  }
}
