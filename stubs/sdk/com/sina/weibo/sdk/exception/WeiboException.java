package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK's WeiboException: the error a Weibo authorisation reports. The
 * stand-in never throws or reports one.
 */
public class WeiboException extends RuntimeException {
}
