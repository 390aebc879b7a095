package com.dalbero.fightgeek.view;

import android.content.Context;

/**
 * 公共页面功能接口
 */
public interface LoadDataView {
    /**
     * show a view with a progress bar indicating a loading process.
     */
    void showLoading();
    /**
     * hide a loading view.
     */
    void hideLoading();
    /**
     * show a retry view in case of an error when retrieving data.
     */
    void showRetry();
    /**
     * hide a retry view shown if there was an error when retrieving data.
     */
    void hideRetry();
    /**
     * show an error message
     * @param message A string representing an error.
     */
    void showError(String message);
    /**
     * get a {@link android.content.Context}.
     */
    Context context();
}
