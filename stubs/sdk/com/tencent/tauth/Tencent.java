package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the QQ Connect SDK's Tencent class: the QQ client cannot be reached here, so every
 * login is answered at once as cancelled by the user. It only keeps the openid and token it is given.
 */
public class Tencent {
    private String openId;
    private String accessToken;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return accessToken != null;
    }

    /** Answers onCancel on the listener; no QQ authorisation page is opened. */
    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
    }

    /** Nothing is ever pending, so there is no result to hand on. */
    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public QQToken getQQToken() {
        return new QQToken();
    }
}
