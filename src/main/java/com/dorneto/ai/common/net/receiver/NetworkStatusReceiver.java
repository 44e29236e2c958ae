/*
 * Broadcast receiver that classifies the active network on each connectivity-change broadcast and
 * stores the result in the static networkType, then logs it. Connected Wi-Fi gives 3 and connected
 * mobile data gives 2. Anything else, including no active network, gives 1, which is also the
 * value before any broadcast arrives. Other code reads the field directly, so it holds the last
 * classified state.
 */
package com.dorneto.ai.common.net.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.appcompat.graphics.drawable.NumberHelper;

import logging.LoggerHolder;

/**
 * 监听 网络的改变的  网络广播
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
    /**网络状态*/
    public static int networkType = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action leave networkType unchanged.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            //如果相等的话就说明网络状态发生了变化
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

            if ((activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI
                    && activeInfo.isConnected())) {
                //当前使用WiFi
                networkType = 3;
            } else {
                // The active network is looked up a second time. For example, a connected Ethernet
                // network or a mobile network that is still connecting ends at 1.
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if ((networkInfo != null
                        && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                        && networkInfo.isConnected())) {
                    //当前使用GPRS
                    networkType = 2;
                } else {
                    //当前没有网络连接
                    networkType = 1;
                }
            }
            // Logged at error level with the code rendered as text by NumberHelper.
            LoggerHolder.defaultLogger.log(Log.ERROR, null, "The network has changed, code = " + NumberHelper.toText(networkType), new Object[0]);

        }
    }
}
