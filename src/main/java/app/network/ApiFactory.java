/*
 * Builds and caches one Retrofit ApiService whose OkHttp client carries a fixed set of common
 * request values. getService gathers the app version, a hashed device id, the user id, level, VIP
 * flag and a timestamp into an ordered map. It signs these values with the secret from
 * getSignSecret and passes the map and an Authorization header to the interceptors. The Retrofit
 * and OkHttpClient sit in HttpClientHolder's static fields and are rebuilt each time service is
 * null. Setting service back to null is the only way these values get recomputed.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.gson.GsonBuilder;
import com.dorneto.ai.artist.data.bean.user.UserInfoBean;
import com.dorneto.ai.common.app.BaseApplication;
import com.dorneto.ai.common.net.converter.GsonResponseDeserializer;

import api.ApiService;

import app.net.BaseHttpResult;
import app.net.HttpClientHolder;

import interceptor.AppInterceptor;
import interceptor.HeaderInterceptor;
import interceptor.ParamsInterceptor;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import prefs.PreferenceManager;

import app.user.UserHelper;

import util.AppUtils;

/**
 * Extends HttpClientHolder to share its static retrofit and okHttpClient fields, which getService
 * reads and overwrites.
 */
public class ApiFactory extends HttpClientHolder {
    /**
     * getService returns this unchanged while it is non-null. Assigning null makes the next call
     * rebuild the parameters, signature, client and Retrofit.
     */
    public static ApiService service;

