/*
 * Wraps the artist_prefs file in a singleton tied to AppContextHolder.context, with reads and
 * writes for a few known keys. Callers that need other keys use edit and must commit or apply
 * themselves.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorneto.ai.artist.data.bean.Configs;

import core.AppContextHolder;
import util.JsonUtil;

/**
 * The app's one SharedPreferences file; edit() hands out a new Editor of it.
 */
public class PreferenceManager {
    public static final String NAME = "artist_prefs";

    public static PreferenceManager instance;

    public final Context context;
    public final SharedPreferences preferences;

    public PreferenceManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Bound to the application context the app set in AppContextHolder.
     */
    public static synchronized PreferenceManager getInstance() {
        // Compares references: when the held context differs from the current one, a new manager
        // is built. The context must be set first, or getSharedPreferences is called on null.
        if (instance == null || instance.context != AppContextHolder.context) {
            instance = new PreferenceManager(AppContextHolder.context);
        }
        return instance;
    }

    public SharedPreferences.Editor edit() {
        // A fresh Editor on each call, so changes made on two editors stay separate and are saved
        // only when each one is committed or applied.
        return preferences.edit();
    }

    /**
     * The privacy statement was agreed (statement_status 1; 2 is rejected, 0 not asked yet).
     */
    public boolean isPrivacyAgreed() {
        // A missing key reads as 0, so a fresh install counts as not agreed.
        return preferences.getInt("statement_status", 0) == 1;
    }

    /**
     * Stores what the rest of the app reads from the GET /getconfig answer: art, the interstitial
     * ad config as JSON, and the upload config (cdn_prefix, up_token, expire_at in seconds).
     */
    public void saveConfigs(Configs configs) {
        if (configs == null || configs.data == null) {
            return;
        }
        Configs.Data data = configs.data;
        SharedPreferences.Editor editor = preferences.edit();
        // art is written every time; the other keys are written only when their section is
        // present, and otherwise the older values stay.
        editor.putBoolean("art", data.art);
        if (data.ad_config != null && data.ad_config.interstitial_ad != null) {
            editor.putString("interstitial_ad", JsonUtil.gson.toJson(data.ad_config.interstitial_ad));
        }
        if (data.cdn_config != null) {
            editor.putString("cdn_prefix", data.cdn_config.cdn_prefix);
            editor.putString("up_token", data.cdn_config.up_token);
            editor.putLong("expire_at", data.cdn_config.expire_at);
        }
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }
}
