/*
 * Holds a process-wide InterstitialAdManager created once, when Holder is first loaded; its
 * constructor reads three native-ad settings from preferences, with defaults 10, 6 and 12, without
 * keeping the values.
 */
package interstitialad;

import cn.admobiletop.adsuyi.ad.ADSuyiInterstitialAd;

import prefs.PreferenceManager;

public class InterstitialAdManager {

    public static class Holder {
        public static final InterstitialAdManager INSTANCE = new InterstitialAdManager(null);
    }

    public ADSuyiInterstitialAd interstitialAd;

    public InterstitialAdManager(InterstitialAdListener adListener) {
        // 接受数据
        PreferenceManager.getInstance().preferences.getInt("native_ad_count", 10);
        PreferenceManager.getInstance().preferences.getInt("native_ad_start", 6);
        PreferenceManager.getInstance().preferences.getInt("native_ad_interval", 12);
    }
}
