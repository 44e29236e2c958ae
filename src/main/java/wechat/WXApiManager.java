/*
 * createWXAPI's third argument turns signature checking on. The constructor never assigns
 * instance, so whoever creates the manager must store it there before anyone reads instance.api.
 */
package wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * One WeChat API per process, registered with the app id on creation. Sign-in callbacks
 * (WXEntryActivity) and sharing (DetailsActivity) use it.
 */
public class WXApiManager {
    public static WXApiManager instance;

    public IWXAPI api;

    public WXApiManager(Context context) {
        String appId = "YOUR_WECHAT_APP_ID";
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }
}
