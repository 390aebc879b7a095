package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXTextObject: plain-text content of a shared message.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