    /**
     * Everything below runs only while service is null. The params, signature and headers handed
     * to the interceptors are computed once per service, including time_stamp and the token.
     */
    public static ApiService getService() {
        if (service == null) {
            // LinkedHashMap keeps insertion order, so iterating it yields the parameters in the
            // order they are put here.
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("appid", "1");
            params.put("appch", "0");
            Context context = BaseApplication.appContext;
            // Stays 0 when the package lookup throws NameNotFoundException.
            int verCode = 0;
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                verCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {

            }
            params.put("appver", verCode);
            final StringBuilder deviceId = new StringBuilder();
            String imei = "";
            String androidId = "";
            String serial = "";
            String uniqueId = "";
            try {
                // Any exception here, such as a SecurityException when the phone-state permission
                // is missing, leaves imei empty. getDeviceId can also return null, which the check
                // further down skips.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Exception e) {

                e.printStackTrace();
            }
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {

                e.printStackTrace();
            }

            try {
                // Build.getSerial exists only from API 26 (O), so on older releases serial stays
                // empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    serial = Build.getSerial();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String devIdShort = "100001" +
                    Build.BOARD + Build.BRAND +
                    Build.DEVICE + Build.HARDWARE + Build.ID +
                    Build.MODEL + Build.PRODUCT + Build.SERIAL;
            // The two String hash codes are sign-extended to longs and used as the UUID's high and
            // low 64 bits. Removing the dashes leaves 32 hex characters, so uniqueId is never
            // empty.
            UUID deviceUuid = new UUID(devIdShort.hashCode(), Build.SERIAL.hashCode());
            uniqueId = deviceUuid.toString().replace("-", "");
            // Only non-empty identifiers are joined, each followed by a pipe, with uniqueId last
            // and no pipe after it. For example, with no IMEI and no serial the text is
            // androidId|uniqueId.
            if (imei != null && imei.length() > 0) {
                deviceId.append(imei);
                deviceId.append("|");
            }

            if (androidId != null && androidId.length() > 0) {
                deviceId.append(androidId);
                deviceId.append("|");
            }

            if (serial != null && serial.length() > 0) {
                deviceId.append(serial);
                deviceId.append("|");
            }

            if (uniqueId != null && uniqueId.length() > 0) {
                deviceId.append(uniqueId);
            }

            // The collected identifiers are hashed with SHA1 into an upper-case hex device id.
            String device_id = null;
            try {
                if (deviceId.length() > 0) {
                    String temp = deviceId.toString();
                    byte[] hash = "".getBytes();
                    try {
                        MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                        messageDigest.reset();
                        messageDigest.update(temp.getBytes("UTF-8"));
                        hash = messageDigest.digest();
                    } catch (Exception e) {
                    }

                    StringBuilder hex = new StringBuilder();
                    for (byte aByte : hash) {
                        // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes ff. A
                        // single digit such as a gets a leading 0, so the 20-byte SHA-1 digest
                        // gives 40 characters.
                        String str = Integer.toHexString(aByte & 0xFF);
                        if (str.length() == 1) {
                            hex.append("0");
                        }
                        hex.append(str);
                    }
                    device_id = hex.toString().toUpperCase(Locale.CHINA);

                    // If the digest throws, hash stays a zero-length array, the hex text is empty
                    // and device_id ends up null.
                    if (device_id == null || device_id.length() <= 0) {
                        device_id = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            params.put("deviceid", device_id);
            // User id, level and VIP flag are read once per build. Level falls back to 0 when
            // there is no cached user info or its data is null.
            params.put("user_id", UserHelper.getInstance().getUserId());
            int user_level = 0;
            UserInfoBean userInfo = UserHelper.getInstance().getCachedUserInfo();
            if (null != userInfo && null != userInfo.data) {
                user_level = userInfo.data.level;
            }
            params.put("level", user_level);
            params.put("vip_status", UserHelper.getInstance().isVip() ? "1" : "0");
            long timeStamp = System.currentTimeMillis();
            params.put("time_stamp", timeStamp);

            // Signature over the common request parameters.
            String opaque = null;
            try {
                StringBuilder stringBuilder = new StringBuilder();
                // The signed text is the eight parameter values concatenated without separators in
                // this fixed order, and a null deviceid is appended as the text null. For appid 1,
                // appch 0 and appver 12 the text starts 1012.
                stringBuilder.append(params.get("appid"))
                        .append(params.get("appch"))
                        .append(params.get("appver"))
                        .append(params.get("deviceid"))
                        .append(params.get("user_id"))
                        .append(params.get("level"))
                        .append(params.get("vip_status"))
                        .append(params.get("time_stamp"));

                // Any of the three caught exceptions leaves opaque null, and that null is still
                // put into params.
                opaque = AppUtils.sign(stringBuilder.toString(), getSignSecret());

            } catch (SignatureException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }

            params.put("opaque", opaque);
            HashMap<String, Object> headers = new HashMap<>();
            // A reset service (after login, refresh, logout or new user info) also rebuilds the
            // client, so the interceptors get these new params and headers.
            HttpClientHolder.retrofit = null;
            // Throws NullPointerException if UserHelper.getInstance returns null, before the token
            // is read.
            Objects.requireNonNull(UserHelper.getInstance());
            // The bearer token is read from preferences once per build, so a new token takes
            // effect only after service is reset.
            headers.put("Authorization", "Bearer " + PreferenceManager.getInstance().preferences.getString("token", ""));
            headers.put("Content-Type", "application/json;charset=utf8");
            // Double-checked locking builds the shared Retrofit and client once per service, even
            // if several threads get here.
            if (HttpClientHolder.retrofit == null) {
                synchronized (HttpClientHolder.class) {
                    if (HttpClientHolder.retrofit == null) {
                        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                        File cacheDir = new File(BaseApplication.appContext.getCacheDir(), "cache");
                        // 52428800 bytes is 50 × 1024 × 1024, a 50 MiB response cache. A rebuilt
                        // client keeps the cache already open on that directory.
                        Cache cache = HttpClientHolder.okHttpClient != null
                                ? HttpClientHolder.okHttpClient.cache() : new Cache(cacheDir, 52428800L);
                        // OkHttp calls application interceptors in the order they are added, so
                        // the logger sees each request before the header and parameter
                        // interceptors change it.
                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                                .addInterceptor(loggingInterceptor)
                                .addInterceptor(new HeaderInterceptor(headers))
                                .addInterceptor(new ParamsInterceptor(params))
                                .addInterceptor(new AppInterceptor(BaseApplication.appContext));
                        HttpClientHolder.okHttpClient = clientBuilder
                                .cache(cache)
                                .connectTimeout(15L, TimeUnit.SECONDS)
                                .readTimeout(15L, TimeUnit.SECONDS)
                                .writeTimeout(15L, TimeUnit.SECONDS)
                                .retryOnConnectionFailure(true)
                                .build();
                        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
                        retrofitBuilder.baseUrl(getBaseUrl());
                        retrofitBuilder.client(HttpClientHolder.okHttpClient);
                        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                        // GsonResponseDeserializer is registered for BaseHttpResult alone; other
                        // response types use Gson's ordinary mapping.
                        GsonBuilder gsonBuilder = new GsonBuilder()
                                .registerTypeAdapter(BaseHttpResult.class, new GsonResponseDeserializer());
                        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
                        HttpClientHolder.retrofit = retrofitBuilder.build();
                    }
                }
            }
            // Because retrofit was cleared above, the service comes from the Retrofit just built,
            // unless another thread built one in between.
            service = HttpClientHolder.retrofit.create(ApiService.class);
        }
        return service;
    }


    public static String getSignSecret(){
        Objects.requireNonNull(UserHelper.getInstance());
        // Falls back to an empty string when no sign_secret key is stored. getService passes the
        // result to AppUtils.sign.
        return PreferenceManager.getInstance().preferences.getString("sign_secret", "");
    }
}
