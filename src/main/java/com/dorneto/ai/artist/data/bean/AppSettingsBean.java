/*
 * Response wrapper whose data field carries four settings values; Data is Serializable, so it can
 * be put into a Bundle or an Intent.
 */
package com.dorneto.ai.artist.data.bean;

import java.io.Serializable;

/**
 * The app settings from GET /getsettings: the values App stores for the ad manager and the home
 * screen (read there from the preferences).
 */
public class AppSettingsBean extends BaseBean {
    public Data data;

    public static class Data implements Serializable {
        public boolean close_vip;
        public int native_ad_count;
        public int native_ad_start;
        public int native_ad_interval;
    }
}
