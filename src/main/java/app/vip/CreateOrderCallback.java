/*
 * Turns a created order from an API call into a WeChat pay request and sends it through one shared
 * IWXAPI. onSuccess first rejects a missing bean or missing data, then takes the single
 * WxApiHolder under a class lock and copies each order field into a PayReq. It creates and
 * registers the API with the order's app id only when the holder has none yet, then sends the
 * request. onFailure only logs.
 */
package app.vip;

import com.dorneto.ai.artist.data.bean.vip.CreateOrderBean;
import com.dorneto.ai.common.app.BaseApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import callback.ApiCallback;
import log.Logger;

public class CreateOrderCallback extends ApiCallback {
    public CreateOrderCallback(VipCenterFragment fragment) {
    }

    @Override
    public void onSuccess(Object data) {
        CreateOrderBean createOrderBean = (CreateOrderBean) data;
        // A null bean or null data ends the call with a warning, so no payment request is built or
        // sent.
        if (createOrderBean == null || createOrderBean.data == null) {
            Logger.warn("#vip-page#", "requestCreateOrder, result is null");
            return;
        }
        WxApiHolder holder;
        // The lock on the class makes the null check and the assignment happen together, so
        // concurrent callers end up sharing one holder.
        synchronized (WxApiHolder.class) {
            if (WxApiHolder.instance == null) {
                WxApiHolder.instance = new WxApiHolder();
            }
            holder = WxApiHolder.instance;
        }
        if (createOrderBean.data == null) {
            Logger.warn("WeChatService", "gotoPay orderBean is null");
        }
        Logger.info("WeChatService", "gotoPay orderBean:" + createOrderBean.data.toString());
        CreateOrderBean.CreateOrderData orderData = createOrderBean.data;
        PayReq request = new PayReq();
        // The app id is kept in a local because it is used both in the request and, on first use,
        // to create and register the API.
        String appId = orderData.app_id;
        request.appId = appId;
        request.partnerId = orderData.partner_id;
        request.prepayId = orderData.prepay_id;
        request.packageValue = orderData.package_value;
        request.nonceStr = orderData.nonce_str;
        request.timeStamp = orderData.time_stamp;
        request.sign = orderData.sign;

        // Create and register the WeChat API on first use
        if (holder.api == null) {
            // Only the app id of the first order is used here; later orders reuse the API already
            // stored in the holder.
            holder.api = WXAPIFactory.createWXAPI(BaseApplication.appContext, appId, false);
            holder.api.registerApp(appId);
        }
        holder.api.sendReq(request);
        Logger.info("WeChatService", request.toString());
        Logger.info("#vip-page#", "requestCreateOrder, onSuccess");
    }

    @Override
    public void onFailure(String errMsg, boolean isNetError) {
        Logger.error("#vip-page#","requestCreateOrder errMsg: " + errMsg + ", isNetError: " + isNetError);
    }
}
