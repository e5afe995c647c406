/*
 * Reads per-channel string values from a config store cached under a key and the installed version
 * name. getConfigParams checks its inputs, loads a ConfigValue through loadConfig and returns the
 * value for the channel; any failure along the way becomes null. The overloads that take flags can
 * swap the key for the fixed name "mika" before delegating, and they ignore their thiz argument.
 */
package app.event;

import android.content.Context;

import app.runtime.AppInfo;
import cache.ConfigValue;
import cache.ConfigStoreCache;

public final class BizConfigUtil {

    public static final BizConfigUtil INSTANCE = new BizConfigUtil();

    private BizConfigUtil() {
    }

    public static final String getConfigParams(Context context, String channel, String key) {
        if (context == null) {
            return null;
        }
        // key must be non-null, because its length is read before the try block; an empty key or
        // channel returns null without touching the store.
        if (key.length() == 0) return null;
        if (channel == null || channel.length() == 0) return null;
        try {
            ConfigValue config = loadConfig(context, key);
            String value = config != null ? config.getValue(channel) : null;
            LogUtil2.logDebug("BizBAFConfigUtil", "getConfigParams key[" + channel + "];value=[" + value + "]");
            return value;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil2.logInfo("BizBAFConfigUtil", "getConfigParams e[" + e + "]");
            return null;
        }
    }

    public static final ConfigValue loadConfig(Context context, String key) {
        try {
            // The current version name goes with the key. Any exception gives null, which
            // getConfigParams reports as a null value.
            return ConfigStoreCache.getOrCreate(context, key, AppInfo.getVersionName(context));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Bit 4 of flags selects the default config name
    public static String getConfigParams(
            Context context,
            String channel,
            String key,
            int flags,
            Object thiz) {
        // Example: flags 5 (binary 101) includes 4, so the key becomes "mika"; flags 2 keeps the
        // caller's key.
        if ((flags & 4) != 0) {
            key = "mika";
        }
        return getConfigParams(context, channel, key);
    }

    // Bit 2 of flags selects the default config name
    public static ConfigValue loadConfig(
            Context context,
            String key,
            int flags,
            Object thiz) {
        // Example: flags 6 includes 2 and loads "mika", while flags 4 keeps the caller's key.
        if ((flags & 2) != 0) {
            key = "mika";
        }
        return loadConfig(context, key);
    }
}
