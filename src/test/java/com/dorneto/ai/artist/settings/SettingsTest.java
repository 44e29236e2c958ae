/*
 * Robolectric tests of SettingsActivity's list, where each row opens a page or an intent and logs
 * settings_item_click. setUp clears the recorded events, builds the activity and idles so the rows
 * exist. tapRow scrolls a row into view, clicks it and returns the next started activity, or null
 * if none was started. The SettingsAdapter TYPE_ constants are passed as adapter positions, so
 * each one must equal its row's index.
 */
package com.dorneto.ai.artist.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.route.RouteActivity;
import com.dorneto.ai.artist.route.WebActivity;
import com.umeng.analytics.MobclickAgent;

import about.AboutFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each settings row starts its screen or intent. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingsActivity settings;

    @Before
    public void setUp() {
        MobclickAgent.events.clear();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tapRow(int position) {
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        // Scrolling and idling 100 ms first ensures the view holder at that position exists before
        // the lookup.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirPages() {
        // FAQ opens WebActivity, which loads the url extra and uses the FAQ string as its title.
        // About goes through RouteActivity with AboutFragment under f_name and shows the version.
        Intent faq = tapRow(SettingsAdapter.TYPE_FAQ);
        assertEquals(WebActivity.class.getName(), faq.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, faq).setup().get();
        assertEquals(faq.getStringExtra("url"), shadowOf(web.webView).getLastLoadedUrl());
        assertEquals(settings.getString(R.string.faq), web.getTitle().toString());

        Intent about = tapRow(SettingsAdapter.TYPE_ABOUT);
        assertEquals(RouteActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(AboutFragment.class.getName(), about.getStringExtra("f_name"));
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, about).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Version 1.0.0", ((TextView) route.findViewById(R.id.tv_version)).getText().toString());

        // Share is wrapped in a chooser, and the inner intent under EXTRA_INTENT carries the share
        // text. The three taps log three settings_item_click events.
        Intent chooser = tapRow(SettingsAdapter.TYPE_SHARE);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.share_me_text), share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(3, MobclickAgent.events.stream().filter(e -> e.id.equals("settings_item_click")).count());
    }

    @Test
    public void betaGroupWithoutQqShowsTheFailureToast() {
        // checkActivities(true) makes Robolectric throw when no activity resolves a started
        // intent. The group row's failure path therefore runs and shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        tapRow(SettingsAdapter.TYPE_GROUP);

        assertEquals(settings.getString(R.string.join_qq_group_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleCloses() {
        settings.findViewById(R.id.rl_title).performClick();
        assertTrue(settings.isFinishing());
    }
}
