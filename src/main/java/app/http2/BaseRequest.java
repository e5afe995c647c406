package app.http2;

import com.lorretix.baf.network.filerequest.UploadFileParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import apiresult.ResponseParser;
import app.http.request.BodyRequest;

/**
 * One server call: a subclass adds its parameters, names its url and reads the body in
 * parseResponse. The server type (createServer) decides the status fields and the transport.
 * execute keeps the last good body (unless shouldSaveCache is false) and answers with it when the
 * network fails; executeNetwork and executeUpload go to the network only, on a worker thread,
 * and call back on the main thread; executeDirect runs on the calling thread and calls back there.
 * isSuccess tells whether the server answered with a success status.
 */
public abstract class BaseRequest {

    private final Map<String, String> params = new TreeMap<>();
    private final Map<String, File> files = new TreeMap<>();
    private ResponseParser server;
    private String cacheName;
    private int cacheMode = -1;
    private Object tag;

    private boolean success;
    private boolean cached;
    private int code;
    private String status;
    private String detail;
    private JSONObject json;

    protected abstract String getUrl();

    protected abstract void parseResponse(JSONObject json) throws JSONException;

    protected abstract ResponseParser createServer();

    /** Whether execute keeps the last good body of this request and answers with it offline. */
    protected boolean shouldSaveCache() {
        return true;
    }

    /** Whether the parameters and the files of addUploadParam go up as a multipart upload. */
    protected boolean isUpload() {
        return false;
    }

    protected void addParam(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    protected void addIntParam(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    protected void addUploadParam(String key, String path) {
        if (key != null && path != null) {
            files.put(key, new File(path));
        }
    }

    /** Cache entry name and cache mode (1 = answer from the cache first, 2 = when the network fails). */
    protected void setFileInfo(String name, int mode) {
        cacheName = name;
        cacheMode = mode;
    }

    private ResponseParser server() {
        if (server == null) {
            server = createServer();
        }
        return server;
    }

    private String cacheKey() {
        return cacheName != null ? cacheName : getClass().getName() + getUrl() + params;
    }

    private BodyRequest newBody() {
        BodyRequest body = new BodyRequest();
        body.addParams(new TreeMap<>(params));
        body.setTag(getTag());
        return body;
    }

    private <T extends BaseRequest> Callback newCallback(ResponseCallback<T> callback, boolean onMain, int mode) {
        Callback cb = new Callback(callback, onMain);
        if (mode > 0) {
            cb.setCacheGroup("request");
            cb.setCacheConfig(cacheKey(), mode);
        }
        return cb;
    }

    /** Asynchronous, with the cache of setFileInfo/shouldSaveCache. */
    public void execute(ResponseCallback<? extends BaseRequest> callback) {
        int mode = cacheMode >= 0 ? cacheMode : (shouldSaveCache() ? 2 : 0);
        Callback cb = newCallback(callback, true, mode);
        cb.loadFromCache();
        server().getForm(getUrl(), newBody(), cb);
    }

    /** Same as execute: asynchronous, with the cache of setFileInfo/shouldSaveCache. */
    public void send(ResponseCallback<? extends BaseRequest> callback) {
        execute(callback);
    }

    /** Asynchronous, network only. */
    public void executeNetwork(ResponseCallback<? extends BaseRequest> callback) {
        if (isUpload()) {
            executeUpload(callback);
            return;
        }
        server().getForm(getUrl(), newBody(), newCallback(callback, true, 0));
    }

    /** Synchronous on the calling thread, network only; the callback runs before this returns. */
    public void executeDirect(ResponseCallback<? extends BaseRequest> callback) {
        server().postJson(getUrl(), newBody(), newCallback(callback, false, 0));
    }

    /** Asynchronous multipart upload of the parameters and the files of addUploadParam. */
    public void executeUpload(ResponseCallback<? extends BaseRequest> callback) {
        UploadFileParams upload = new UploadFileParams();
        upload.addParams(new TreeMap<>(params));
        upload.setTag(getTag());
        for (Map.Entry<String, File> file : files.entrySet()) {
            upload.addFile(file.getKey(), file.getValue());
        }
        server().uploadFile(getUrl(), upload, newCallback(callback, true, 0));
    }

    public Object getTag() {
        return tag != null ? tag : this;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Cancels the calls of this request (or of every request with its tag) still running. */
    public void cancel() {
        HttpHelper.cancelByTag(getTag());
    }

    /** True when the server answered with a success status and the body was parsed. */
    public boolean isSuccess() {
        return success;
    }

    /** True when the answer came from the cache instead of the network. */
    public boolean isCached() {
        return cached;
    }

    /** The http code of the answer (0 when none came). */
    public int getCode() {
        return code;
    }

    /** The server's status field, or the kind of failure (netError, parseError, cancel...). */
    public String getStatus() {
        return status;
    }

    /** The server's message, or a text telling the failure. */
    public String getDetail() {
        return detail;
    }

    /** The text to show for a failed request: the server's message or the failure's text. */
    public String getErrorMessage() {
        return detail;
    }

    public JSONObject getJson() {
        return json;
    }

    private final class Callback extends BizCallBack {
        @SuppressWarnings("rawtypes")
        private final ResponseCallback callback;

        /** Whether the network answered, and how often the http code was set since. */
        private boolean answered;
        private int codeSets;

        Callback(ResponseCallback<?> callback, boolean onMain) {
            super(server(), onMain, getUrl());
            this.callback = callback;
        }

        @Override
        public void onResult(int what, Object obj) {
            answered = true;
            codeSets = 0;
            super.onResult(what, obj);
        }

        @Override
        public void setHttpCode(int httpCode) {
            codeSets++;
            super.setHttpCode(httpCode);
        }

        @Override
        protected Object parseResponse(JSONObject response) throws JSONException {
            BaseRequest.this.parseResponse(response);
            return BaseRequest.this;
        }

        @Override
        protected void buildRequest(BodyRequest request) {
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void handleSuccess(int httpCode, JSONObject response, Object data, Object obj) {
            if (callback != null) {
                callback.onResponse(BaseRequest.this, response);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void handleFailure(int httpCode, String error, Object obj) {
            if (callback != null) {
                callback.onError(BaseRequest.this);
            }
        }

        @Override
        protected void handleCacheResult(boolean isReadCacheSuccess, JSONObject response, Object obj) {
            if (isReadCacheSuccess) {
                cached = true;
                handleSuccess(getHttpCode(), response, obj, obj);
            }
        }

        @Override
        protected void handleProgress(int what, double progress) {
        }

        @Override
        protected Object buildFailureData(int httpCode, String errorMsg) {
            success = false;
            cached = false;
            code = httpCode;
            status = getErrorType();
            detail = errorMsg;
            return null;
        }

        @Override
        protected Object buildSuccessData(int httpCode, JSONObject response, Object data) {
            // A failure answered from the cache (mode 2) went through onError, which sets the code again.
            cached = !answered || codeSets > 1;
            success = true;
            code = httpCode;
            status = getErrorType();
            detail = getErrorMessage();
            json = response;
            return null;
        }
    }
}
