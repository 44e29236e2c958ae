package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Bugly crash-report SDK's entry point: init records and logs its arguments. */
public final class Bugly {
    public static String appId;
    public static boolean debug;

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug) {
        // The real Bugly.init also starts crash reporting, which this stub does not do.
        Bugly.appId = appId;
        Bugly.debug = isDebug;
        Log.i("Bugly", "init appId=" + appId + " debug=" + isDebug + " package=" + context.getPackageName());
    }
}
