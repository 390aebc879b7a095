/*
 * Answers synchronously, before getUserInfo returns, unlike QQ's asynchronous request.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

/**
 * Stand-in for the QQ Connect SDK's UserInfo: QQ's user-info request. QQ cannot be reached here, so
 * the request is answered as cancelled.
 */
public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onCancel();
    }
}
