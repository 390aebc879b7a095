/*
 * Connects an activity to its presenter. onStart asks the subclass for the presenter once and
 * attaches the activity as its view; later onStart calls keep the same presenter. onDestroy
 * detaches and destroys it. mPresenter is null until the first onStart, so onCreate code must not
 * use it.
 */
package com.dalbero.fightgeek.common;

import com.dalbero.fightgeek.persenter.BasePresenter;

/**
 * MVP base activity: the activity is the presenter's view V.
 */
public abstract class GeekFightBaseActivity<V, P extends BasePresenter<V>> extends ShowdoBaseActivity {

    protected P mPresenter;

    /**
     * The presenter to bind; subclasses create or inject it in onCreate.
     */
    public abstract P initPresenter();

    /**
     * Binds the view once, after the subclass's onCreate has set up the presenter and before its
     * first results reach the main thread.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter == null) {
            mPresenter = initPresenter();
            mPresenter.attach((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter.destory();
        }
        super.onDestroy();
    }
}
