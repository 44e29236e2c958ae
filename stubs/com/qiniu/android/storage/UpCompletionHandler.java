/*
 * Stands in for the Qiniu upload SDK's completion callback (com.qiniu.android.storage): called on
 * the main thread with the key, the result and the server's JSON reply (null on failure).
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
