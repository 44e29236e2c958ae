package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.dorneto.ai.artist.data.bean.Configs;
import com.dorneto.ai.common.app.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import util.JsonUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PreferenceManagerTest {

    private static Configs configs(boolean withAd) {
        Configs configs = JsonUtil.gson.fromJson("{\"status\":0,\"data\":{\"art\":true,"
                + (withAd ? "\"ad_config\":{\"interstitial_ad\":{\"enable\":true,\"interval_time\":5}}," : "")
                + "\"cdn_config\":{\"cdn_prefix\":\"http://127.0.0.1:1/cdn\",\"up_token\":\"tok\",\"expire_at\":1700000000}}}",
                Configs.class);
        return configs;
    }

    @Test
    public void savesTheConfigKeysTheAppReads() {
        PreferenceManager.getInstance().saveConfigs(configs(true));

        SharedPreferences prefs = PreferenceManager.getInstance().preferences;
        assertTrue(prefs.getBoolean("art", false));
        assertEquals("http://127.0.0.1:1/cdn", prefs.getString("cdn_prefix", ""));
        assertEquals("tok", prefs.getString("up_token", ""));
        assertEquals(1700000000L, prefs.getLong("expire_at", 0L));
        // HomeActivity parses this back into the interstitial ad config
        Configs.InterstitialAD ad = JsonUtil.gson.fromJson(prefs.getString("interstitial_ad", ""), Configs.InterstitialAD.class);
        assertTrue(ad.enable);
        assertEquals(5, ad.interval_time);
    }

    @Test
    public void withoutAdConfigKeepsTheStoredAdAndStillSavesUploadConfig() {
        PreferenceManager.getInstance().edit().putString("interstitial_ad", "{\"enable\":false}").commit();

        PreferenceManager.getInstance().saveConfigs(configs(false));

        SharedPreferences prefs = PreferenceManager.getInstance().preferences;
        assertEquals("{\"enable\":false}", prefs.getString("interstitial_ad", ""));
        assertEquals("tok", prefs.getString("up_token", ""));
        assertFalse(PreferenceManager.getInstance().isPrivacyAgreed());
    }
}
