/*
 * Holds the login response: the user id, the access and refresh tokens with their expiry strings,
 * and a signing secret. refreshToken later overwrites the token fields from a TokenBean.
 */
package com.dorneto.ai.artist.data.bean.user;

import com.dorneto.ai.artist.data.bean.BaseBean;

/**
 * 登录接口返回数据
 */

public class UserLoginBean extends BaseBean{

    public Data data;

    public static class Data {
        public String user_id;
        public String token;
        public String token_expire;
        public String refresh_token;
        public String refresh_token_expire;
        public String sign_secret;

        /**
         * Copies all four token fields from a refresh response. A null bean or null data leaves
         * the old values in place, and user_id and sign_secret are never changed.
         */
        public void refreshToken(TokenBean tb) {
            if (tb != null && tb.data != null) {
                token = tb.data.token;
                token_expire = tb.data.token_expire;
                refresh_token = tb.data.refresh_token;
                refresh_token_expire = tb.data.refresh_token_expire;
            }
        }
    }
}
