/*
 * Sends form-encoded POST requests to endpoints under HOST through one shared OkHttp client, and
 * uploads local files through the Qiniu UploadManager. Results reach the caller through the
 * StringCallback or CryReasonCallback interfaces. Each request method follows the same steps: it
 * builds a base body from a CommonParam with getBodyBase, adds its own fields, and encodes the
 * body with bodyBuilder. It then signs the body into the CommonParam header, posts, and parses the
 * JSON reply on OkHttp's callback thread. A file upload is a two-step chain: it fetches a token,
 * then uploads with it, and the shared isCancel flag can stop that upload.
 */
package com.lorretix.apps.mika.page.cry.lib.impl;

import android.content.Context;

import androidx.annotation.Nullable;

import app.brivirio.config.StringPair;
import app.event.LogUtil2;
import app.http2.ServerSetting;
import app.logging.LogHelper;

import com.lorretix.apps.mika.page.cry.lib.impl.objs.CryReasonObj;
import com.lorretix.apps.mika.page.cry.lib.impl.objs.HeaderObj;
import com.lorretix.apps.mika.page.cry.lib.impl.objs.CommonParam;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily created singleton reached through get(). Every request method is asynchronous and
 * returns before its callback runs.
 */
public class APIUtil implements Serializable {
    final String TAG = "APIUtil";

