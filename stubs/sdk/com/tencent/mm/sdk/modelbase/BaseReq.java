package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq: the base of every request the app hands to WeChat.
 */
public abstract class BaseReq {
}
