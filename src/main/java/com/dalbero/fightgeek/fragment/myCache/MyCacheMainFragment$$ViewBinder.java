/*
 * Binds MyCacheMainFragment's pager and its four controls, and connects each control's click to a
 * fragment method: edit, delete_data, mCache and aCache. InnerUnbinder keeps the clickable views,
 * so unbind can remove their listeners as well as clear the fields.
 */
package com.dalbero.fightgeek.fragment.myCache;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dalbero.fightgeek.R;

public class MyCacheMainFragment$$ViewBinder<T extends com.dalbero.fightgeek.fragment.myCache.MyCacheMainFragment>
        implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The pager gets no click listener, so the unbinder does not need to keep it.
        view = finder.findRequiredView(source, R.id.my_viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.my_viewPager, "field 'mViewPager'");
        // The same lookup serves both the field and the click listener. The quoted text names both
        // in the failure message.
        view = finder.findRequiredView(source, R.id.edit, "field 'edit' and method 'edit'");
        target.edit = finder.castView(view, R.id.edit, "field 'edit'");
        // The unbinder keeps its own reference to the view, so it can remove the listener without
        // reading the target's field.
        unbinder.editView = view;
        // DebouncingOnClickListener drops further clicks until the main thread turns clicks back
        // on, so a double tap runs the method only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                // The method is called directly on target, so these handler methods must not be
                // private in the fragment.
                target.edit();
            }
        });
        view = finder.findRequiredView(source, R.id.delete_data, "field 'delete_data' and method 'delete_data'");
        target.delete_data = finder.castView(view, R.id.delete_data, "field 'delete_data'");
        unbinder.deleteDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.delete_data();
            }
        });
        view = finder.findRequiredView(source, R.id.m_cache_text, "field 'm_cache_text' and method 'mCache'");
        target.m_cache_text = finder.castView(view, R.id.m_cache_text, "field 'm_cache_text'");
        unbinder.mCacheTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.mCache();
            }
        });
        view = finder.findRequiredView(source, R.id.a_cache_text, "field 'a_cache_text' and method 'aCache'");
        target.a_cache_text = finder.castView(view, R.id.a_cache_text, "field 'a_cache_text'");
        unbinder.aCacheTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.aCache();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends com.dalbero.fightgeek.fragment.myCache.MyCacheMainFragment> implements Unbinder {
        private T target;

        View editView;
        View deleteDataView;
        View mCacheTextView;
        View aCacheTextView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // Same once-only rule as unbind: the second call throws because target is already
            // null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mViewPager = null;
            // Each listener is removed through the view the unbinder kept, and the matching field
            // is cleared after it.
            editView.setOnClickListener(null);
            target.edit = null;
            deleteDataView.setOnClickListener(null);
            target.delete_data = null;
            mCacheTextView.setOnClickListener(null);
            target.m_cache_text = null;
            aCacheTextView.setOnClickListener(null);
            target.a_cache_text = null;
        }
    }
}
