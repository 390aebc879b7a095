/*
 * Binds the three views MyACacheFragment uses to their fields, looking each one up by id in the
 * given source. bind casts each view into the target's field and returns an Unbinder that later
 * sets those fields back to null. bind must run before the fragment touches these views, and each
 * returned Unbinder can be used only once.
 */
package com.dalbero.fightgeek.fragment.myCache;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dalbero.fightgeek.R;

public class MyACacheFragment$$ViewBinder<T extends com.dalbero.fightgeek.fragment.myCache.MyACacheFragment>
        implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails on a missing id instead of leaving the field null, and the quoted
        // text names the field in that failure.
        view = finder.findRequiredView(source, R.id.cache_list_refresh, "field 'cache_list_refresh'");
        target.cache_list_refresh = finder.castView(view, R.id.cache_list_refresh, "field 'cache_list_refresh'");
        view = finder.findRequiredView(source, R.id.cache_list_data, "field 'cache_list_data'");
        target.cache_list_data = finder.castView(view, R.id.cache_list_data, "field 'cache_list_data'");
        view = finder.findRequiredView(source, R.id.no_cache_lin, "field 'no_cache_lin'");
        target.no_cache_lin = finder.castView(view, R.id.no_cache_lin, "field 'no_cache_lin'");
        return unbinder;
    }

    /**
     * The protected factory lets a subclass supply its own InnerUnbinder, for example one that
     * clears extra fields in unbind(T).
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends com.dalbero.fightgeek.fragment.myCache.MyACacheFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * target is cleared after the first call, so a second unbind throws instead of touching a
         * target that has already been released.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.cache_list_refresh = null;
            target.cache_list_data = null;
            target.no_cache_lin = null;
        }
    }
}
