/*
 * Runs app start-up under Robolectric against Backend, either by building SplashActivity through
 * firstRun or by calling App.initServices with consent already stored. The splash tests answer the
 * statement dialog, then check the statement_status, login_status, cdn_prefix and token
 * preferences, the next started activity, and which request paths Backend recorded. tearDown
 * closes and clears the static AppDatabase.INSTANCE so the next test's getInstance does not hand
 * back this test's database.
 */
package com.dorneto.ai.artist.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dorneto.ai.artist.App;
import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.db.AppDatabase;
import com.dorneto.ai.artist.home.HomeActivity;
import com.dorneto.ai.artist.route.RouteActivity;
import com.umeng.commonsdk.UMConfigure;

import java.time.Duration;

import app.network.ApiFactory;
import app.ui.UserAgreementSpan;
import app.userwork.GenerateWork;
import app.web.WebContentFragment;
import backend.Backend;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import prefs.PreferenceManager;
import testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up as Android runs it: App, then the splash with the privacy statement. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Backend is started before any preference or API access, so every request made in the
        // test can be read back through Backend.lastRequest.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Assertions read the preferences held by the PreferenceManager singleton, and the token
        // tests write setup values straight into the same object.
        prefs = PreferenceManager.getInstance().preferences;
    }

    @After
    public void tearDown() {
        // The null check is needed because the splash tests may never open the database, leaving
        // INSTANCE null.
        if (AppDatabase.INSTANCE != null) AppDatabase.INSTANCE.close();
        AppDatabase.INSTANCE = null;
    }

    /**
     * setup takes the splash through create, start and resume, and advancing the main looper clock
     * by one second lets work the splash posts with a delay up to that length run before the
     * dialog is looked up.
     */
    private SplashActivity firstRun() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    /**
     * Returns null when no fragment is tagged "statement", so a missing dialog fails in the caller
     * as a NullPointerException rather than an assertion.
     */
    private static DialogFragment statement(SplashActivity splash) {
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("statement");
    }

    @Test
    public void firstRunAsksForConsentAndSendsNothingBeforeIt() {
        SplashActivity splash = firstRun();

        DialogFragment dialog = statement(splash);
        assertTrue(dialog.getDialog().isShowing());
        // The statement cannot be cancelled, so back or an outside tap cannot dismiss it without
        // an answer.
        assertFalse(shadowOf(dialog.getDialog()).isCancelable());
        assertFalse(splash.isFinishing());
        // Before consent, nothing may be started and neither the config nor the login request may
        // have reached Backend.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(Backend.lastRequest("/getconfig"));
        assertNull(Backend.lastRequest("/api/auth/login"));

        // the privacy link in the statement opens the policy page
        TextView content = dialog.getDialog().findViewById(R.id.statement_content);
        // The spans are collected over the whole text; exactly two links are expected, and only
        // the one with index 0 is clicked.
        UserAgreementSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), UserAgreementSpan.class);
        assertEquals(2, links.length);
        for (UserAgreementSpan link : links) {
            if (link.index == 0) link.onClick(content);
        }
        // The click must start RouteActivity naming WebContentFragment in the f_name extra; that
        // same intent is then used to build the route screen, and idling lets its fragment fill
        // tv_content.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(WebContentFragment.class.getName(), page.getStringExtra("f_name"));
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView shown = route.findViewById(R.id.tv_content);
        assertTrue(shown.getText().toString().contains("Nothing is sent before you agree"));
    }

    @Test
    public void agreeStartsServicesSavesConfigsAndGoesHome() {
        SplashActivity splash = firstRun();

        statement(splash).getDialog().findViewById(R.id.btn_selectPositive).performClick();
        // Both values are written asynchronously after the positive button, so the test polls for
        // them; the "" default keeps isEmpty from failing while cdn_prefix is still missing.
        Waits.until(() -> prefs.getBoolean("login_status", false) && !prefs.getString("cdn_prefix", "").isEmpty());

        // Agreeing stores 1; the reject test below expects 2.
        assertEquals(1, prefs.getInt("statement_status", 0));
        assertFalse(UMConfigure.logEnabled); // open_debug is off
        // The saved prefix must begin with the API base passed in the artist.api.base system
        // property.
        assertTrue(prefs.getString("cdn_prefix", "").startsWith(System.getProperty("artist.api.base")));
        assertFalse(prefs.getString("token", "").isEmpty());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rejectSavesTheAnswerAndFinishes() {
        SplashActivity splash = firstRun();

        statement(splash).getDialog().findViewById(R.id.btn_selectNegative).performClick();
        // Rejecting is checked after a one-second idle, by which time no config request may have
        // been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(2, prefs.getInt("statement_status", 0));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(Backend.lastRequest("/getconfig"));
    }

    @Test
    public void aStoredRefreshTokenIsRefreshedAtStart() {
        // A real login against Backend supplies a refresh token Backend itself issued;
        // blockingFirst waits for the first response.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"id_token\":\"refresh-test\"}");
        String stored = ApiFactory.getService().login(body).blockingFirst().data.refresh_token;
        // statement_status 1 makes initServices behave as after consent, and commit writes
        // synchronously so the values are in place before initServices reads them.
        prefs.edit().putInt("statement_status", 1).putString("refresh_token", stored).commit();

        ((App) app).initServices();
        // The default is the stored token itself, so a missing key does not end the wait; only a
        // different, refreshed token does.
        Waits.until(() -> !stored.equals(prefs.getString("refresh_token", stored)));

        // The refresh request must have carried the old token in its body.
        assertTrue(Backend.lastRequest("/api/auth/refresh").body.contains(stored));
        assertFalse(prefs.getString("token", "").isEmpty());
    }

    @Test
    public void aStoredUnfinishedGenerationIsQueriedAtStart() {
        // Consent is stored first, and the unfinished generation is inserted before initServices
        // runs.
        prefs.edit().putInt("statement_status", 1).commit();
        AppDatabase.Companion.getInstance(app).getGenerateWorkDao().insert(
                new GenerateWork(null, "task-at-start", "order-at-start", 1, "model", "a red fox", "theme", "1:1", "512"));

        ((App) app).initServices();
        Waits.until(() -> Backend.lastRequest("/generating_info") != null);

        // The generating_info query must name the stored task id, and the config request must also
        // have been made at start.
        assertTrue(Backend.lastRequest("/generating_info").body.contains("task-at-start"));
        assertNotNull(Backend.lastRequest("/getconfig"));
    }
}
