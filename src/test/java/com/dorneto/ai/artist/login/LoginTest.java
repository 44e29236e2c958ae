/*
 * Robolectric tests of login through LoginActivity and WXEntryActivity, checked through stored
 * preferences, started activities and the requests the local Backend records. setUp clears the
 * WXApiManager singleton and the last WeChat request, so each test sees only what it sends itself.
 * assertLoggedInAndHomeOpened waits for the login flag and a points value, then requires the
 * token, user id, sign secret and refresh token to be stored and HomeActivity to be the next
 * activity started.
 */
package com.dorneto.ai.artist.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.home.HomeActivity;
import com.dorneto.ai.artist.route.RouteActivity;
import com.dorneto.ai.artist.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WeChatStandIn;

import backend.Backend;
import prefs.PreferenceManager;
import testing.Waits;
import wechat.WXApiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Login from the login screen and from the WeChat sign-in answer. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getInstance().preferences;
        // Clearing these statics keeps a manager or request left by an earlier test from being
        // seen here.
        WXApiManager.instance = null;
        WeChatStandIn.lastReq = null;
    }

    private void assertLoggedInAndHomeOpened() {
        // With a default of -1, the wait ends only after a points value of 0 or more has been
        // written, not as soon as the flag is set.
        Waits.until(() -> prefs.getBoolean("login_status", false) && prefs.getInt("points", -1) >= 0);
        assertFalse(prefs.getString("token", "").isEmpty());
        assertFalse(prefs.getString("user_id", "").isEmpty());
        assertFalse(prefs.getString("sign_secret", "").isEmpty());
        assertFalse(prefs.getString("refresh_token", "").isEmpty());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void theLoginButtonSignsInWithWeChatAndItsAnswerLogsInOnce() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The tap only sends a SendAuth request and starts WXEntryActivity with the answer. No
        // login request reaches the backend until that activity runs.
        login.findViewById(R.id.ll_login).performClick();

        assertTrue(WeChatStandIn.lastReq instanceof SendAuth.Req);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        assertNull(Backend.lastRequest("/api/auth/login"));

        // Building WXEntryActivity from the answer intent performs the login. It finishes itself,
        // shows exactly one success toast, and posts the intent's code as id_token in the JSON
        // body.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        assertTrue(entry.get().isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertLoggedInAndHomeOpened();
        String code = answer.getStringExtra("wechat_standin_code");
        assertEquals("{\"id_token\":\"" + code + "\"}", Backend.lastRequest("/api/auth/login").body);
    }

    @Test
    public void theStatementLinksOpenTheAgreementAndThePrivacyPolicy() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView statement = login.findViewById(R.id.tv_statement);
        Spanned text = (Spanned) statement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The statement holds two ClickableSpans, the first covering the agreement's bracketed
        // name. Clicking each one starts RouteActivity with the matching page title under the
        // title extra.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        String[] titles = {app.getString(R.string.user_agreement), app.getString(R.string.privacy_statement)};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(statement);
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(RouteActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
        }
    }

    @Test
    public void whenLoggedInTheButtonOnlyOpensHome() {
        // With login_status already true, the button goes straight to HomeActivity and sends no
        // login request.
        prefs.edit().putBoolean("login_status", true).commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.ll_login).performClick();

        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(Backend.lastRequest("/api/auth/login"));
    }
}
