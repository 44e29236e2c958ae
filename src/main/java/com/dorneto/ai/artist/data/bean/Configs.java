/*
 * Remote configuration payload under data: ad settings, an art flag and CDN upload settings. Ad
 * types share BaseAD's fields, and instance initializer blocks give each new object default
 * values.
 */
package com.dorneto.ai.artist.data.bean;

import java.io.Serializable;

public class Configs extends BaseBean {

    public Data data;

    public static class Data implements Serializable {

        public AD ad_config;        //看广告相关
        public boolean art;
        public CdnConfig cdn_config;    //cdn配置
    }

    public static class CdnConfig implements Serializable {
        public String cdn_prefix;       //cdn资源上传地址
        public String up_token;
        public long expire_at;          //上传过期时间，时间戳
    }

    public static class AD {
        public int cp;
        public boolean enable;      //是否开启广告
        public int interval_time;
        public InterstitialAD interstitial_ad;  //插屏广告配置
        public RewardVodAD reward_vod_ad;   //激励视频广告配置
        public SplashAD splash_ad;  //开屏广告配置

        {
            cp = 0;
            interval_time = 3;
        }
    }

    public static class SplashAD extends BaseAD {
        public boolean back_home;
        public boolean full;
        public int skip_time;
        public int timeout;

        {
            timeout = 1200;
            skip_time = 5;
        }
    }

    /**
     * Adds nothing, so it carries only BaseAD's fields and the interval_time default of 3.
     */
    public static class InterstitialAD extends BaseAD {

    }

    public static class RewardVodAD extends BaseAD {
        public int max;

        {
            max = 100;
        }
    }

    public static class BaseAD {
        public String desc;
        public boolean enable;
        public int interval_time;
        public String poster;
        public String title;
        public String url;

        {
            interval_time = 3;
        }
    }
}
