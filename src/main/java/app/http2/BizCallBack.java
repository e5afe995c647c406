/*
 * Turns a raw HTTP response into business callbacks with optional JSON caching. onResult hands the
 * text to parseResponseText, which parses it, asks the ResponseParser for status and message,
 * caches successful JSON when cacheMode is non-zero and dispatches success. Every other outcome
 * goes to onError, which classifies the failure and, in cache mode 2, answers from the cache
 * instead. loadFromCache serves cache mode 1 through handleCacheResult. Handlers are posted to the
 * main thread when callbackOnMain is set, while buildSuccessData and buildFailureData run first on
 * the calling thread.
 */
package app.http2;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

import apiresult.ResponseParser;
import app.http.base.ProgressCallback;
import app.http.request.BodyRequest;
import app.log.Logger;
import app.util2.ThreadUtil;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class BizCallBack extends ProgressCallback {

    /**
     * Decides which JSON value is the status, what the message is, and whether a status counts as
     * success.
     */
    private ResponseParser parser;

    private int httpCode;
    private JSONObject response;

    private String errorType;
    private String errorMessage;

    protected abstract Object parseResponse(JSONObject response) throws JSONException;

    protected abstract void buildRequest(BodyRequest request);

    protected abstract void handleSuccess(int httpCode, JSONObject response, Object data, Object obj);

    protected abstract void handleFailure(int httpCode, String error, Object obj);

    protected abstract void handleCacheResult(boolean isReadCacheSuccess,
            JSONObject response, Object obj);

    protected abstract void handleProgress(int what, double progress);

    protected abstract Object buildFailureData(int httpCode, String errorMsg);

    protected abstract Object buildSuccessData(int httpCode, JSONObject response, Object obj);

    private boolean callbackOnMain;
    private String cacheGroup;
    private String cacheKey;
    /**
     * 0 turns caching off, 1 reads the cache ahead through loadFromCache, 2 falls back to it on
     * error; any non-zero mode stores successful responses.
     */
    private int cacheMode;

    private String url;

    public BizCallBack(ResponseParser parser, boolean callbackOnMain, String url) {
        this.callbackOnMain = callbackOnMain;
        this.parser = parser;
        this.url = url;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final void onError(final int httpCode,final String errorMsg) {
        this.setHttpCode(httpCode);
        // Classification runs only while errorType is empty; after a server status failure
        // parseResponseText has already stored that status and message, so they pass through
        // unchanged. Checks run in order, so an unparsable reply with code 504 is reported as
        // timeout, not parseError.
        if (TextUtils.isEmpty(getErrorType())) {
            if (httpCode == -7777) {
                this.setErrorType("cancel");
                this.setErrorMessage("请求被取消");
            }else if(httpCode == 403){
                this.setErrorType("rejectError");
                this.setErrorMessage("服务器处理错误");
            }else if(httpCode == 504){
                this.setErrorType("timeout");
                this.setErrorMessage("服务器处理错误");
            } else if ("parseError".equals(errorMsg)) {
                this.setErrorType("parseError");
                this.setErrorMessage("数据解析失败,请重试");
            } else {
                this.setErrorType("netError");
                this.setErrorMessage("亲,您的网络不给力！");
            }
        }
        // cache mode 2: fall back to the cached response when the request fails
        if (2 == cacheMode) {
            // The cached JSON is checked again, and on success its status, message and body
            // replace the error state before dispatching, so callers see an ordinary success.
            final JSONObject json = JsonCacheHelper.getCache(cacheGroup, cacheKey);
            if (json != null) {
                try {
                    String type = extractStatus(json);
                    if (isStatusSuccess(type)) {
                        setErrorType(type);
                        setErrorMessage(extractMessage(json));
                        setResponse(json);
                        dispatchSuccess(httpCode, json, parseResponse(json));
                    }
                } catch (Throwable err) {
                    err.printStackTrace();
                    dispatchFailure(httpCode, getErrorMessage());
                }
            } else {
                dispatchFailure(httpCode, getErrorMessage());
            }
        } else {
            dispatchFailure(httpCode, getErrorMessage());
        }
    }

    private String extractMessage(JSONObject json) {
        return parser.getResultMessage(json);
    }

    private boolean isStatusSuccess(String val) {
        return parser.isSuccessCode(val);
    }

    /**
     * Trims whitespace and a leading byte order mark, then parses only text starting with { or [.
     * A null text, a syntax error or a top-level array, which fails the JSONObject cast, is
     * caught, logged with its stack trace, and gives null.
     */
    private JSONObject parseJson(String json) {
        try {
            json = json.trim();
            if (json.startsWith("\ufeff")) {
                // strip a leading byte order mark
                json = json.substring(1);
            }
            if (json.startsWith("{") || json.startsWith("[")) {
                return (JSONObject) new JSONTokener(json).nextValue();
            }
        } catch (Throwable err) {
            err.printStackTrace();
            Logger.error("BizCallBack", "responseJson error: url=[" + url + "] msg=[" + stackTraceOf(err) + "]");
        }
        return null;
    }

    private void dispatchSuccess(final int httpCode, final JSONObject response, final Object data) {
        Logger.info("BizCallBack", "onApiSuccess url=[" + url + "];response -->" + response + "<--");
        // Built before posting, so this runs on the calling thread even when handleSuccess runs on
        // the main thread.
        final Object resultData = buildSuccessData(httpCode, response, data);
        if (callbackOnMain) {
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    handleSuccess(httpCode, response, data, resultData);
                }
            }, true);
        } else {
            handleSuccess(httpCode, response, data, resultData);
        }
    }

    private void dispatchFailure(final int httpCode, final String errorMsg) {
        Logger.info("BizCallBack", "onApiFailure url=[" + url + "];httpCode=[" + httpCode + "];errorMsg -->" + errorMsg + ";");
        final Object errorData = buildFailureData(httpCode, errorMsg);
        if (callbackOnMain) {
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    handleFailure(httpCode, errorMsg, errorData);
                }
            }, true);
        } else {
            handleFailure(httpCode, errorMsg, errorData);
        }
    }

    @Override
    public void onResult(int what, Object obj) {
        // The result object is cast to String, so it must be the response text; what is taken as
        // the HTTP code.
        String str = (String) obj;
        parseResponseText(what, str);
    }

    private String extractStatus(JSONObject json) {
        return parser.getResultCode(json);
    }

    public void setCacheGroup(String cacheGroup) {
        this.cacheGroup = cacheGroup;
    }

    /**
     * cacheGroup and cacheKey together pick the cache entry; both must be set before the request
     * so storing and reading use the same entry.
     */
    public void setCacheConfig(String cacheKey, int cacheMode) {
        this.cacheKey = cacheKey;
        this.cacheMode = cacheMode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * @construction 读取缓存
     */
    public void loadFromCache() {
        // Does nothing unless cacheMode is 1. A stored success reports true; a stored failure
        // reports false with its data, and a missing entry or parse error reports false with null
        // response and data.
        if (1 == cacheMode) {
            final JSONObject json = JsonCacheHelper.getCache(cacheGroup, cacheKey);
            if (json != null) {
                try {
                    String type = extractStatus(json);
                    if (isStatusSuccess(type)) {
                        setErrorType(type);
                        setErrorMessage(extractMessage(json));
                        setResponse(json);
                        dispatchCacheResult(true, json, parseResponse(json));
                    } else {
                        dispatchCacheResult(false, json, parseResponse(json));
                    }
                } catch (Throwable err) {
                    err.printStackTrace();
                    dispatchCacheResult(false, null, null);
                }
            } else {
                dispatchCacheResult(false, null, null);
            }
        }
    }

    private void dispatchCacheResult(final boolean isReadCacheSuccess, final JSONObject response, final Object data) {
        Logger.info("BizCallBack", "onApiPreReadCache url=[" + url + "];isReadCacheSuccess=[" + isReadCacheSuccess + "];response -->" + response + "<--");
        if (callbackOnMain) {
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    handleCacheResult(isReadCacheSuccess, response, data);
                }
            }, true);
        } else {
            handleCacheResult(isReadCacheSuccess, response, data);
        }
    }

    public int getHttpCode() {
        return httpCode;
    }

    /**
     * Prints the stack trace into a StringWriter and returns its text, or an empty string if that
     * fails.
     */
    public String stackTraceOf(Throwable err) {
        StringBuffer sb = new StringBuffer("");
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            err.printStackTrace(pw);
            sb = sw.getBuffer();
        } catch (Exception e) {
        }
        return sb.toString();
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isCancelled() {
        return "cancel".equalsIgnoreCase(getErrorType());
    }

    public boolean isParseError() {
        return "parseError".equalsIgnoreCase(getErrorType());
    }

    /**
     * Checks the stored errorType against the parser's success codes; errorType holds the server
     * status after a parsed reply, or a local type such as netError or cancel.
     */
    public boolean hasValidErrorType() {
        return parser.isSuccessCode(errorType);
    }

    @Override
    public final void onProgress(final double progress) {
        if (callbackOnMain) {
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    // httpCode is read when the posted task runs, so it reports the latest stored
                    // code.
                    handleProgress(getHttpCode(), progress);
                }
            }, true);
        } else {
            handleProgress(getHttpCode(), progress);
        }
    }

    public final void parseResponseText(int httpCode,String responseText){
        setHttpCode(httpCode);
        JSONObject json = parseJson(responseText);
        if (json != null) {
            try {
                // Status and message are stored before the success check so a failed status keeps
                // the server's message through onError.
                setErrorType(extractStatus(json));
                setErrorMessage(extractMessage(json));
                if (isStatusSuccess(getErrorType())) {
                    setResponse(json);
                    if (cacheMode != 0) {
                        JsonCacheHelper.putCache(cacheGroup, cacheKey, json);
                    }
                    dispatchSuccess(httpCode, json, parseResponse(json));
                } else {
                    // A non-success status goes through onError, so cache mode 2 can still answer
                    // from the cache.
                    onError(httpCode, "parseError");
                    Logger.error("BizCallBack", "status not success: url=[" + url + "] httpCode=[" + httpCode + "]");
                }
            } catch (Throwable err) {
                onError(httpCode, "parseError");
                Logger.error("BizCallBack", "parse error: url=[" + url + "] httpCode=[" + httpCode + "] msg=[" + stackTraceOf(err) + "]");
            }
        } else {
            onError(httpCode, "parseError");
            Logger.error("BizCallBack", "responseJson null: url=[" + url + "] httpCode=[" + httpCode + "]");
        }
    }
}
