/*
 * Keeps the signed-in user's state in one lazily created shared instance: login exchanges an id
 * token for credentials, fetchUserInfo pulls the profile, and both write what they receive into
 * preferences. An in-memory UserInfoBean mirrors the "user" preference; getCachedUserInfo fills it
 * on first read, each successful fetch replaces it, and isVip and getUserId answer from it.
 * Network calls run on the io scheduler and deliver their results on the main thread. Each change
 * of credentials or profile clears ApiFactory.service so the next request builds a new service.
 */
package app.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorneto.ai.artist.data.bean.user.UserInfoBean;
import com.dorneto.ai.artist.data.bean.user.UserLoginBean;
import com.dorneto.ai.artist.home.HomeActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import core.AppContextHolder;

import prefs.PreferenceManager;
import callback.ApiCallback;
import app.network.ApiFactory;
import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadSchedulers;
import auth.AuthCache;
import util.JsonUtil;
import log.Logger;

public class UserHelper {
    public static UserHelper instance;
    public UserInfoBean userInfo;

    /**
     * Created on the first call; every caller then shares the one cached userInfo.
     */
    public static UserHelper getInstance() {
        if (instance == null) {
            instance = new UserHelper();
        }
        return instance;
    }

    /**
     * Prefers the id from the stored profile, falls back to the id saved at login, and returns an
     * empty string when neither exists.
     */
    public String getUserId() {
        UserInfoBean bean = getCachedUserInfo();
        if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.user_id)) {
            return bean.data.user_id;
        }
        PreferenceManager prefs = PreferenceManager.getInstance();
        return prefs.preferences.getString("user_id", "");
    }

    public void fetchUserInfo() {
        // Without the stored login flag no request is sent, so nothing below is updated until
        // login sets login_status.
        if (!PreferenceManager.getInstance().preferences.getBoolean("login_status", false)) {
            Logger.warn("UserHelper", "getUserInfo, !isLogin");
            return;
        }
        ApiFactory.getService().getUserInfo().subscribeOn(Schedulers.io()).observeOn(MainThreadSchedulers.getMainThread()).subscribe(new ApiCallback() {
            @Override
            public void onFailure(String errMsg, boolean isNetError) {
                Logger.info("UserHelper", "getUserInfo, onFailure, errMsg:" + errMsg);
            }

            @Override
            public void onSuccess(Object result) {
                UserInfoBean bean = (UserInfoBean) result;
                if (bean == null || bean.data == null) {
                    Logger.warn("UserHelper", "getUserInfo, user is null");
                    return;
                }
                Logger.info("UserHelper",
                        androidx.appcompat.app.ViewAndTextHelper.builderOf("getUserInfo, onSuccess,user:").append(bean.data.toString())
                        .toString());
                PreferenceManager preferenceManager = PreferenceManager.getInstance();
                // The whole bean is saved as JSON under "user", the same key getCachedUserInfo
                // parses on a cold start.
                preferenceManager.edit().putString("user", JsonUtil.gson.toJson(bean)).commit();
                // Server values only overwrite avatar and nickname the user has not changed locally.
                if (!preferenceManager.preferences.getBoolean("change_avatar_url", false)) {
                    preferenceManager.edit().putString("user_avatar_url", bean.data.headimgurl).commit();
                }
                if (!preferenceManager.preferences.getBoolean("change_nickname", false)) {
                    preferenceManager.edit().putString("user_nickname", bean.data.nickname).commit();
                }
                preferenceManager.edit().putString("expire_time", bean.data.expire_time).commit();
                preferenceManager.edit().putInt("points", bean.data.points).commit();
                // Replaces the in-memory copy so isVip and getUserId see the new data without
                // parsing again; the service is built anew so requests carry the new level and VIP
                // status.
                UserHelper.instance.userInfo = bean;
                ApiFactory.service = null;
            }
        });
    }

    /**
     * Start-up refresh of the user state: the stored user first, then the server's (which does
     * nothing while logged out).
     */
    public void init() {
        getCachedUserInfo();
        fetchUserInfo();
    }

    /**
     * Parses the stored JSON only while userInfo is null, so a null result is retried on every
     * call and a loaded one is reused until fetchUserInfo replaces it.
     */
    public UserInfoBean getCachedUserInfo() {
        if (userInfo == null) {
            userInfo = JsonUtil.gson.fromJson(PreferenceManager.getInstance().preferences.getString("user", ""), UserInfoBean.class);
        }
        return userInfo;
    }

    public boolean isVip() {
        UserInfoBean bean = getCachedUserInfo();
        // Only a vip_status of exactly 1 counts as VIP; a missing profile counts as not VIP.
        return bean != null && bean.data != null && bean.data.vip_status == 1;
    }

    public void login(String idToken) {
        MediaType type = MediaType.parse("application/json");
        JSONObject json = new JSONObject();
        // The body sent is a JSON object with the single field id_token.
        try {
            json.put("id_token", idToken);
        } catch (JSONException e) {
            // The checked exception is rethrown unchecked so login's signature stays free of it.
            throw new RuntimeException(e);
        }

        RequestBody body = RequestBody.create(type, json.toString());
        ApiFactory.getService().login(body).subscribeOn(Schedulers.io()).observeOn(MainThreadSchedulers.getMainThread()).subscribe(new ApiCallback() {
            @Override
            public void onFailure(String errMsg, boolean isNetError) {
                // A failure only shows the message; no state is stored.
                AppContextHolder.showToast(errMsg);
            }

            @Override
            public void onSuccess(Object result) {
                UserLoginBean bean = (UserLoginBean) result;
                // A response without data is treated as a rejected login, and its msg is shown
                // instead.
                if (bean.data != null) {
                    PreferenceManager preferenceManager = PreferenceManager.getInstance();
                    // fetchUserInfo checks login_status, so it must be set before the call at the
                    // end of this block.
                    preferenceManager.edit().putBoolean("login_status", true).commit();
                    preferenceManager.edit().putString("token", bean.data.token).commit();
                    preferenceManager.edit().putString("user_id", bean.data.user_id).commit();
                    preferenceManager.edit().putString("sign_secret", bean.data.sign_secret).commit();
                    preferenceManager.edit().putString("refresh_token", bean.data.refresh_token).commit();
                    // Drop cached service and auth state so the new credentials are used.
                    ApiFactory.service = null;
                    AuthCache.token = null;
                    AuthCache.signSecret = null;
                    Context context = AppContextHolder.context;
                    // The application context has no task of its own to start an activity in.
                    context.startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    // Loads the profile for the new account; its success path also refreshes the
                    // cached userInfo.
                    fetchUserInfo();
                } else {
                    AppContextHolder.showToast(bean.msg);
                }
            }
        });
    }
}
