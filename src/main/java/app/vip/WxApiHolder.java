/*
 * Holds one shared WeChat API, created lazily by CreateOrderCallback.
 */
package app.vip;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxApiHolder {
    public static WxApiHolder instance;

    public IWXAPI api;
}
