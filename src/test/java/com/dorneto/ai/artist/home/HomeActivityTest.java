/*
 * Robolectric tests for the home screen around its feed, each launching it through
 * HomeFeedTest.startHome against a freshly started backend. The interstitial ad rule is checked by
 * writing its settings into preferences and looking for an "expose" event among those
 * MobclickAgent records. Other tests cover switching tabs and the create button, the
 * press-back-twice exit, and the notification permission request whose dialog opens the app's
 * notification settings.
 */
package com.dorneto.ai.artist.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.create.CreateActivity;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;

import app.user.UserHelper;
import backend.Backend;
import interstitialad.InterstitialAdManager;
import prefs.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen around the feed: the interstitial ad rule, tabs, create, back, notifications. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Backend.start();
        prefs = PreferenceManager.getInstance().preferences;
        // Events from earlier tests are cleared so the assertions only see this test's events.
        MobclickAgent.events.clear();
    }

    /**
     * Writes the ad settings (interval 5), the next due time, close_vip and the user's vip_status,
     * then resets UserHelper and the cached interstitial ad so the new screen uses these values;
     * returns whether an "expose" event was logged.
     */
    private boolean adShown(boolean enable, long nextTime, boolean closeVip, int vipStatus) {
        prefs.edit().putString("interstitial_ad", "{\"enable\":" + enable + ",\"interval_time\":5}")
                .putLong("interstitial_ad_next_time", nextTime).putBoolean("close_vip", closeVip)
                .putString("user", "{\"data\":{\"vip_status\":" + vipStatus + "}}").commit();
        UserHelper.instance = null;
        InterstitialAdManager.Holder.INSTANCE.interstitialAd = null;
        MobclickAgent.events.clear();
        HomeFeedTest.startHome();
        return MobclickAgent.events.stream().anyMatch(e -> e.id.equals("interstitial_ad")
                && "expose".equals(e.values.get("interstitial_ad")));
    }

    @Test
    public void theAdShowsOnlyWhenEnabledDueAndNotVip() {
        long now = System.currentTimeMillis();
        // Enabled, due (next time 0) and not VIP shows the ad, and showing it moves the next due
        // time to about now plus 5 × 60 000 ms.
        assertTrue(adShown(true, 0, false, 0));
        long next = prefs.getLong("interstitial_ad_next_time", 0);
        assertTrue(next >= now + 5 * 60_000L && next < System.currentTimeMillis() + 5 * 60_000L + 1);

        // Disabled, not yet due (a minute ahead) and vip_status 1 each stop the ad, while
        // close_vip true shows it even when it is not due.
        assertFalse(adShown(false, 0, false, 0));
        assertFalse(adShown(true, now + 60_000, false, 0));
        assertTrue(adShown(true, now + 60_000, true, 0));
        assertFalse(adShown(true, 0, false, 1));
    }

    @Test
    public void tabsSwitchAndCreateOpensTheCreateScreen() {
        HomeActivity home = HomeFeedTest.startHome();

        // Tapping tab 1 moves the pager to page 1, selects only that tab's icon and logs a "mine"
        // home_btn_click event.
        home.tabLayout.getTabAt(1).view.performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertTrue(home.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.iv_tab).isSelected());
        assertFalse(home.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.iv_tab).isSelected());
        assertTrue(MobclickAgent.events.stream().anyMatch(e -> "mine".equals(e.values.get("home_btn_click"))));

        home.findViewById(R.id.btn_create).performClick();
        assertEquals(CreateActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceLeavesToTheLauncher() {
        HomeActivity home = HomeFeedTest.startHome();

        // The first back press only shows the back_app toast and starts nothing; the second starts
        // an intent with the HOME category.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.back_app), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void notificationsOffAskForThePermissionAndTheDialogOpensTheirSettings() {
        // With notifications turned off and a rationale required, the screen requests
        // POST_NOTIFICATIONS and shows the "CCB" dialog.
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(manager).setNotificationsEnabled(false);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS", true);
        HomeActivity home = HomeFeedTest.startHome();

        assertEquals("android.permission.POST_NOTIFICATIONS",
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CCB");
        dialog.getDialog().findViewById(R.id.btn_selectPositive).performClick();
        // Idles 300 ms of looper time so the delayed work after the positive button runs, opening
        // the app notification settings with the package extra and removing the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(home.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
        assertFalse(dialog.isAdded());
    }
}
