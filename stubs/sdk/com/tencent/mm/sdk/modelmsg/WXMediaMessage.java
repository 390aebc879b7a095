package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage: the message a share carries, a content object plus
 * its description.
 */
public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String description;

    /** The content of a message, e.g. a WXTextObject. */
    public interface IMediaObject {
    }
}
