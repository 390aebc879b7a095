/*
 * Holds the common reply shape: code and message, plus url only for the image-changing calls;
 * HttpParser.parseReturnValue fills it. code defaults to 0, so a reply without a code key reads as
 * success.
 */
package com.dalbero.fightgeek.common.bean;

/**
 * Generic server reply: code 0 means success; url is set by the modify_avatar and
 * modify_background_img replies.
 */
public class HttpReturnValue {

    private int code;
    private String message;
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
