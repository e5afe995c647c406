package cache;

import android.text.TextUtils;

/**
 * Whether a video url goes through the cache proxy: only when caching is on and the url is a
 * remote http(s) address.
 */
public final class CacheChecker {
    private CacheChecker() {
    }

    public static boolean needsProxy(boolean cacheEnabled, String url) {
        return cacheEnabled && !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }
}
