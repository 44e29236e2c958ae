/*
 * Runs the app's ApiService from ApiFactory against the local Backend, which is restarted before
 * each test. It covers start-up configuration, login, image generation, VIP payment, the signed
 * common parameters, failure reporting and downloads. Tests share singletons: PreferenceManager's
 * preferences, UserHelper's user, and the static ApiFactory.service and DownloadClient.instance.
 * Tests clear those statics to force a rebuild. Login must come before endpoints that need a
 * token.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.dorneto.ai.artist.data.bean.create.CreateBean;
import com.dorneto.ai.artist.data.bean.create.CreateResultBean;
import com.dorneto.ai.artist.data.bean.create.GeneratingBean;
import com.dorneto.ai.artist.data.bean.user.UserInfoBean;
import com.dorneto.ai.artist.data.bean.vip.CreateOrderBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import api.ApiService;
import app.user.TokenRefreshCallback;
import app.user.UserHelper;
import backend.Backend;
import callback.ApiCallback;
import download.DownloadCallback;
import download.DownloadClient;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import prefs.PreferenceManager;
import settings.AppSettings;
import settings.SettingsCallback;
import settings.ConfigSubscriber;
import testing.Waits;
import util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ApiFactoryTest {
    /**
     * The preferences the app's callbacks write to, so assertions read what was saved.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getInstance().preferences;
        Backend.start();
    }

    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    /** Logs in through UserHelper, as the login screen does, and waits for the user info it fetches. */
    private void login() {
        UserHelper.getInstance().login("dev_token");
        // login fetches the user info in the background; polling until it is set keeps later calls
        // from running logged out.
        Waits.until(() -> UserHelper.getInstance().userInfo != null);
    }

    @Test
    public void everyEndpointAnswersIntoTheAppBeans() {
        // start-up configs and settings, saved by their callbacks
        AppSettings settings = AppSettings.Holder.INSTANCE;
        ApiFactory.getService().getConfig().subscribe(new ConfigSubscriber(settings));
        ApiFactory.getService().getSettings().subscribe(new SettingsCallback(settings));
        // The assertions follow the subscriptions with no wait, so both answers must be saved by
        // the time subscribe returns; expire_at is in seconds, hence the division of the
        // millisecond clock.
        assertTrue(prefs.getString("cdn_prefix", "").endsWith("/cdn"));
        assertTrue(prefs.getLong("expire_at", 0) > System.currentTimeMillis() / 1000);
        assertEquals(10, prefs.getInt("native_ad_count", 0));
        ApiService api = ApiFactory.getService();
        assertEquals(2, api.getHomeData().blockingFirst().data.flows.size());
        assertEquals("Subject", api.getPromptOptions().blockingFirst().data.get(0).first_group_name);
        assertEquals("1.1.0", api.getUpgrade().blockingFirst().data.version_name);
        assertTrue(api.getSensitiveWords().blockingFirst().data.contains("sensitive_words"));
        CreateBean.ThemeBean theme = api.getCreateOptions(0).blockingFirst().data.get(0).themes.get(0);
        // The second ratio's first resolution; its points and the theme's points are what the
        // creation below costs.
        CreateBean.ResolutionBean size = theme.ratios.get(1).resolutions.get(0);

        login();
        api = ApiFactory.getService();
        assertEquals(100, UserHelper.getInstance().userInfo.data.points);
        CreateResultBean created = api.createImage(json("{\"prompt\":\"a red fox\",\"theme\":" + theme.theme_id
                + ",\"width\":" + size.width + ",\"height\":" + size.height + "}")).blockingFirst();
        RequestBody query = json("{\"task_id\":\"" + created.data.task_id + "\",\"order_id\":\""
                + created.data.order_id + "\",\"vendor\":" + created.data.vendor + "}");
        GeneratingBean.GeneratingDataBean info = api.getGeneratingInfo(query).blockingFirst().data.get(0);
        // Each status query moves the task one step: the first answer is 1 with a wait estimate,
        // the second is 2, and the third is 4 with the picture's URL. The three calls must
        // therefore stay in this order.
        assertEquals(1, info.status);
        assertTrue(info.expected_seconds > 0);
        assertEquals(2, api.getGeneratingInfo(query).blockingFirst().data.get(0).status);
        info = api.getGeneratingInfo(query).blockingFirst().data.get(0);
        assertEquals(4, info.status);
        assertTrue(info.picture_url.endsWith(".png"));
        // The cost comes off the 100 points seen after login: a theme of 2 and a resolution of 1
        // would leave 97.
        assertEquals(100 - theme.points - size.points, api.getUserInfo().blockingFirst().data.points);

        // a VIP order stays unpaid until the pay stand-in's test call pays it
        int productId = api.getVipProduct().blockingFirst().data.get(0).packages.get(0).id;
        CreateOrderBean order = api.createVipOrder(json("{\"product_id\":" + productId + ",\"user_id\":\""
                + UserHelper.getInstance().getUserId() + "\"}")).blockingFirst();
        assertNotNull(order.data.prepay_id);
        assertEquals(0, api.getUserInfo().blockingFirst().data.vip_status);
        Backend.markPaid(order.data.order_id);
        assertEquals(1, api.getUserInfo().blockingFirst().data.vip_status);
    }

    @Test
    public void requestsCarryTheCommonParamsAndTheSignatureOfTheLoggedInUser() throws Exception {
        ApiFactory.getService().getConfig().blockingFirst();
        Backend.Request before = Backend.lastRequest("/getconfig");
        assertEquals("", before.query.get("user_id"));
        // Logged out, the user id is empty, and so is opaque, the signature, since there is no
        // sign secret yet.
        assertEquals("", before.query.get("opaque"));

        login();
        Backend.Request sent = Backend.lastRequest("/api/boss/userinfo");
        assertEquals("Bearer " + prefs.getString("token", ""), sent.headers.get("authorization"));
        assertEquals(prefs.getString("user_id", ""), sent.query.get("user_id"));
        assertEquals(40, sent.query.get("deviceid").length());
        StringBuilder signed = new StringBuilder();
        // The signed text is the eight parameters' values joined with no separator, in exactly
        // this order; appid "1" leads, and moving any name changes the signature.
        for (String name : new String[]{"appid", "appch", "appver", "deviceid", "user_id", "level", "vip_status", "time_stamp"}) {
            signed.append(sent.query.get(name));
        }
        assertEquals("1", sent.query.get("appid"));
        assertEquals(AppUtils.sign(signed.toString(), prefs.getString("sign_secret", "")), sent.query.get("opaque"));

        // a refreshed token reaches the next requests
        String old = prefs.getString("token", "");
        // The test expects the new token to be stored by the time subscribe returns.
        ApiFactory.getService().refreshToken(json("{\"refresh_token\":\"" + prefs.getString("refresh_token", "")
                + "\"}")).subscribe(new TokenRefreshCallback(UserHelper.getInstance()));
        assertFalse(old.equals(prefs.getString("token", "")));
        ApiFactory.getService().getUserInfo().blockingFirst();
        // ApiFactory.service is not cleared here, yet the next request carries the new token, so
        // the header is taken from the stored token on each request.
        assertEquals("Bearer " + prefs.getString("token", ""),
                Backend.lastRequest("/api/boss/userinfo").headers.get("authorization"));
    }

    @Test
    public void failedRequestsReachOnFailureWithTheirNetworkFlag() throws Exception {
        List<String> failures = new ArrayList<>();
        ApiCallback<UserInfoBean> callback = new ApiCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                failures.add("success");
            }

            @Override
            public void onFailure(String msg, boolean isNetworkFail) {
                failures.add(msg + " " + isNetworkFail);
            }
        };
        // not logged in: the backend answers 401
        ApiFactory.getService().getUserInfo().subscribe(callback);
        // An HTTP error answer does not count as a network failure: its message starts with the
        // status, and the flag is false.
        assertTrue(failures.get(0), failures.get(0).startsWith("HTTP 401") && failures.get(0).endsWith(" false"));

        // nothing listens at the backend address
        int port;
        // Port 0 lets the system pick a free port; closing the socket leaves nothing listening
        // there, so connecting is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("artist.api.base", "http://127.0.0.1:" + port);
        // Clearing the cached service makes getService build a new one, which reads the changed
        // property.
        ApiFactory.service = null;
        ApiFactory.getService().getUserInfo().subscribe(callback);
        // This is the second entry because the list keeps the first failure; an unreachable server
        // sets the network flag.
        assertTrue(failures.get(1), failures.get(1).endsWith(" true"));
    }

    @Test
    public void aDownloadIsWrittenToItsFileAndAFailedWriteReachesOnError() throws Exception {
        String url = Backend.start() + "/picture/8x4/fox.png";
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        List<Object> results = new ArrayList<>();
        // no base url (DetailsActivity passes null): the backend setting is used
        DownloadClient.instance = null;
        DownloadClient.getInstance(null).download(url, new Recorder(dir.getPath(), "fox.png", results));
        Waits.until(() -> !results.isEmpty());
        assertEquals("success", results.get(0));
        byte[] png = java.nio.file.Files.readAllBytes(new File(dir, "fox.png").toPath());
        // A PNG file starts with one signature byte followed by the letters PNG, read here from
        // bytes 1 to 3.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));

        // the target directory is a file: the write fails
        File blocked = new File(dir, "blocked");
        // createNewFile returns true only if blocked did not exist yet, so a leftover file fails
        // the test here.
        assertTrue(blocked.createNewFile());
        DownloadClient.getInstance(null).download(url, new Recorder(blocked.getPath(), "fox.png", results));
        Waits.until(() -> results.size() == 2);
        // Writing into a path whose parent is a plain file fails, and the error reaches onError as
        // an IOException.
        assertTrue(String.valueOf(results.get(1)), results.get(1) instanceof java.io.IOException);
    }

    /**
     * Records "success" or the error in the shared list, in arrival order; the superclass gets the
     * target directory and file name, and progress is ignored.
     */
    private static final class Recorder extends DownloadCallback<Object> {
        final List<Object> results;

        Recorder(String dir, String name, List<Object> results) {
            super(dir, name);
            this.results = results;
        }

        @Override
        public void onSuccess(Object data) {
            results.add("success");
        }

        @Override
        public void onError(Throwable e) {
            results.add(e);
        }

        @Override
        public void onProgress(long read, long total) {
        }
    }
}
