/*
 * Collects URL, headers, params, body, tag and cache mode for a request. Each setter returns
 * self(), which a subclass supplies, so calls can be chained.
 */
package net.rentarex;

import com.lorretix.baf.network.cache.CacheMode;

import java.util.HashMap;
import java.util.Map;

public abstract class RequestBuilder {

    /**
     * These are HashMaps, so adding a key that is already present replaces its value. The getters
     * return these live maps, not copies.
     */
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private String url;
    /**
     * cacheMode starts at NONE and has no setter here.
     */
    private CacheMode cacheMode = CacheMode.NONE;
    private Object body;
    private Object tag;

    public RequestBuilder addParams(Map map) {
        // A null or empty map does nothing. The raw Map type means entries are not type checked at
        // compile time.
        if (map != null && !map.isEmpty()) {
            this.params.putAll(map);
        }
        return this.self();
    }

    public RequestBuilder addHeader(String key, String value) {
        // A pair with a null key or value is dropped silently.
        if (key != null && value != null) {
            this.headers.put(key, value);
        }
        return this.self();
    }

    public RequestBuilder addHeaders(Map map) {
        if (map != null && !map.isEmpty()) {
            this.headers.putAll(map);
        }
        return this.self();
    }

    protected abstract RequestBuilder self();

    public CacheMode getCacheMode() {
        return this.cacheMode;
    }

    public Object getBody() {
        return this.body;
    }

    public String getUrl() {
        // A URL that was never set is reported as an empty string rather than null.
        return this.url == null ? "" : this.url;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public RequestBuilder setBody(Object body) {
        this.body = body;
        return this.self();
    }

    public Object getTag() {
        return this.tag;
    }

    public RequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this.self();
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this.self();
    }
}
