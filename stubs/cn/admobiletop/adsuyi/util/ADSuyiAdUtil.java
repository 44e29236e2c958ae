/*
 * Stand-in for the ADSuyi ad SDK's helper (cn.admobiletop.adsuyi.util.ADSuyiAdUtil): shows a loaded
 * interstitial on a live activity, which reports expose and close to the ad's listener.
 */
package cn.admobiletop.adsuyi.util;

import android.app.Activity;

import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;

public class ADSuyiAdUtil {

    public static void showInterstitialAdConvenient(Activity activity, ADSuyiInterstitialAdInfo adInfo) {
        if (activity == null || activity.isFinishing() || adInfo == null) {
            return;
        }
        adInfo.show();
    }
}
