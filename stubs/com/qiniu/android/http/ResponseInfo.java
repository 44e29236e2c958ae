/*
 * Stands in for the Qiniu upload SDK's result (com.qiniu.android.http.ResponseInfo): the HTTP
 * status of the upload to the backend stand-in and, when it failed, the error (-1 = no answer).
 */
package com.qiniu.android.http;

public final class ResponseInfo {
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
