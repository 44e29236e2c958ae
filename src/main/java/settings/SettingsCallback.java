/*
 * Accepts a reply only when status is 0 and data is present; otherwise, and on failure, it logs a
 * warning and changes nothing.
 */
package settings;

import com.dorneto.ai.artist.data.bean.AppSettingsBean;

import callback.ApiCallback;
import log.Logger;
import prefs.PreferenceManager;

/**
 * Receives GET /getsettings at start-up: keeps the settings in AppSettings and saves the keys the
 * ad manager (native_ad_count, native_ad_start, native_ad_interval) and the home screen
 * (close_vip) read.
 */
public class SettingsCallback extends ApiCallback<AppSettingsBean> {
    public final AppSettings appSettings;

    public SettingsCallback(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public void onSuccess(AppSettingsBean bean) {
        if (bean == null || bean.status != 0 || bean.data == null) {
            Logger.warn("AppSettings", "getSettings, no settings");
            return;
        }
        // The in-memory copy is replaced before the preferences are written.
        appSettings.settings = bean.data;
        // apply writes asynchronously, unlike the commit in PreferenceManager.saveConfigs; the
        // four values are stored exactly as received.
        PreferenceManager.getInstance().edit()
                .putBoolean("close_vip", bean.data.close_vip)
                .putInt("native_ad_count", bean.data.native_ad_count)
                .putInt("native_ad_start", bean.data.native_ad_start)
                .putInt("native_ad_interval", bean.data.native_ad_interval)
                .apply();
    }

    @Override
    public void onFailure(String msg, boolean isNetworkFail) {
        // isNetworkFail is only logged; the outcome is the same either way.
        Logger.warn("AppSettings", "getSettings, onFailure:" + msg + ", isNetworkFail: " + isNetworkFail);
    }
}
