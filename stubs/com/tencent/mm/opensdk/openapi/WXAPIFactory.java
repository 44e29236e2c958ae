package com.tencent.mm.opensdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat OpenSDK's WXAPIFactory. */
public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored in this stub, unlike the OpenSDK, which keeps the app
     * id for its requests.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WeChatStandIn(context.getApplicationContext());
    }
}
