/*
 * Hands out upload tokens per key from three tiers: an in-memory LRU cache, then the QNTokenCache
 * preference file, then a TokenRequest to the server. Each key chooses its endpoint through
 * urlFor, an optional media_type through mediaTypeFor, and its expiry preference entry through
 * outTimeKey. A token fetched from the server is written to both caches with an absolute expiry.
 * isValid removes an expired token from both. Results reach the caller only through TokenCallback.
 */
package qiniu;

import androidx.collection.LruCache;

import org.json.JSONObject;

import app.http2.BaseRequest;
import app.http2.CallbackAdapter;
import app.util2.EmptyUtil;
import app.util.file.SpUtils;
import logging.Logger;

public class QiniuTokenManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built manager.
     */
    private static volatile QiniuTokenManager instance;
    private LruCache cache = null;

    private QiniuTokenManager() {
        // Holds at most five tokens, because sizeOfToken defers to the default sizeOf, which
        // counts each entry as one.
        this.cache = new LruCache(5) {
            protected int sizeOfToken(String key, QiniuTokenManager.CachedToken value) {
                return super.sizeOf(key, value);
            }

            @Override
            protected int sizeOf(Object key, Object value) {
                return this.sizeOfToken((String) key, (QiniuTokenManager.CachedToken) value);
            }
        };
    }

    public static QiniuTokenManager getInstance() {
        if (instance == null) {
            synchronized (QiniuTokenManager.class) {
                if (instance == null) {
                    instance = new QiniuTokenManager();
                }
            }
        }

        return instance;
    }

    /**
     * Only the image, video and log-file keys send a media_type parameter; null makes TokenRequest
     * leave it out.
     */
    private String mediaTypeFor(String key) {
        switch (key) {
            case "qiniu_upload_image_token":
                return String.valueOf(1);
            case "qiniu_upload_video_token":
                return String.valueOf(2);
            case "qiniu_upload_log_file_token":
                return String.valueOf(5);
            default:
                return null;
        }
    }

    /**
     * Names the preference entry that holds the key's absolute expiry. Keys not listed share the
     * entry of qiniu_upload_token, and a null key throws NullPointerException from the string
     * switch.
     */
    private String outTimeKey(String key) {
        switch (key) {
            case "qiniu_upload_audio_token":
                return "qiniu_upload_audio_token_out_time";
            case "qiniu_upload_video_token":
                return "qiniu_upload_video_token_out_time";
            case "qiniu_upload_image_token":
                return "qiniu_upload_image_token_out_time";
            case "qiniu_upload_wt_video_token":
                return "qiniu_upload_wt_video_token_outTIme";
            case "qiniu_upload_log_file_token":
                return "qiniu_upload_log_file_out_time";
            case "qiniu_upload_token":
            default:
                return "qiniu_upload_token_out_time";
        }
    }

    /**
     * The audio URL carries its media type in its query string rather than as a parameter; keys
     * not listed use tokenUrl.
     */
    private String urlFor(String key) {
        switch (key) {
            case "qiniu_upload_audio_token":
                return QiniuUrls.wetimeTokenUrl;
            case "qiniu_upload_video_token":
            case "qiniu_upload_image_token":
                return QiniuUrls.pregTokenUrl;
            case "qiniu_upload_wt_video_token":
                return QiniuUrls.videoTokenUrl;
            case "qiniu_upload_log_file_token":
                return QiniuUrls.pregTokenUrl;
            case "qiniu_upload_token":
            default:
                return QiniuUrls.tokenUrl;
        }
    }

    // An expired token is dropped from memory and preferences.
    private boolean isValid(String key, long timestamp) {
        // Both sides are epoch milliseconds, and a token that expires exactly now still counts as
        // valid.
        boolean isValid = timestamp >= System.currentTimeMillis();
        if (!isValid) {
            this.clearToken(key);
        }

        return isValid;
    }

    private void cacheToken(String key, String token, long expiresAt) {
        // Memory is written first, so if a preference write throws, the token stays usable from
        // memory while the exception is only printed.
        try {
            this.cache.put(key, new CachedToken(token, expiresAt));
            SpUtils.getSpUtils("QNTokenCache").putString(key, token);
            SpUtils.getSpUtils("QNTokenCache").putLong(this.outTimeKey(key), expiresAt);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestToken(String loginStr, final String key, final TokenCallback callback) {
        Logger.log("QNTokenManager", "requestQNTokenApi loginStr=[" + loginStr + "];key=[" + key + "];");
        // Returns without calling the callback; getToken already rejects a blank login string
        // before it gets here.
        if (EmptyUtil.isBlank(loginStr)) {
            return;
        }

        TokenRequest request = new TokenRequest(loginStr, this.urlFor(key), this.mediaTypeFor(key));
        request.execute(new CallbackAdapter() {

            public void handleFailure(TokenRequest request, Object data) {
                Logger.log("QNTokenManager", "requestQNTokenApi failure api\u8bf7\u6c42Token\u5931\u8d25 key=[" + key + "];");
                if (callback != null) {
                    callback.onFailure(key, "getToken api network error");
                }
            }

            public Object handleInterceptError(TokenRequest request) {
                return null;
            }

            public void handleSuccessData(TokenRequest request, Object data, JSONObject jsonObj) {
                // Applies the same test as handleParseData, so a blank token or a non-positive
                // lifetime is reported as a failure and is not cached.
                if (!EmptyUtil.isBlank(request.token) && request.expiresAt > 0L) {
                    Logger.log("QNTokenManager", "requestQNTokenApi success api\u8bf7\u6c42Token\u6210\u529f key=[" + key + "];");
                    if (callback != null) {
                        callback.onSuccess(key, request.token);
                    }
                } else {
                    Logger.log("QNTokenManager", "requestQNTokenApi success api\u8bf7\u6c42Token\u5931\u8d25 key=[" + key + "];");
                    if (callback != null) {
                        callback.onFailure(key, "getToken api response error");
                    }
                }
            }

            public Object handleParseData(TokenRequest request, JSONObject jsonObject) {
                if (!EmptyUtil.isBlank(request.token) && request.expiresAt > 0L) {
                    // request.expiresAt is a lifetime in milliseconds, so it is added to the
                    // current time: an expires of 3600 from the server becomes 3,600,000, and the
                    // cached expiry falls one hour from now.
                    QiniuTokenManager.this.cacheToken(key, request.token, System.currentTimeMillis() + request.expiresAt);
                }

                return null;
            }

            // These overrides route the BaseRequest callbacks to the typed handlers above by
            // casting to TokenRequest.
            @Override
            public Object onInterceptError(BaseRequest request) {
                return this.handleInterceptError((TokenRequest) request);
            }

            @Override
            public void onFailure(BaseRequest request, Object data) {
                this.handleFailure((TokenRequest) request, data);
            }

            @Override
            public void onSuccessData(BaseRequest request, Object data, JSONObject jsonObj) {
                this.handleSuccessData((TokenRequest) request, data, jsonObj);
            }

            @Override
            public Object onParseData(BaseRequest request, JSONObject jsonObject) {
                return this.handleParseData((TokenRequest) request, jsonObject);
            }

        });
    }

    /**
     * Answers straight from memory or preferences when it can, and otherwise through the server
     * request. A blank loginStr fails at once without checking either cache.
     */
    public void getToken(String loginStr, String key, TokenCallback callback) {
        Logger.log("QNTokenManager", "onGetToken loginStr=[" + loginStr + "];key=[" + key + "];");
        if (EmptyUtil.isBlank(loginStr)) {
            Logger.log("QNTokenManager", "onGetToken failure loginStr isEmpty key=[" + key + "];");
            // On this path and on both cache hits, callback is used without a null check, so
            // callers must pass one.
            callback.onFailure(key, "getToken method not login");
        } else {
            QiniuTokenManager.CachedToken cached = (QiniuTokenManager.CachedToken) this.cache.get(key);
            // isValid runs before the blank check, and for an expired entry it also removes the
            // key from memory and preferences.
            if (cached != null && this.isValid(key, cached.expiresAt) && !EmptyUtil.isBlank(cached.token)) {
                Logger.log("QNTokenManager", "onGetToken success key=[" + key + "];缓存获取成功且token有效");
                callback.onSuccess(key, cached.token);
            } else {
                long sp = SpUtils.getSpUtils("QNTokenCache").getLong(this.outTimeKey(key));
                if (this.isValid(key, sp)) {
                    String cache = SpUtils.getSpUtils("QNTokenCache").getString(key);
                    if (!EmptyUtil.isBlank(cache)) {
                        Logger.log("QNTokenManager", "onGetToken success key=[" + key + "];sp文件中读取成功且token有效");
                        // Copies the stored token into memory with its stored expiry, so the next
                        // call is served from the LRU cache.
                        this.cache.put(key, new CachedToken(cache, sp));
                        callback.onSuccess(key, cache);
                        return;
                    }
                }

                this.requestToken(loginStr, key, callback);
            }
        }
    }

    /**
     * Removes the token from memory, and both its token entry and its expiry entry from
     * preferences.
     */
    public void clearToken(String key) {
        this.cache.remove(key);
        SpUtils.getSpUtils("QNTokenCache").remove(key);
        SpUtils.getSpUtils("QNTokenCache").remove(this.outTimeKey(key));
    }

    public interface TokenCallback {

        void onSuccess(String key, String token);

        void onFailure(String key, String error);

    }

    /**
     * expiresAt here is absolute epoch milliseconds, unlike TokenRequest.expiresAt, which holds a
     * lifetime.
     */
    private static class CachedToken {

        String token;
        long expiresAt;

        CachedToken(String token, long expiresAt) {
            this.token = token;
            this.expiresAt = expiresAt;
        }

    }

}
