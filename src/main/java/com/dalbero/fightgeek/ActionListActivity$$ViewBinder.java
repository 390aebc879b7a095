/*
 * Binds the activity's list, refresh layout and title views from the source into the target's
 * fields, and wires the back view's click to the target's back method through a debouncing
 * listener. The returned unbinder keeps the target and the back view, so a later unbind can null
 * those fields and detach the listener.
 */
package com.dalbero.fightgeek;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class ActionListActivity$$ViewBinder<T extends ActionListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required, so an absent id fails here before any later field is assigned.
    view = finder.findRequiredView(source, R.id.action_list_data, "field 'action_list_data'");
    target.action_list_data = finder.castView(view, R.id.action_list_data, "field 'action_list_data'");
    view = finder.findRequiredView(source, R.id.action_list_refresh, "field 'action_list_refresh'");
    target.action_list_refresh = finder.castView(view, R.id.action_list_refresh, "field 'action_list_refresh'");
    view = finder.findRequiredView(source, R.id.action_name, "field 'action_name'");
    target.action_name = finder.castView(view, R.id.action_name, "field 'action_name'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // The unbinder keeps this view so unbind can remove its click listener later.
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

  protected static class InnerUnbinder<T extends ActionListActivity> implements Unbinder {
    private T target;

    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each unbinder clears its bindings
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.action_list_data = null;
      target.action_list_refresh = null;
      target.action_name = null;

      backView.setOnClickListener(null);
    }
  }
}
