/*
 * Drives VipCenterActivity against Backend and WeChatStandIn. setUp clears the static WxApiHolder,
 * WXApiManager and WeChatStandIn.lastReq so no test sees another's API object or pay request, and
 * tearDown puts payErrCode back to ERR_USER_CANCEL because one test sets ERR_OK. open logs in,
 * builds the activity and waits for vipFragment to resume. pay taps a product and the pay button
 * and waits for an activity start, which answer takes as the WXEntryActivity intent and runs.
 */
package com.dorneto.ai.artist.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorneto.ai.artist.R;
import com.dorneto.ai.artist.data.bean.vip.CreateOrderBean;
import com.dorneto.ai.artist.data.bean.vip.VipProductBean;
import com.dorneto.ai.artist.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WeChatStandIn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.user.UserHelper;
import app.vip.VipCenterFragment;
import app.vip.WxApiHolder;
import backend.Backend;
import prefs.PreferenceManager;
import testing.Waits;
import util.JsonUtil;
import wechat.WXApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The VIP centre: products and benefits per category, the order and the WeChat pay answer. */
@RunWith(RobolectricTestRunner.class)
public class VipCenterTest {
    private Application app;
    private SharedPreferences prefs;
    private VipCenterActivity activity;
    private VipCenterFragment fragment;

    @Before
    public void setUp() {
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getInstance().preferences;
        WxApiHolder.instance = null;
        WXApiManager.instance = null;
        WeChatStandIn.lastReq = null;
    }

    /**
     * Login saves the user asynchronously; the drain loop keeps the login's own activity start
     * from being mistaken for the pay answer.
     */
    private void login() {
        UserHelper.getInstance().login("dev_hcx_token");
        Waits.until(() -> !prefs.getString("user", "").isEmpty());
        while (shadowOf(app).getNextStartedActivity() != null) ; // the login's Home
    }

    @After
    public void tearDown() {
        WeChatStandIn.payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    }

    private void open() {
        login();
        activity = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // vipFragment is attached only after the products load, so the test polls; the 100 ms idle
        // then lets the three lists bind their rows.
        Waits.until(() -> activity.vipFragment != null && activity.vipFragment.isResumed());
        fragment = activity.vipFragment;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for a position that is not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads one text view from every row the adapter reports, in adapter order.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Selects a product, pays, and lets the WeChat stand-in's answer reach WXEntryActivity. */
    private void pay(int product) {
        row(fragment.productList, product).performClick();
        activity.findViewById(R.id.btn_confirm_and_pay).performClick();
        // peek leaves the intent in the queue so answer can take it with getNextStartedActivity.
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    private void answer() {
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // WXEntryActivity built from the answer intent must finish during setup, having handed the
        // result on.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    @Test
    public void productsShowWithTheFirstCategorysBenefitsATabSwapsThemAndTheTitleGoesBack() {
        open();
        assertEquals("Artist10001", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        // Before any tap, the first category is shown: its two products and its benefits.
        assertEquals(List.of("VIP", "SVIP"), texts(fragment.tabList, R.id.tv_tab_name));
        assertEquals(List.of("VIP 1 month", "VIP 1 year"), texts(fragment.productList, R.id.tv_product_name));
        assertEquals(List.of("No ads", "300 points"), texts(fragment.benefitsList, R.id.tv_benefit_name));

        // Tapping the second tab replaces both the product and the benefit lists with that
        // category's entries.
        row(fragment.tabList, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("SVIP 1 month"), texts(fragment.productList, R.id.tv_product_name));
        assertEquals(List.of("No ads", "1000 points", "Fast lane"), texts(fragment.benefitsList, R.id.tv_benefit_name));

        activity.findViewById(R.id.rl_title).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLoadedProductsAndAnOrderSerialize() throws IOException {
        open();
        // The loaded list is wrapped in a new VipProductBean; writeObject throws
        // NotSerializableException if any class reachable from it, or from the parsed order, is
        // not serializable.
        VipProductBean products = new VipProductBean();
        products.data = fragment.vipDataList;
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());

        out.writeObject(products);
        out.writeObject(JsonUtil.gson.fromJson("{\"data\":{\"order_id\":\"o1\"}}", CreateOrderBean.class));
    }

    @Test
    public void payingSendsTheOrderAndTheUnpaidAnswerLeavesTheUserNotVip() {
        open();
        // The last userinfo request is kept so the identity checks below can tell whether a new
        // one was made.
        Backend.Request userInfo = Backend.lastRequest("/api/boss/userinfo");

        pay(1);

        Backend.Request order = Backend.lastRequest("/api/boss/vip");
        // The order for the product at position 1 must name product_id 12 and the logged-in user
        // id.
        assertTrue(order.body, order.body.contains("\"product_id\":12"));
        assertTrue(order.body, order.body.contains("\"user_id\":\"10001\""));
        assertTrue(((PayReq) WeChatStandIn.lastReq).prepayId.startsWith("wx"));
        answer();
        // With the default ERR_USER_CANCEL answer, the user stays non-VIP, expire_time is "" and
        // assertSame shows no new userinfo request was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserHelper.getInstance().isVip());
        assertEquals("", prefs.getString("expire_time", null));
        assertSame(userInfo, Backend.lastRequest("/api/boss/userinfo"));
    }

    @Test
    public void aPaidAnswerRefreshesTheUserInfo() {
        // Set before open so the answer for this test's payment reports ERR_OK.
        WeChatStandIn.payErrCode = BaseResp.ErrCode.ERR_OK;
        open();
        Backend.Request userInfo = Backend.lastRequest("/api/boss/userinfo");
        pay(0);
        // The order is marked paid on Backend before the answer is delivered, so the userinfo
        // fetched after it reports the VIP state.
        Backend.markPaid("vip1");

        answer();

        assertEquals(app.getString(R.string.wx_pay_success), ShadowToast.getTextOfLatestToast());
        Waits.until(() -> UserHelper.getInstance().isVip());
        assertNotSame(userInfo, Backend.lastRequest("/api/boss/userinfo"));
        assertFalse(prefs.getString("expire_time", "").isEmpty());
        assertEquals(400, prefs.getInt("points", 0));

        // A second, explicit fetch must send vip_status 1 in its query now that the user is VIP.
        Backend.Request refreshed = Backend.lastRequest("/api/boss/userinfo");
        UserHelper.getInstance().fetchUserInfo();
        Waits.until(() -> Backend.lastRequest("/api/boss/userinfo") != refreshed);
        assertEquals("1", Backend.lastRequest("/api/boss/userinfo").query.get("vip_status"));
    }

    @Test
    public void aFailedLoadShowsReloadWhichLoadsAgain() {
        // not logged in: the backend refuses the product request
        activity = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // Without a login the product request is refused, so emptyFragment is shown instead of
        // vipFragment.
        Waits.until(() -> activity.emptyFragment != null && activity.emptyFragment.isResumed());

        login();
        // After logging in, the reload button alone must load the products and swap in
        // vipFragment.
        activity.findViewById(R.id.btn_reload).performClick();

        Waits.until(() -> activity.vipFragment != null && activity.vipFragment.isResumed());
        assertEquals(2, activity.vipFragment.productAdapter.getItemCount());
    }
}
