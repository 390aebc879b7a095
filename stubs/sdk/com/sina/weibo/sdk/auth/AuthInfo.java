/*
 * The constructor keeps none of its arguments.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's AuthInfo: the app key, redirect URL and scope of a Weibo
 * authorisation. Nothing reads them back, since the stand-in never contacts Weibo.
 */
public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
