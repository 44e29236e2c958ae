/*
 * Hosts the two-page home screen: a pager whose first page shows recommendations fetched from the
 * server, or a reload page when the fetch fails or returns a non-zero status, and whose second
 * page is the user's own page. initView must run before initData and initListener, since both use
 * the pager, tab bar and create button it looks up. initData may also load an interstitial ad and
 * checks notification permission, while initListener ties tab selection to icon state, analytics
 * and a nickname refresh on the mine page. Both pager paths share the fragments list and fragment
 * fields, reuse existing fragments, and end in setupTabViews.
 */
package com.dorneto.ai.artist.home;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.view.inputmethod.SharedListener;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import analytics.Analytics;
import callback.ApiCallback;
import core.AppContextHolder;
import helper.NotificationPermissionHelper;
import prefs.PreferenceManager;
import ui.home.MineFragment;
import ui.home.RecommendFragment;
import app.artist.ui.NavClickListener;
import app.home.MineAdapter;
import app.network.ApiFactory;
import io.reactivex.schedulers.Schedulers;
import app.scheduler.MainThreadSchedulers;
import app.ui.FragmentsPagerAdapter;
import app.ui.ReloadFragment;
import app.user.UserHelper;
import util.JsonUtil;
import log.Logger;

import cn.admobiletop.adsuyi.ad.ADSuyiInterstitialAd;

import com.google.android.material.tabs.TabLayout;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.Configs;
import com.dorneto.ai.artist.data.bean.home.RecommendBean;
import com.dorneto.ai.artist.data.bean.user.UserInfoBean;
import com.dorneto.ai.common.app.BaseApplication;
import com.dorneto.ai.common.base.BaseActivity;

