package com.lorretix.baf.network.cache;

/** How a request uses the response cache of CacheUtils. */
public enum CacheMode {
    NONE,
    USE_CACHE_IF_NOT_EXPIRED
}
