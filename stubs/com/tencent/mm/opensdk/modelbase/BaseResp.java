package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat OpenSDK's BaseResp: WeChat's answer, delivered to IWXAPIEventHandler.onResp. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    /** One of ConstantsAPI.COMMAND_*. */
    public abstract int getType();

    /** Result codes of a response. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
        int ERR_BAN = -6;
    }
}
