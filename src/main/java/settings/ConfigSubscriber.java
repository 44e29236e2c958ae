/*
 * Only status 0 with data counts as a usable reply. Anything else, like a failure, is just logged,
 * and the earlier stored configs stay.
 */
package settings;

import com.dorneto.ai.artist.data.bean.Configs;

import callback.ApiCallback;
import log.Logger;
import prefs.PreferenceManager;

/**
 * Receives GET /getconfig at start-up: a good reply is kept in AppSettings and its configs (art,
 * interstitial ad, CDN prefix, upload token and its expiry) are saved to the preferences.
 */
public class ConfigSubscriber extends ApiCallback<Configs> {
    public final AppSettings appSettings;

    public ConfigSubscriber(AppSettings appSettings) {
        this.appSettings = appSettings;
    }

    @Override
    public void onSuccess(Configs configs) {
        // A non-zero status counts as no configs even when data is present.
        if (configs == null || configs.status != 0 || configs.data == null) {
            Logger.warn("AppSettings", "getConfig, no configs");
            return;
        }
        // Kept in memory first, then written through PreferenceManager, which commits
        // synchronously on this thread.
        appSettings.configs = configs;
        PreferenceManager.getInstance().saveConfigs(configs);
    }

    @Override
    public void onFailure(String msg, boolean isNetworkFail) {
        Logger.warn("AppSettings", "getConfig, onFailure:" + msg + ", isNetworkFail: " + isNetworkFail);
    }
}
