/*
 * Application entry point that publishes itself as the global context and sets up shared process
 * state. It registers one DiskCache per cache directory and process. It also keeps
 * ActivityStack.activities in step with activities being created and destroyed, through lifecycle
 * callbacks registered at the end of onCreate.
 */
package com.dorneto.ai.common.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import util.CommonUtils;

import core.AppContextHolder;

import lifecycle.ActivityStack;

import cache.DiskCache;

import java.io.File;
import java.util.Stack;

public class BaseApplication extends Application {

    public static Context appContext;
    public CommonUtils commonUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // context and application are the one App object
        AppContextHolder.application = this;
        AppContextHolder.context = this;
        File file = new File(getCacheDir(), "ACache");
        // one disk cache per directory and process
        String key = String.valueOf(file.getAbsoluteFile()) + "_" + android.os.Process.myPid();
        if (DiskCache.instances.get(key) == null) {
            DiskCache diskCache = new DiskCache(file, 50000000L, Integer.MAX_VALUE);
            DiskCache.instances.put(file.getAbsolutePath() + "_" + android.os.Process.myPid(), diskCache);
        }
        commonUtils = CommonUtils.instance;
        // Registered after the cache and context are set, so the first activity's onCreate already
        // sees them.
        registerActivityLifecycleCallbacks(activityCallbacks);
    }
    public ActivityLifecycleCallbacks activityCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ActivityStack.getInstance();
            // The stack is created lazily on the first activity creation. Every created activity
            // is pushed in creation order.
            if (ActivityStack.activities == null) {
                ActivityStack.activities = new Stack<>();
            }
            ActivityStack.activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ActivityStack.getInstance();
            // The destroyed activity is removed from the stack; a null activity is ignored.
            if (activity != null) {
                activity.finish();
                ActivityStack.activities.remove(activity);
            }
        }
    };
}
