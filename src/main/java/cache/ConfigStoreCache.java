/*
 * Keeps one ConfigValue per type and channel for the whole process and creates a ConfigStore the
 * first time a pair is asked for.
 */
package cache;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.config3.ConfigStore;
import app.context2.AppGlobals;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ConfigStoreCache {

    private static final ConcurrentHashMap cache = new ConcurrentHashMap();

    public static ConfigValue getOrCreate(Context context, String type, String channel) {
        // A null context or an empty type or channel returns null without touching the cache.
        if (context != null && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(channel)) {
            AppGlobals.init((Application) context.getApplicationContext(), null);
            // For example, type ad and channel home give the key ad_home.
            String key = type + "_" + channel;
            ConfigValue store = (ConfigValue) cache.get(key);
            if (store == null) {
                store = new ConfigStore(type, channel);
                // putIfAbsent settles a race between threads: the losing thread discards its new
                // store and returns the one already mapped.
                ConfigValue existing = (ConfigValue) cache.putIfAbsent(key, store);
                if (existing != null) {
                    store = existing;
                }
            }

            return store;
        } else {
            return null;
        }
    }

}
