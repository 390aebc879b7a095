/*
 * MVP fragment base: the presenter is created and attached in the first onStart, then detached and
 * destroyed in onDestroy.
 */
package com.dalbero.fightgeek.fragment;

import com.dalbero.fightgeek.persenter.BasePresenter;

/**
 * MVP base fragment: the fragment is the presenter's view V.
 */
public abstract class BaseFragmentGeekFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    protected P mPresenter;

    /**
     * The presenter to bind; subclasses create or inject it by the end of processLogic.
     */
    public abstract P initPresenter();

    /**
     * Binds the view once, after onCreateView has run processLogic and before its first results
     * reach the main thread.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter == null) {
            mPresenter = initPresenter();
            // The cast is unchecked at runtime, so it holds only if the subclass implements V;
            // otherwise the failure shows where the presenter uses its view.
            mPresenter.attach((V) this);
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Detach runs before destory, so the view is unbound first.
            mPresenter.detach();
            mPresenter.destory();
        }
        super.onDestroy();
    }
}
