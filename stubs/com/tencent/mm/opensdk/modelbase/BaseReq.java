package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat OpenSDK's BaseReq: a request the app hands to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {
    /** Echoed back in the response. */
    public String transaction;

    /** One of ConstantsAPI.COMMAND_*. */
    public abstract int getType();
}
