/*
 * Finds the refresh layout and the list view in a bound source and assigns them to VrFragment's
 * package-visible fields. It returns an unbinder that later clears those same fields. Each field
 * that bind sets is nulled in InnerUnbinder.unbind, and that unbinding can run only once.
 */
package com.dalbero.fightgeek.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalbero.fightgeek.R;

public class VrFragment$$ViewBinder<T extends VrFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails the bind when the id is absent, with the field name in the message,
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.vr_list_refresh, "field 'vr_list_refresh'");
    target.vr_list_refresh = finder.castView(view, R.id.vr_list_refresh, "field 'vr_list_refresh'");
    view = finder.findRequiredView(source, R.id.vr_list_data, "field 'vr_list_data'");
    target.vr_list_data = finder.castView(view, R.id.vr_list_data, "field 'vr_list_data'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends VrFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.vr_list_refresh = null;
      target.vr_list_data = null;
    }
  }
}
