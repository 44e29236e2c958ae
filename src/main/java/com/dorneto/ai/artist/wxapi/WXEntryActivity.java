/*
 * Receives responses from the WeChat Open SDK, turns each into a toast and an app action, then
 * closes itself. On create or on a new intent it passes the current intent to the shared IWXAPI,
 * which calls back onResp. onResp picks a message from the response type and error code. It starts
 * a login with a fresh auth code, or refreshes user info after a successful payment, and then
 * always finishes. If WXApiManager.instance is still null, this activity creates it.
 */
package com.dorneto.ai.artist.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.user.UserHelper;

import com.dorneto.ai.artist.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import log.Logger;

import core.AppContextHolder;

import wechat.WXApiManager;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Last auth code seen by this instance. A response redelivered with the same code does not log
     * in twice. A new activity instance starts with null, so it will accept any non-empty code.
     */
    public String lastAuthCode;
    public IWXAPI wxApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the shared manager on first need, so the activity has an api even when it is the
        // first user of WXApiManager.
        if (WXApiManager.instance == null) {
            WXApiManager.instance = new WXApiManager(this);
        }
        wxApi = WXApiManager.instance.api;
        // One call: each call hands the response to onResp again.
        Logger.log(" handleIntent: " + wxApi.handleIntent(getIntent(), this));
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; without it the next line would hand the
        // old intent to the SDK again.
        setIntent(intent);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 0 means no toast, for example a payment result whose code is neither ERR_OK nor
        // ERR_COMM, or an unrecognised response type.
        int toastRes = 0;
        switch (baseResp.getType()) {
            case  ConstantsAPI.COMMAND_SENDAUTH://定义了登录后要做的事情
                switch (baseResp.errCode){
                    case BaseResp.ErrCode.ERR_OK:
                        toastRes = R.string.login_success;
                        // The success toast is set even if the response is not a SendAuth.Resp;
                        // only the login step depends on the cast.
                        if (baseResp instanceof SendAuth.Resp) {
                            SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
                            String code = sendAuthResp.code;
                            // Login runs only for a non-empty code that differs from the previous
                            // one; a second delivery of the same code is skipped.
                            if (!TextUtils.isEmpty(code) && !code.equals(lastAuthCode)) {
                                UserHelper.getInstance().login(code);
                                Logger.debug("WXEntry", "onResp login");
                            }
                            // Updated even when the code is empty, so an empty code also becomes
                            // the value the next code is compared against.
                            lastAuthCode = code;
                            Logger.debug("WXEntry", "onResp code empty = " + TextUtils.isEmpty(code));
                        }
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        toastRes = R.string.login_deny;
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        toastRes = R.string.login_cancel;
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        toastRes = R.string.login_err_unsupported;
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                    case BaseResp.ErrCode.ERR_BAN:
                    // Any unlisted login error falls through to the generic message, together with
                    // the three named ones.
                    default:
                        toastRes = R.string.login_err_unknown;
                        break;
                }
                break;
            case  ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://定义了分享后要做的事情
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        toastRes = R.string.share_success;
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        toastRes = R.string.share_cancel;
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        toastRes = R.string.share_deny;
                        break;
                    case BaseResp.ErrCode.ERR_UNSUPPORT:
                        toastRes = R.string.share_err_unsupported;
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                    case BaseResp.ErrCode.ERR_BAN:
                    default:
                        toastRes = R.string.share_err_unknown;
                        break;
                }
                break;
            case  ConstantsAPI.COMMAND_PAY_BY_WX://定义了支付后要做的事情
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        toastRes = R.string.wx_pay_success;
                        // A successful payment reloads the user's info, so that balances or
                        // membership shown elsewhere reflect it.
                        UserHelper.getInstance().fetchUserInfo();
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        toastRes = R.string.wx_pay_err_unknown;
                        break;
                    default:
                        break;
                }
                break;
        }
        // Resource ids are positive, so the 0 default skips the toast.
        if (toastRes > 0) {
            AppContextHolder.showToast(getString(toastRes));
        }
        // Reached for every response type, so the activity never stays on screen after handling a
        // callback.
        finish();
    }
}
