package com.tencent.tauth;

/**
 * Stand-in for the QQ Connect SDK's IUiListener: the callback a QQ request answers through.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
