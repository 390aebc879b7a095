package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp: the base of every reply WeChat sends back, with its result
 * code.
 */
public abstract class BaseResp {
    /** One of the ErrCode values. */
    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
