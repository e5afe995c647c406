// Stand-in for the Qiniu Android SDK (com.qiniu:qiniu-android-sdk, not served): the result of one upload.
package com.qiniu.android.http;

import org.json.JSONObject;

public final class ResponseInfo {
    public final int statusCode;
    public final String error;
    public final JSONObject response;

    public ResponseInfo(int statusCode, String error, JSONObject response) {
        this.statusCode = statusCode;
        this.error = error;
        this.response = response;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == -2;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
