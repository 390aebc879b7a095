/*
 * Offers one shared parser, made on first use, that turns reply text into beans, into the common
 * HttpReturnValue, or into the upload token string.
 */
package com.dalbero.fightgeek.common.http;

import com.alibaba.fastjson.JSON;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;

/**
 * Parses the replies HttpUtil posts to its handlers.
 */
public class HttpParser {

    private static HttpParser instance;

    /**
     * synchronized, so two threads asking at the same moment still share one instance.
     */
    public static synchronized HttpParser getInstance() {
        if (instance == null) {
            instance = new HttpParser();
        }
        return instance;
    }

    public <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public HttpReturnValue parseReturnValue(String json) {
        return parse(json, HttpReturnValue.class);
    }

    /**
     * The Qiniu upload token of a getUpToken reply ({"code":0,"uptoken":"..."}); "" when it has none.
     */
    public String parseUpToken(String json) {
        // parseObject without a class gives a JSONObject; getString returns null for a missing
        // key, and that null is turned into an empty string.
        String token = JSON.parseObject(json).getString("uptoken");
        return token == null ? "" : token;
    }
}
