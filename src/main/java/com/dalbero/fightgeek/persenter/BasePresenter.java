/*
 * Holds a presenter's view reference and tracks whether a view is attached; attach() and detach()
 * set both together, and subclasses supply their own teardown in destory().
 */
package com.dalbero.fightgeek.persenter;

public abstract class BasePresenter<T> {
    /**
     * view 接口类
     */
    public T mView;
    /**
     * 是否与View建立连接
     */
    private boolean isAttached = false;

    public boolean isAttached() {
        return isAttached;
    }

    /**
     * 绑定view
     *
     * @param mView view
     */
    public void attach(T mView) {
        this.mView = mView;
        isAttached = true;
    }

    /**
     * 断开view
     */
    public void detach() {
        mView = null;
        isAttached = false;
    }

    public abstract void destory();
}
