/*
 * Answers onCancel synchronously and never shows any Weibo sign-in, unlike the real handler.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's SsoHandler: Weibo single sign-on. The Weibo client cannot be reached
 * here, so every authorisation is answered at once as cancelled by the user.
 */
public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /** Answers onCancel on the listener; the Weibo client is not started. */
    public void authorizeClientSso(WeiboAuthListener listener) {
        listener.onCancel();
    }

    /** Nothing is ever pending, so there is no result to hand on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
