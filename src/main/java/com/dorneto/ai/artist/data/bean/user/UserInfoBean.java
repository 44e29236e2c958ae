/*
 * Carries the user profile response under data: avatar url, nickname, sex as an int, expiry time
 * string, point balance, user id, vip status and level.
 */
package com.dorneto.ai.artist.data.bean.user;

import androidx.annotation.NonNull;

import com.dorneto.ai.artist.data.bean.BaseBean;

public class UserInfoBean extends BaseBean{
    /**
     * A fixed serial version id keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4471841941435366328L;

    public Data data;

    public static class Data {

        public String headimgurl;

        public String nickname;

        public int sex;

        public String expire_time;

        public int points;

        public String user_id;

        public int vip_status;

        public int level;

        @NonNull
        @Override
        public String toString() {
            // Builds a readable dump of the profile for logging; it lists every field except
            // vip_status.
            return "Data{" +
                    "headimgurl='" + headimgurl + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", sex=" + sex +
                    ", expire_time='" + expire_time + '\'' +
                    ", points=" + points +
                    ", user_id='" + user_id + '\'' +
                    ", level='" + level + '\'' +
                    '}';
        }
    }
}
