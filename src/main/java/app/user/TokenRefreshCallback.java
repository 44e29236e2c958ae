/*
 * Receives the result of a token refresh request. On success it stores the new access and refresh
 * tokens in preferences and drops the shared API service so it is rebuilt. On failure, or when the
 * body is empty, it only logs.
 */
package app.user;

import com.dorneto.ai.artist.data.bean.user.TokenBean;

import app.network.ApiFactory;
import callback.ApiCallback;
import prefs.PreferenceManager;
import log.Logger;

public class TokenRefreshCallback extends ApiCallback {
    public TokenRefreshCallback(UserHelper helper) {
    }

    @Override
    public void onFailure(String errMsg, boolean isNetError) {
        Logger.warn("UserHelper", androidx.activity.result.StringJoins.concat("refreshToken, onFailure:", errMsg));
    }

    @Override
    public void onSuccess(Object result) {
        TokenBean bean = (TokenBean) result;
        // A null bean or missing data leaves the stored tokens untouched.
        if (bean != null && bean.data != null) {
            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            preferenceManager.edit().putString("token", bean.data.token).commit();
            preferenceManager.edit().putString("refresh_token", bean.data.refresh_token).commit();
            // Rebuilds the client so the next requests carry the new token.
            ApiFactory.service = null;
            Logger.info("UserHelper", "refreshToken, onSuccess");
        } else {
            Logger.warn("UserHelper", "refreshToken, onSuccess, result is null");
        }
    }
}
