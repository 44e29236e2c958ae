package com.tencent.bugly.beta;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

import java.io.File;

/** Stand-in for Bugly's upgrade module: the settings the app gives it before Bugly.init. */
public final class Beta {
    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static boolean showInterruptedStrategy;
    public static int largeIconId;
    public static int smallIconId;
    public static int defaultBannerId;
    public static File storageDir;
    public static DownloadListener downloadListener;
    public static UpgradeStateListener upgradeStateListener;

    private Beta() {
    }
}
