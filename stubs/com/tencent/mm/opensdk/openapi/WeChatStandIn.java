package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

/**
 * Stand-in for the WeChat app behind the OpenSDK's IWXAPI. sendReq answers as WeChat would: it
 * starts the calling app's {@code <package>.wxapi.WXEntryActivity} with the answer in the intent
 * extras, and handleIntent (called there) parses them back into a response for the handler.
 * Sign-in answers with a new auth code, a share succeeds, a payment answers unpaid (user cancelled)
 * unless {@link #payErrCode} is set to {@code BaseResp.ErrCode.ERR_OK}.
 */
public final class WeChatStandIn implements IWXAPI {
    /** The answer to a pay request; a test sets ERR_OK to have it paid. */
    public static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    /** The last request handed to WeChat, as a test reads it. */
    public static BaseReq lastReq;

    static final String EXTRA_TYPE = "wechat_standin_type";
    static final String EXTRA_ERR_CODE = "wechat_standin_err_code";
    static final String EXTRA_TRANSACTION = "wechat_standin_transaction";
    static final String EXTRA_CODE = "wechat_standin_code";
    static final String EXTRA_STATE = "wechat_standin_state";
    static final String EXTRA_PREPAY_ID = "wechat_standin_prepay_id";

    private final Context context;

    WeChatStandIn(Context context) {
        this.context = context;
    }

    /**
     * Always true in this stub, with no WeChat app involved; the OpenSDK registers the app id with
     * WeChat and can return false.
     */
    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    /**
     * Always returns true and never checks the request's fields, unlike the OpenSDK, which returns
     * false for a request it cannot send.
     */
    @Override
    public boolean sendReq(BaseReq req) {
        lastReq = req;
        Bundle answer = new Bundle();
        answer.putInt(EXTRA_TYPE, req.getType());
        answer.putString(EXTRA_TRANSACTION, req.transaction);
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                answer.putInt(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                answer.putString(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
                answer.putString(EXTRA_STATE, ((SendAuth.Req) req).state);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                answer.putInt(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                answer.putInt(EXTRA_ERR_CODE, payErrCode);
                answer.putString(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
                break;
            default:
                answer.putInt(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_UNSUPPORT);
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkg, pkg + ".wxapi.WXEntryActivity");
        intent.putExtras(answer);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
            return false;
        }
        BaseResp resp;
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                auth.state = intent.getStringExtra(EXTRA_STATE);
                resp = auth;
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                resp = new SendMessageToWX.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                PayResp pay = new PayResp();
                pay.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
                resp = pay;
                break;
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
