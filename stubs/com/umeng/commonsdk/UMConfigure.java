package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for UMeng's common SDK set-up: records init and the log switch. */
public final class UMConfigure {
    public static Context context;
    public static boolean logEnabled;

    private UMConfigure() {
    }

    /**
     * pushSecret is ignored and nothing is started, unlike UMeng's init.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        UMConfigure.context = context;
        if (logEnabled) Log.i("UMConfigure", "init deviceType=" + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
