/*
 * Holds a token-refresh response: a new access token and refresh token, each with its expiry
 * string, nested under data on top of the BaseBean fields.
 */
package com.dorneto.ai.artist.data.bean.user;

import com.dorneto.ai.artist.data.bean.BaseBean;

/**
 * 刷新token
 */

public class TokenBean extends BaseBean{
    public Data data;

    public static class Data{
        public String token;
        public String token_expire;
        public String refresh_token;
        public String refresh_token_expire;

    }
}