    /**
     * Every request goes through the ServerSetting interceptor before it is sent. internalRelease
     * sets this field to null.
     */
    private OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ServerSetting.INSTANCE).build();
    /**
     * Shared by all uploads made by uploadToQiniu. internalRelease sets it to null together with
     * the client.
     */
    private UploadManager uploadManager = new UploadManager();

    /**
     * One flag shared by all uploads. uploadToQiniu sets it to false when it starts, and cancel
     * sets it to true. The Qiniu cancellation signal reads it, and so does the completion check.
     */
    private boolean isCancel;
    /**
     * Public and not final. Each request joins HOST to a path when the request is built, so a
     * change affects every request built after it.
     */
    public static String HOST = "http://service.example";
    /**
     * FETCH_TOKEN_URL and CRY_CONFIG_URL hold the same path, so the token request and the config
     * request are told apart only by their body fields.
     */
    public static final String FETCH_TOKEN_URL = "/newapi/soundbox/app/apprender";
    public static final String CRY_CONFIG_URL = "/newapi/soundbox/app/apprender";
    public static final String CRY_RECOG_URL = "/newapi/soundbox/app/aiHome";
    public static final String CRY_RECORD_URL = "/newapi/soundbox/app/appanalysis";

    /**
     * Reason keys. REASON_SLEEPY, REASON_UNCOMFORT, REASON_HUNGRY and REASON_HUG are used by
     * generateCryResult.
     */
    public static final String REASON_NOT_CRY = "notCry";
    public static final String REASON_CRY_LITTLE = "cryLittle";
    public static final String REASON_CRY_BIG = "cryBig";
    public static final String REASON_NO_SOUND = "noSound";
    public static final String REASON_ENVIRNOMENT = "environment";
    public static final String REASON_UNCOMFORT = "uncomfort";
    public static final String REASON_SLEEPY = "sleepy";
    public static final String REASON_HUNGRY = "hungry";
    public static final String REASON_HUG = "hug";
    public static final String REASON_MATCH = "match";

    /**
     * Joined to the upload key by uploadToQiniu to form the URL passed to the success callback.
     */
    static final String QINIU_FILE_PREFIX = "http://files.example";

    boolean FAKE_API_DATA;

    /**
     * Private, so get() is the only way to obtain an instance.
     */
    private APIUtil() {

    }


    /**
     * Cleared by internalRelease, so the next get() builds a fresh instance with a new client and
     * upload manager.
     */
    private static APIUtil instance;

    /**
     * Cached by getCommonParam after the first successful provider call, and cleared only by
     * internalRelease.
     */
    private CommonParam commonParam;

    /**
     * Supplies the CommonParam on demand. It is called at most once per instance while it returns
     * a non-null value.
     */
    public interface CommonParamProvider {
        CommonParam provideParam(Context context);
    }

    /**
     * Not copied to a new instance after release. setParamProvider must be called again on the
     * instance that get() returns next.
     */
    private CommonParamProvider commonProvider;

    public void setParamProvider(CommonParamProvider provider) {
        this.commonProvider = provider;
    }

    /**
     * Returns the cached value when one exists. Otherwise it asks the provider, if one is set. It
     * returns null when no provider was set, or when the provider returned null; in the second
     * case the next call asks the provider again. A provider set later does not replace a value
     * that is already cached.
     */
    public CommonParam getCommonParam(Context context) {
        if (this.commonParam == null && this.commonProvider != null) {
            this.commonParam = this.commonProvider.provideParam(context);
        }
        return commonParam;
    }

    /**
     * The check and the creation are not synchronized. They simply create the instance on the
     * first call and after each release.
     */
    public static APIUtil get() {
        if (instance == null) {
            instance = new APIUtil();
        }
        return instance;
    }

    /**
     * Shared by all string results. Depending on the method, the success value is a token, a file
     * URL, a record id, a config value, a media id or a raw response body.
     */
    public interface StringCallback {
        void onSuccess(String url);

        void onError(String message);
    }


    /**
     * Receives the parsed reasonList entries from cryRecognition.
     */
    public interface CryReasonCallback {
        void onSuccess(ArrayList<CryReasonObj> objs);

        void onError(String message);
    }

    /**
     * Joins the pairs as key=value, with each value URL-encoded, in HashMap iteration order. For
     * example, a value "x y" under key "a" plus key "b" with value "1" gives "a=x+y&b=1&" (in some
     * key order) before the trim. Every caller adds at least one key before calling this method.
     */
    private String bodyBuilder(Map<String, String> body) {

        Set<String> set = body.keySet();
        StringBuilder postBody = new StringBuilder();
        for (String key : set) {
            postBody.append(key).append("=").append(encode(body.get(key))).append("&");
        }
        // Drops the trailing ampersand added after the last pair.
        return postBody.substring(0, postBody.length() - 1);
    }

    /**
     * Turns a null value into an empty string, so a missing field is sent as "key=" instead of
     * failing.
     */
    private String encode(String target) {
        String result = "";
        if (target == null) {
            return result;
        }
        try {
            // URLEncoder writes a space as "+" and percent-encodes reserved characters such as the
            // quotes, braces and colons in the JSON-like fields.
            result = URLEncoder.encode(target, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil2.logDebug(TAG, "UnsupportedEncodingException : " + e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs the whole upload chain: it fetches a token for the file name, uploads the file with
     * that token, and then reports the URL or an error. The local file is deleted on every path
     * that reaches a callback, so the caller must not need the file after this call.
     */
    public void uploadFileToQiniu(String filePath, CommonParam commonParam, StringCallback callback) {
        LogUtil2.logDebug(TAG, "getRecognitionResult for File : " + filePath);
        LogUtil2.logDebug(TAG, "getQiniuToken Start");
        File file = new File(filePath);
        // Only the bare file name is sent when asking for the token, and uploadToQiniu uploads
        // under the same name as the key.
        getQiniuToken(file.getName(), commonParam, new StringCallback() {
            @Override
            public void onSuccess(String token) {
                LogUtil2.logDebug(TAG, "getQiniuToken callback");
                LogUtil2.logDebug(TAG, "uploadFileToQiniu Start");
                // This runs on OkHttp's callback thread, so the upload starts from that thread.
                uploadToQiniu(file, token, new StringCallback() {
                    @Override
                    public void onSuccess(String url) {
                        LogUtil2.logDebug(TAG, "uploadFileToQiniu callback : " + url);
                        try {
                            // The caller's exception is caught so that the file delete below still
                            // runs.
                            callback.onSuccess(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Unlike the error paths, this path deletes the file without first
                        // checking that it exists.
                        file.delete();
                    }

                    @Override
                    public void onError(String message) {

                        // Upload failures and cancellations both arrive here.
                        try {
                            callback.onError(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                try {
                    callback.onError(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    /**
     * Posts the file name and the base body to FETCH_TOKEN_URL. On success it passes the "data"
     * field of the JSON reply, taken as text, to the callback. commonParam may be null; the body
     * then holds only the fields added here, and no headers are sent.
     */
    private void getQiniuToken(String fileName, @Nullable CommonParam commonParam, StringCallback callback) {

        Map<String, String> body = getBodyBase(commonParam);
        body.put("filename", fileName);
        body.put("invoke_service", "2");
        // The body is encoded before signing. Both steps read the same map, so the signature
        // covers exactly the fields that are sent.
        RequestBody formBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), bodyBuilder(body));
        // The timestamp is in whole seconds; for example, 12345678 ms gives 12345. The same value
        // is passed to both the signer and the header.
        long timestamp = System.currentTimeMillis() / 1000;
        LinkedHashMap<String, String> headers = null;
        if (commonParam != null && commonParam.header != null) {
            // Writes the signature into the shared header object before toMap copies it out. The
            // header is mutated on each call, so two requests built at the same time share one
            // header instance.
            commonParam.header.updateSignature(Signer.sign(body, timestamp), timestamp);
            headers = commonParam.header.toMap();
        }
        // With no header object, Headers.of receives an empty map and the request goes out without
        // custom headers.
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        // The same request shape (URL, form body, headers) is repeated by every request method in
        // this class.
        Request request = new Request.Builder()
                .url(HOST + FETCH_TOKEN_URL)
                .post(formBody)
                .headers(Headers.of(headers))
                .build();
        LogUtil2.logDebug(TAG, "Call : " + HOST + FETCH_TOKEN_URL);
        // enqueue returns at once. onFailure and onResponse later run on an OkHttp worker thread,
        // so callbacks must move to the main thread themselves before touching UI.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil2.logDebug(TAG, "onFailure : " + e.toString());
                try {
                    callback.onError("getQiniuToken onFailure : " + e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtil2.logDebug(TAG, "onResponse : " + response.code());
                try {
                    // A non-2xx status is not checked here. Any body that parses as JSON goes on
                    // to the "data" lookup.
                    JSONObject res = new JSONObject(response.body().string());
                    // A missing "data" key throws JSONException, which is reported by the catch
                    // branch below.
                    String data = res.getString("data");
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        callback.onError("getQiniuToken Can't find token : " + res.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        callback.onError("getQiniuToken JSONException : " + e);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears the instance fields and the static instance. This object is left with no client or
     * upload manager, so only a new instance from get() can make further requests.
     */
    void internalRelease() {
        client = null;
        uploadManager = null;
        instance = null;
        commonParam = null;
    }

    /**
     * Does nothing if no instance has been created since the last release.
     */
    public static void release() {

        if (instance != null) {
            instance.internalRelease();
        }
    }

    /**
     * Uploads the file under its own name as the key. The caller gets QINIU_FILE_PREFIX +
     * separator + key on success, and an error message with the ResponseInfo text otherwise.
     */
    private void uploadToQiniu(File file, String token, StringCallback callback) {

        // Resetting the flag here means a cancel() made before this point has no effect on this
        // upload.
        isCancel = false;
        String filename = file.getName();
        LogUtil2.logError(TAG, "uploadFileToQiniu getQiniuToken filename : " + filename);

        // The only non-default option is the cancellation signal, which the SDK polls and which
        // reads the shared isCancel flag.
        UploadOptions options = new UploadOptions(null, null, false, null, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return APIUtil.this.isCancel;
            }
        });
        // The completion handler is called by the SDK once per put, whether the upload succeeded,
        // failed or was cancelled.
        uploadManager.put(file, filename, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {

                String infoStr = "null";
                String responseStr = "null";
                if (info != null) {
                    infoStr = info.toString();
                }
                if (response != null) {
                    responseStr = response.toString();
                }
                // Built from the key returned by the SDK. For key "a.wav" and a "/" separator,
                // this gives QINIU_FILE_PREFIX + "/a.wav".
                String filePath = QINIU_FILE_PREFIX + File.separator + key;
                LogUtil2.logError(TAG, "uploadFileToQiniu ResponseInfo : " + infoStr + ",key : " + key + " ,response : " + responseStr + ", filePath : " + filePath);
                try {
                    // Success needs both an OK result and no cancel. A cancel() that arrives after
                    // the upload finished still turns the result into an error.
                    if (info.isOK() && !APIUtil.this.isCancel) {
                        callback.onSuccess(filePath);
                    } else {
                        callback.onError("uploadFileToQiniu Fail : " + infoStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, options);
    }

    /**
     * Affects only an upload in progress, or its completion check. It does not stop HTTP requests
     * that were already enqueued.
     */
    public void cancel() {
        this.isCancel = true;
    }

    /**
     * Asks for an analysis of the audio at remoteURL. Each entry of data.reasonList becomes a
     * CryReasonObj, and the callback gets them in the same order.
     */
    public void cryRecognition(String remoteURL, @Nullable CommonParam commonParam, CryReasonCallback callback) {
        LogHelper.logMessage(TAG, "cryRecognition audioUrl : " + remoteURL);
        Map<String, String> body = getBodyBase(commonParam);
        // The URL is placed inside the single-quoted payload text unchanged. bodyBuilder then
        // form-encodes the whole text as one value.
        body.put("queryPayload", "{'type':'cryingAnalysis','params':{'audioUrl':'" + remoteURL + "'}}");
        RequestBody formBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), bodyBuilder(body));
        long timestamp = System.currentTimeMillis() / 1000;
        LinkedHashMap<String, String> headers = null;
        if (commonParam != null && commonParam.header != null) {
            commonParam.header.updateSignature(Signer.sign(body, timestamp), timestamp);
            headers = commonParam.header.toMap();
        }
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        Request request = new Request.Builder()
                .url(HOST + CRY_RECOG_URL)
                .post(formBody)
                .headers(Headers.of(headers))
                .build();
        LogHelper.logMessage(TAG, "Call : " + HOST + CRY_RECOG_URL);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.logMessage(TAG, "onFailure : " + e.toString());

                try {
                    callback.onError("cryRecognition onFailure : " + e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogHelper.logMessage(TAG, "onResponse : " + response.code());
                try {
                    JSONObject res = new JSONObject(response.body().string());
                    if (res.has("data")) {
                        JSONObject data = res.getJSONObject("data");
                        // reasonList is read as text and parsed as a JSONArray. An empty array
                        // gives an empty list to onSuccess.
                        JSONArray reasonList = new JSONArray(data.getString("reasonList"));
                        int length = reasonList.length();
                        ArrayList<CryReasonObj> list = new ArrayList<>(length);
                        for (int i = 0; i < length; i++) {
                            list.add(new CryReasonObj(reasonList.getJSONObject(i)));
                        }
                        callback.onSuccess(list);
                    } else {
                        callback.onError("cryRecognition Can't find data : " + res);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        callback.onError("cryRecognition JSONException : " + e);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends feedback for an existing record id to CRY_RECORD_URL. The raw response body is passed
     * to onSuccess without any parsing or status check.
     */
    public void updateCryRecord(String recordId, String resultReason, @Nullable CommonParam commonParam, StringCallback callback) {
        Map<String, String> body = getBodyBase(commonParam);
        body.put("cryRecordId", recordId);
        body.put("cryFeedback", resultReason);
        body.put("invoke_service", "9");
        body.put("invoke_action", "U");
        RequestBody formBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), bodyBuilder(body));
        long timestamp = System.currentTimeMillis() / 1000;
        LinkedHashMap<String, String> headers = null;
        if (commonParam != null && commonParam.header != null) {
            commonParam.header.updateSignature(Signer.sign(body, timestamp), timestamp);
            headers = commonParam.header.toMap();
        }
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        Request request = new Request.Builder()
                .url(HOST + CRY_RECORD_URL)
                .post(formBody)
                .headers(Headers.of(headers))
                .build();
        LogUtil2.logDebug(TAG, "Call : " + HOST + CRY_RECORD_URL);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil2.logDebug(TAG, "updateCryRecord onFailure : " + e.toString());
                try {
                    callback.onError("updateCryRecord onFailure : " + e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtil2.logDebug(TAG, "updateCryRecord onResponse : " + response.code());
                try {
                    // Any exception here, including a failure while reading the body, is only
                    // printed, and the callback is not called.
                    String result = response.body().string();
                    callback.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads a config value by key. The reply's "data" must be an array, and only its first
     * element's config_value is delivered.
     */
    public void getBriviRioConfig(String configKey, @Nullable CommonParam commonParam, StringCallback callback) {
        Map<String, String> body = getBodyBase(commonParam);
        body.put("config_key", configKey);
        body.put("invoke_service", "4");
        body.put("invoke_action", "R");
        RequestBody formBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), bodyBuilder(body));
        long timestamp = System.currentTimeMillis() / 1000;
        LinkedHashMap<String, String> headers = null;
        if (commonParam != null && commonParam.header != null) {
            commonParam.header.updateSignature(Signer.sign(body, timestamp), timestamp);
            headers = commonParam.header.toMap();
        }
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        Request request = new Request.Builder()
                .url(HOST + CRY_CONFIG_URL)
                .post(formBody)
                .headers(Headers.of(headers))
                .build();
        LogHelper.logMessage(TAG, "Call : " + HOST + CRY_CONFIG_URL);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogHelper.logMessage(TAG, "onFailure : " + e.toString());
                try {
                    callback.onError("getBriviRioConfig onFailure : " + e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogHelper.logMessage(TAG, "onResponse : " + response.code());
                try {
                    String result = response.body().string();
                    LogUtil2.logDebug(TAG, "getBriviRioConfig data : " + result);
                    JSONObject res = new JSONObject(result);
                    if (res.has("data")) {
                        // If "data" is not an array, this throws JSONException, which is reported
                        // through the outer catch.
                        JSONArray data = res.getJSONArray("data");
                        // An empty array throws JSONException here, and the caller receives it
                        // through onError.
                        JSONObject configData = data.getJSONObject(0);
                        try {
                            if (configData.has("config_value")) {
                                callback.onSuccess(configData.getString("config_value"));
                            } else {
                                callback.onError("getBriviRioConfig Can't find data.configValue : " + configData);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            callback.onError("getBriviRioConfig Can't find data : " + res);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    LogHelper.logMessage(TAG, "JSONException : " + e);
                    e.printStackTrace();
                    try {
                        callback.onError("getBriviRioConfig JSONException : " + e);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Creates a cry record from the session payload text. On success it delivers the new id found
     * at data.data.cryRecordId in the reply.
     */
    public void uploadCryRecord(String sessionPayload, @Nullable CommonParam commonParam, StringCallback callback) {
        Map<String, String> body = getBodyBase(commonParam);
        body.put("cryInfoPayload", sessionPayload);
        body.put("invoke_service", "9");
        body.put("invoke_action", "C");
        RequestBody formBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), bodyBuilder(body));

        long timestamp = System.currentTimeMillis() / 1000;
        LinkedHashMap<String, String> headers = null;
        if (commonParam != null && commonParam.header != null) {
            commonParam.header.updateSignature(Signer.sign(body, timestamp), timestamp);
            headers = commonParam.header.toMap();
        }
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        Request request = new Request.Builder()
                .url(HOST + CRY_RECORD_URL)
                .post(formBody)
                .headers(Headers.of(headers))
                .build();
        LogUtil2.logDebug(TAG, "Call : " + HOST + CRY_RECORD_URL);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil2.logDebug(TAG, "onFailure : " + e.toString());
                try {
                    callback.onError("uploadCryRecord onFailure : " + e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtil2.logDebug(TAG, "onResponse : " + response.code());
                try {
                    JSONObject res = new JSONObject(response.body().string());
                    if (res.has("data")) {
                        JSONObject data = res.getJSONObject("data");
                        // If the inner "data" object is missing, getJSONObject throws
                        // JSONException, which is reported by the catch branch below.
                        if (data.getJSONObject("data").has("cryRecordId")) {
                            callback.onSuccess(data.getJSONObject("data").getString("cryRecordId"));
                        } else {
                            callback.onError("uploadCryRecord Can't find data.data : " + data);
                        }
                    } else {
                        callback.onError("uploadCryRecord Can't find data : " + res);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        callback.onError("uploadCryRecord JSONException : " + e);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds four CryReasonObj entries with the sleepy, uncomfort, hungry and hug keys. Each value
     * comes from Math.random(), in the range [0, 1), and the values are not normalized to add up
     * to one.
     */
    private ArrayList<CryReasonObj> generateCryResult() {
        ArrayList<CryReasonObj> result = new ArrayList<CryReasonObj>(4) {{
            add(new CryReasonObj(REASON_SLEEPY, Math.random()));
            add(new CryReasonObj(REASON_UNCOMFORT, Math.random()));
            add(new CryReasonObj(REASON_HUNGRY, Math.random()));
            add(new CryReasonObj(REASON_HUG, Math.random()));
        }};
        return result;
    }

    /**
     * Sends the chosen media to CRY_RECORD_URL as a type-1 resource. On success it delivers
     * data.appeaseMediaId from the reply.
     */
    public void setAppeaseMusic(String appeaseMedia, @Nullable CommonParam commonParam, StringCallback callback) {
        Map<String, String> body = getBodyBase(commonParam);
        // appeaseMedia is inserted into the quoted text unchanged, in the same way as the audio
        // URL in cryRecognition.
        body.put("appease_media", "{'type': '1', 'resource': '" + appeaseMedia + "'}");
        body.put("invoke_service", "8");
        body.put("invoke_action", "C");
        RequestBody formBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), bodyBuilder(body));

        long timestamp = System.currentTimeMillis() / 1000;
        LinkedHashMap<String, String> headers = null;
        if (commonParam != null && commonParam.header != null) {
            commonParam.header.updateSignature(Signer.sign(body, timestamp), timestamp);
            headers = commonParam.header.toMap();
        }
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }

        Request request = new Request.Builder()
                .url(HOST + CRY_RECORD_URL)
                .post(formBody)
                .headers(Headers.of(headers))
                .build();
        LogUtil2.logDebug(TAG, "Call : " + HOST + CRY_RECORD_URL);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil2.logDebug(TAG, "setAppeaseMusic onFailure : " + e.toString());
                try {
                    callback.onError("setAppeaseMusic onFailure : " + e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtil2.logDebug(TAG, "onResponse : " + response.code());
                try {
                    JSONObject res = new JSONObject(response.body().string());
                    // The second check runs only when "data" exists. If "data" is not an object,
                    // getJSONObject throws JSONException instead of taking the else branch.
                    if (res.has("data") && res.getJSONObject("data").has("appeaseMediaId")) {
                        callback.onSuccess(res.getJSONObject("data").getString("appeaseMediaId"));
                    } else {
                        callback.onError("setAppeaseMusic Can't find data : " + res);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    try {
                        callback.onError("setAppeaseMusic JSONException : " + e);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a new mutable map for each request, so callers can add their own fields. With a null
     * commonParam the map is empty, and only the caller's fields are sent.
     */
    private Map<String, String> getBodyBase(@Nullable CommonParam commonParam) {
        // Double-brace initialization: an anonymous HashMap subclass whose instance initializer
        // fills in the fields below.
        return new HashMap<String, String>() {{
            if (commonParam != null) {
                StringPair userInfo = commonParam.userInfo;
                HeaderObj header = commonParam.header;
                // Defaults are empty strings. deviceId and env are copied as they are, so a null
                // value becomes the text "null" when concatenated below.
                String uid = "", deviceId = commonParam.deviceId, userPlatform = "", clientVersion = "", appVersion = "", env = commonParam.env;
                if (userInfo != null) {
                    uid = userInfo.first;
                    userPlatform = userInfo.second;
                }
                if (header != null && header.clientInfo != null) {
                    clientVersion = header.clientInfo.clientVersion;
                }
                if (header != null && header.clientInfo != null) {
                    appVersion = header.clientInfo.appVersion;
                }
                // Builds product, user and system as single-quoted JSON-like text. For example,
                // uid "u1" with platform "p" gives user {'uid':'u1','userPlatform':'p'}.
                put("product", "{'uid':'" + uid + "','deviceId':'" + deviceId + "','model':'goofy','type':'app','sku':'com.example.apps.pregnancy'}");
                put("user", "{'uid':'" + uid + "','userPlatform':'" + userPlatform + "'}");
                put("system", "{'os' : 'android', 'osVersion' : '" + clientVersion + "', 'coreVersion' : '" + appVersion + "', 'env':'" + env + "'}");
            }
        }};
    }

}
