/*
 * Stands in for the Qiniu upload SDK (com.qiniu.android.storage.UploadManager): put() sends the
 * file to the backend stand-in (PUT <artist.api.base>/upload/<key>, "Authorization: UpToken
 * <token>"), which serves it back under its cdn_prefix, and reports the result or the real error
 * to the handler on the main thread.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;

import app.net.HttpClientHolder;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    private final OkHttpClient client = new OkHttpClient();

    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler complete, UploadOptions options) {
        // options is never read, so a progress handler or cancellation signal set in UploadOptions
        // does nothing here. Qiniu's SDK honours both.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject json = null;
                try {
                    File file = new File(filePath);
                    if (!file.isFile()) {
                        throw new java.io.FileNotFoundException(filePath);
                    }
                    Request request = new Request.Builder()
                            .url(HttpClientHolder.getBaseUrl() + "/upload/" + key)
                            .header("Authorization", "UpToken " + token)
                            .put(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                            .build();
                    try (Response response = client.newCall(request).execute()) {
                        JSONObject reply = new JSONObject(response.body().string());
                        if (response.code() == 200) {
                            info = new ResponseInfo(200, null);
                            json = reply;
                        } else {
                            info = new ResponseInfo(response.code(), reply.optString("msg"));
                        }
                    }
                } catch (Exception e) {
                    // Every failure is reported as -1 here, a missing file or a non-JSON reply
                    // included. Qiniu's SDK uses separate negative codes for file and argument
                    // errors.
                    info = new ResponseInfo(-1, e.toString());
                }
                final ResponseInfo result = info;
                final JSONObject response = json;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        complete.complete(key, result, response);
                    }
                });
            }
        }, "qiniu-upload").start();
    }
}
