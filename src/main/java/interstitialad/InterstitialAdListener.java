/*
 * Handles interstitial ad callbacks from the ADSuyi SDK, logging each event and reporting most of
 * them to analytics. A ready ad is shown at once on the stored activity. An exposure reads the
 * interstitial config JSON from preferences and stores a next-time timestamp computed from its
 * interval.
 */
package interstitialad;

import android.app.Activity;
import android.text.TextUtils;

import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;

import com.dorneto.ai.artist.data.bean.Configs;

import util.JsonUtil;

import log.Logger;

import analytics.Analytics;

import prefs.PreferenceManager;

public class InterstitialAdListener implements ADSuyiInterstitialAdListener {

    /**
     * The activity the ready ad is shown on.
     */
    public final Activity activity;

    public InterstitialAdListener(InterstitialAdManager adManager, Activity activity) {
        this.activity = activity;
    }

    /**
     * 广告点击时回调
     * @param adInfo 广告信息类
     */
    @Override
    public void onAdClick(ADSuyiInterstitialAdInfo adInfo) {
        Logger.debug("#interstitialAd", "onAdClick...");
        Analytics.getInstance().onEvent("interstitial_ad", "click");
    }
    
    /**
     * 广告关闭时回调
     * @param adInfo adInfo 广告信息类
     */
    @Override
    public void onAdClose(ADSuyiInterstitialAdInfo adInfo) {
        Logger.debug("#interstitialAd", "onAdClose...");
        Analytics.getInstance().onEvent("interstitial_ad", "close");
    }
    
    /**
     * 广告曝光回调
     * @param adInfo adInfo 广告信息类
     */
    @Override
    public void onAdExpose(ADSuyiInterstitialAdInfo adInfo) {
        Logger.debug("#interstitialAd", "onAdExpose...");
        PreferenceManager preferences = PreferenceManager.getInstance();
        String data = preferences.preferences.getString("interstitial_ad", "");
        Configs.InterstitialAD interstitialAD = null;
        // An empty or missing config string skips parsing, leaving interstitialAD null.
        if (!TextUtils.isEmpty(data)){
            try {
                interstitialAD = JsonUtil.gson.fromJson(data, Configs.InterstitialAD.class);
            } catch (Exception e) {
                // Bad JSON is only printed; interstitialAD stays null and no next time is written.
                e.printStackTrace();
            }
        }
        if (interstitialAD != null) {
            long now = System.currentTimeMillis();
            // interval_time counts minutes: with 5, the stored value is now plus 300000 ms; commit
            // writes synchronously.
            PreferenceManager.getInstance().edit().putLong("interstitial_ad_next_time",
                    now + interstitialAD.interval_time * 60000L).commit();
        }
        Analytics.getInstance().onEvent("interstitial_ad", "expose");
    }
    
    /**
     * 广告请求失败时回调
     * @param adError 广告错误信息类
     */
    @Override
    public void onAdFailed(ADSuyiError adError) {
        // A null error produces neither a log line nor an analytics event.
        if (adError != null) {
            Logger.error("#interstitialAd", "onAdFailed..." + adError.toString());
            // The event name carries the SDK error code, so each code is counted separately.
            Analytics.getInstance().onEvent("interstitial_ad", "error-" + adError.getCode());
        }
    }
    
    /**
     * 广告加载完毕时回调
     * @param adInfo adInfo 广告信息类
     */
    @Override
    public void onAdReady(ADSuyiInterstitialAdInfo adInfo) {
        Logger.debug("#interstitialAd", "onAdReady...");
        // Shown as soon as loading finishes, with no check of the stored next-time value.
        ADSuyiAdUtil.showInterstitialAdConvenient(activity, adInfo);
    }
    
    /**
     * 广告接收时回调
     * @param adInfo adInfo 广告信息类
     */
    @Override
    public void onAdReceive(ADSuyiInterstitialAdInfo adInfo) {
        Logger.debug("#interstitialAd", "onAdReceive...");
    }
}
