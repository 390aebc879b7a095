/*
 * Rebuilds a Weibo Oauth2AccessToken from private preferences on every call, with no caching
 * between calls.
 */
package com.dalbero.fightgeek.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in SharedPreferences.
 */
public class AccessTokenKeeper {
    /**
     * These key names must match those used by whatever writes the token; with a mismatch, every
     * read falls back to the defaults.
     */
    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private static final String KEY_PHONE_NUM = "phone_num";

    /**
     * Never null; with nothing saved the token is empty and not valid.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        // Expiry 0 is the default when nothing is stored, just as uid, token and phone default to
        // empty strings.
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
        token.setPhoneNum(pref.getString(KEY_PHONE_NUM, ""));
        return token;
    }
}
