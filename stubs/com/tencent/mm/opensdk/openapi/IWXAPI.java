package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Stand-in for the WeChat OpenSDK's IWXAPI (made by WXAPIFactory; see WeChatStandIn). */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands a request to WeChat; the answer comes back later through the app's wxapi.WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Parses an answer in the intent that started wxapi.WXEntryActivity and hands it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
