/*
 * Stand-in for the ADSuyi ad SDK's interstitial ad (cn.admobiletop.adsuyi.ad.ADSuyiInterstitialAd),
 * which can't be had here. Plain: loading delivers one ad for the position id to the listener on
 * the main thread (received, then ready); no network, no real ad.
 */
package cn.admobiletop.adsuyi.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

public class ADSuyiInterstitialAd {

    private final Activity activity;
    private ADSuyiInterstitialAdListener listener;

    public ADSuyiInterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ADSuyiInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String posId) {
        // This stub never calls onAdFailed, while the real SDK reports failed loads through it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null || activity.isFinishing()) {
                return;
            }
            ADSuyiInterstitialAdInfo info = new ADSuyiInterstitialAdInfo(posId, listener);
            listener.onAdReceive(info);
            listener.onAdReady(info);
        });
    }
}
