/*
 * Stand-in for the ADSuyi ad SDK's loaded interstitial (cn.admobiletop.adsuyi.ad.data.ADSuyiInterstitialAdInfo):
 * one delivered ad, remembering its position id and the listener that its show reports to.
 */
package cn.admobiletop.adsuyi.ad.data;

import cn.admobiletop.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

public class ADSuyiInterstitialAdInfo {

    final String posId;
    final ADSuyiInterstitialAdListener listener;
    boolean shown;

    public ADSuyiInterstitialAdInfo(String posId, ADSuyiInterstitialAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /** Shows the ad once: reports the exposure now and the close right after. */
    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        // The close comes at once, with no user action, and onAdClick is never reported here.
        listener.onAdExpose(this);
        listener.onAdClose(this);
    }

    @Override
    public String toString() {
        return "ADSuyiInterstitialAdInfo{posId=" + posId + ", shown=" + shown + "}";
    }
}
