/*
 * Stand-in for the ADSuyi ad SDK's interstitial listener
 * (cn.admobiletop.adsuyi.ad.listener.ADSuyiInterstitialAdListener): the callbacks the app implements.
 */
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiInterstitialAdListener {
    void onAdClick(ADSuyiInterstitialAdInfo adInfo);

    void onAdClose(ADSuyiInterstitialAdInfo adInfo);

    void onAdExpose(ADSuyiInterstitialAdInfo adInfo);

    void onAdFailed(ADSuyiError adError);

    void onAdReady(ADSuyiInterstitialAdInfo adInfo);

    void onAdReceive(ADSuyiInterstitialAdInfo adInfo);
}
