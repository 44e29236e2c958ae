/*
 * Launch screen that animates the app name and then moves on once privacy consent exists. onCreate
 * records the start time in AppContextHolder, and the first window focus during a cold start logs
 * the startup time. Without consent, initListener shows the privacy statement. With consent, it
 * schedules navigateNext after 500 ms. navigateNext either loads the cached user and opens
 * HomeActivity or starts a login, and it finishes the splash in both cases.
 */
package com.dorneto.ai.artist.splash;

import android.os.Bundle;
import android.os.Handler;

import app.user.UserHelper;

import anim.AnimationListener;

import com.hanks.htextview.base.HTextView;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.home.HomeActivity;
import com.dorneto.ai.common.base.BaseActivity;

import core.AppContextHolder;

import prefs.PreferenceManager;

import log.Logger;

import statement.PrivacyStatement;

@SuppressWarnings("deprecation")
public class SplashActivity extends BaseActivity {

    public HTextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.tv_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContextHolder.startTime = System.currentTimeMillis();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // coldStart is cleared after the first log, so later focus changes do not log again.
        if (hasFocus && AppContextHolder.coldStart) {
            Logger.logTime("#init app_start_cold", 0L);
            AppContextHolder.coldStart = false;
        }
    }

    @Override
    public void initListener() {
        titleText.setAnimationListener(new AnimationListener(this));
        // Without consent nothing starts: the statement dialog asks first, and its agree button
        // continues through onStatementAgreed.
        if (!PreferenceManager.getInstance().isPrivacyAgreed()) {
            new PrivacyStatement().init(this).show();
            return;
        }
        // new Handler() binds to the calling thread's looper, here the main thread, so
        // navigateNext runs on the UI thread after 500 ms.
        new Handler().postDelayed(() -> {
            navigateNext();
        }, 500);
    }

    @Override
    public void initData() {
        titleText.animateText(getString(R.string.app_name));
    }

    /**
     * Called by the statement dialog's agree button, after the services have started.
     */
    public void onStatementAgreed() {
        navigateNext();
    }

    public final void navigateNext() {
        // A missing "login_status" reads as false and leads to the login branch.
        if (PreferenceManager.getInstance().preferences.getBoolean(
                "login_status", false)) {
            UserHelper.getInstance().getCachedUserInfo();
            navigateTo(HomeActivity.class);
        } else {
            UserHelper.getInstance().login("YOUR_DEV_TOKEN");
        }
        // Finishing in both branches takes the splash off the back stack.
        finish();
    }
}