import interstitialad.InterstitialAdListener;
import interstitialad.InterstitialAdManager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView createButton;

    public List<Fragment> fragments;
    /**
     * Indexed by tab position in setupTabViews, so its two entries match the two fragments that
     * each pager setup adds.
     */
    public static final int[] tabBackgrounds = {R.drawable.tab_home_bg, R.drawable.tab_mine_bg};
    public MineFragment mineFragment;
    public RecommendFragment recommendFragment;
    public ReloadFragment flowFragment;
    /**
     * Time of the last back press that showed the exit toast; it is zero until then, so the first
     * press never counts as a double press.
     */
    public long lastBackPressTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initData() {
        InterstitialAdManager adManager = InterstitialAdManager.Holder.INSTANCE;
        // The ad config is stored as JSON; a missing or empty value, or one that fails to parse,
        // leaves ad null, so no ad is loaded and the skip is logged.
        String adJson = PreferenceManager.getInstance().preferences.getString("interstitial_ad", "");
        Configs.BaseAD ad;
        if (!TextUtils.isEmpty(adJson)) {
            try {
                ad = JsonUtil.gson.fromJson(adJson, Configs.InterstitialAD.class);
            } catch (Exception e) {
                e.printStackTrace();
                ad = null;
            }
        } else {
            ad = null;
        }
        // Loading needs the ad enabled, the current time past the next show time, and a non-VIP
        // user; if only the time or VIP check fails, nothing is logged.
        if (ad != null && ad.enable) {
            long curTime = System.currentTimeMillis();
            // Without "close_vip" the ad waits for the stored next show time
            long nextShowTime = !PreferenceManager.getInstance().preferences.getBoolean("close_vip", false)
                    ? PreferenceManager.getInstance().preferences.getLong("interstitial_ad_next_time", 0L) : 0L;
            if (curTime > nextShowTime && !UserHelper.getInstance().isVip()) {
                // The listener is set before loadAd so load callbacks reach it, and the ad
                // instance is kept on the shared manager.
                adManager.interstitialAd = new ADSuyiInterstitialAd(HomeActivity.this);
                adManager.interstitialAd.setListener(new InterstitialAdListener(adManager, HomeActivity.this));
                ADSuyiInterstitialAd interstitialAd = adManager.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.loadAd("YOUR_INTERSTITIAL_POS_ID");
                }
            }
        } else {
            Logger.info("not loadInterstitialAd");
        }

        // Both request callbacks dismiss the loading indicator, so every outcome of the request
        // clears it.
        showLoading();

        // The request runs on an IO thread and delivers on the main thread, because both callbacks
        // build fragments and touch the pager.
        ApiFactory.getService().getHomeData()
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadSchedulers.getMainThread())
                .subscribe(new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        RecommendBean response = (RecommendBean) o;
                        dismissLoading();
                        if (response != null && response.status == 0) {
                            // The list is cleared rather than replaced when present, so a repeated
                            // call leaves exactly two pages; existing fragments are reused and the
                            // recommend page receives the new response.
                            if (fragments == null) {
                                fragments = new ArrayList<>();
                            } else {
                                fragments.clear();
                            }
                            if (recommendFragment == null) {
                                recommendFragment = new RecommendFragment();
                            }
                            recommendFragment.recommend = response;
                            if (mineFragment == null) {
                                mineFragment = new MineFragment();
                            }
                            fragments.add(recommendFragment);
                            fragments.add(mineFragment);

                            FragmentsPagerAdapter pagerAdapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments);
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setupWithViewPager(viewPager);

                            //setup tabLayout
                            setupTabViews(tabLayout.getTabCount());
                        } else {
                            // A response that is null or has a non-zero status falls back to the
                            // reload page, just as a failed request does.
                            setupPager(HomeActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, boolean isNetworkFail) {
                        dismissLoading();
                        setupPager(HomeActivity.this);
                    }
                });

        // On Android 13 and later, notifications need the runtime POST_NOTIFICATIONS permission,
        // requested here with request code 1; older versions only check the setting through the
        // helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean areNotificationsEnabled = BaseApplication.appContext.getSystemService(NotificationManager.class)
                    .areNotificationsEnabled();
            Logger.debug("NotifyManagerUtils", "checkAndShow, areNotificationsEnabled:" + areNotificationsEnabled);
            if (!areNotificationsEnabled) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                try {
                    // Post an empty notification on the app's own channel
                    NotificationChannel channel = new NotificationChannel("artist", "default", NotificationManager.IMPORTANCE_DEFAULT);
                    NotificationManager notificationManager = (NotificationManager) BaseApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(channel);
                    notificationManager.notify(1,
                            new Notification.Builder(BaseApplication.appContext).setSmallIcon(R.mipmap.ic_logo)
                                    .setContentTitle("").setContentText("").setAutoCancel(true).setChannelId(channel.getId())
                                    .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The explanation dialog appears only when the system reports that a rationale is
                // due; otherwise only the permission request itself is made.
                boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.POST_NOTIFICATIONS);
                if (shouldShow) {
                    NotificationPermissionHelper.showNotifyDialog(this);
                }
                Logger.debug("NotifyManagerUtils", "checkAndShow, shouldShow:" + shouldShow);
            }
        } else {
            boolean isNotifyEnabled = NotificationPermissionHelper.areNotificationsEnabled(this);
            Logger.debug("NotifyManagerUtils", "checkAndShow, isNotifyEnabled" + isNotifyEnabled);
            if (!isNotifyEnabled) {
                NotificationPermissionHelper.showNotifyDialog(this);
            }
        }

    }

    @Override
    public void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Custom tab views exist only after setupTabViews has run, so a selection before
                // that skips the icon update.
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    View ivTab = tabView.findViewById(R.id.iv_tab);
                    ivTab.setSelected(true);
                }

                int position = tab.getPosition();
                // Position 0 reports flow and position 1 reports mine; any other position keeps
                // the flow default.
                String tabName = "flow";
                if (position == 0) {
                    tabName = "flow";
                } else if (position == 1) {
                    tabName = "mine";
                }
                Analytics.getInstance().onEvent("home_btn_click", tabName);
                // This check runs on every tab selection, not only the mine tab. The first adapter
                // item is expected to be a MineViewHolder; a different holder type throws
                // ClassCastException, which the catch absorbs along with any other failure.
                if (mineFragment != null) {
                    // Refresh the mine page when the shown nickname differs from the stored one
                    Logger.debug("MineFragment", "updateUserStatus");
                    try {
                        MineAdapter.MineViewHolder descViewHolder =
                                (MineAdapter.MineViewHolder) mineFragment.recyclerView.findViewHolderForAdapterPosition(0);
                        if (descViewHolder == null) {
                            Logger.error("MineFragment", "updateUserStatus, mineDescVH is null");
                        } else {
                            String tvNickName = descViewHolder.nickname.getText().toString();
                            UserInfoBean userInfo = UserHelper.getInstance().getCachedUserInfo();
                            String localNickName;
                            // Cached user info wins when it carries a nickname; otherwise the
                            // saved nickname preference is used, or an empty string when none is
                            // saved.
                            if (userInfo != null && userInfo.data != null && !TextUtils.isEmpty(userInfo.data.nickname)) {
                                localNickName = userInfo.data.nickname;
                            } else {
                                localNickName = PreferenceManager.getInstance().preferences.getString("user_nickname", "");
                            }
                            Logger.debug("MineFragment",
                                    "updateUserStatus, tvNickName:" + tvNickName + ",localNickName:" + localNickName);
                            // An empty shown nickname never triggers a refresh; for example, a
                            // shown "A" against a stored "B" makes the header adapter redraw.
                            if (!TextUtils.isEmpty(tvNickName) && !tvNickName.equals(localNickName)) {
                                if (mineFragment.headerAdapter != null) {
                                    mineFragment.headerAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    View ivTab = tabView.findViewById(R.id.iv_tab);
                    ivTab.setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        createButton.setOnClickListener(new NavClickListener(this, 2));
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_home);
        tabLayout = findViewById(R.id.tl_home);
        createButton = findViewById(R.id.btn_create);
    }

    /**
     * Builds the fallback pager with a reload page in place of the recommend page. It is static,
     * so the request callbacks reach it through the activity argument. The reload listener is
     * reassigned on each call, while an existing reload or mine fragment is reused.
     */
    public static void setupPager(HomeActivity activity) {
        if (activity.fragments == null) {
            activity.fragments = new ArrayList<>();
        } else {
            activity.fragments.clear();
        }
        if (activity.flowFragment == null) {
            activity.flowFragment = new ReloadFragment();
        }
        activity.flowFragment.reloadListener = new SharedListener(activity, 5);
        if (activity.mineFragment == null) {
            activity.mineFragment = new MineFragment();
        }
        activity.fragments.add(activity.flowFragment);
        activity.fragments.add(activity.mineFragment);

        // A new adapter replaces any earlier one, and setupWithViewPager rebuilds the tabs from
        // it, which is why the custom tab views are applied again afterwards.
        FragmentsPagerAdapter pagerAdapter = new FragmentsPagerAdapter(activity.getSupportFragmentManager(), activity.fragments);
        activity.viewPager.setAdapter(pagerAdapter);
        activity.tabLayout.setupWithViewPager(activity.viewPager);

        //setup tabLayout
        activity.setupTabViews(activity.tabLayout.getTabCount());
    }

    /**
     * Inflates one custom view per tab: the first icon is pinned to the start edge and the others
     * to the end edge, each inset by margin_48. The icon's layout params are cast to
     * RelativeLayout params, so the item layout must keep the icon inside a RelativeLayout. count
     * is the tab count after setupWithViewPager, which is two with either pager setup.
     */
    public final void setupTabViews(int count) {
        for (int i = 0; i < count; i++) {
            View view = getLayoutInflater().inflate(R.layout.item_home_tab, null);
            ImageView ivTab = view.findViewById(R.id.iv_tab);
            ivTab.setImageResource(tabBackgrounds[i]);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTab.getLayoutParams();
            if (i == 0) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.margin_48));
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                layoutParams.setMarginEnd((int) getResources().getDimension(R.dimen.margin_48));
            }
            ivTab.setLayoutParams(layoutParams);
            // getTabAt returns null for an index out of range, in which case the inflated view is
            // dropped.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(view);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within two seconds sends the user to the home screen without
        // finishing this activity. For example, presses at 10000 ms and 11500 ms differ by 1500,
        // which is under 2000, so home is launched; a gap of 2500 only shows the toast again and
        // restarts the window. The back key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            long interval = 2000L;
            final Intent backHome;
            if (curTime - lastBackPressTime < interval) {
                //关闭APP
                backHome = new Intent(Intent.ACTION_MAIN);
                backHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                backHome.addCategory(Intent.CATEGORY_HOME);
                startActivity(backHome);
            } else {
                AppContextHolder.showToast(getString(R.string.back_app));
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each gain of focus logs a start time. The first after a cold start logs the cold mark
        // with 0 and clears the flag, so later gains log the hot mark against startTime.
        if (hasFocus) {
            if (AppContextHolder.coldStart) {
                //冷启动进入首页，记录启动时间
                Logger.logTime("#init app_start_cold", 0L);
                AppContextHolder.coldStart = false;
            } else {
                Logger.logTime("#init app_start_hot", AppContextHolder.startTime);
            }
        }
    }
}
