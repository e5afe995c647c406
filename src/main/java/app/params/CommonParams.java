/*
 * Builds the shared parameters that accompany requests: createBaseParams gathers app, device,
 * account and network values into a map. The public helpers merge those into a caller's map and
 * can add a signature under "secret", computed by a native routine over the merged entries.
 * ParamsBuilder drops null and empty values, so an absent value simply leaves its key out.
 */
package app.params;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorretix.baf.util.api.ComparatorParam;
import com.lorretix.baf.util.api.NativeUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.config.AppConfig;
import app.event.AppContextUtil;
import app.event.ChannelUtil;
import app.event.NetworkTypeUtil;
import app.runtime.AppInfo;
import app.settings2.BabyState;

import device.DeviceIdUtil;
import device.DeviceInfo;

import deviceid.DeviceIds;

public abstract class CommonParams {

    /**
     * A fresh base map on each call, with android_id included.
     */
    public static ConcurrentHashMap defaultParams() {
        return createBaseParams(true);
    }

    /**
     * android_id is always included.
     */
    public static Map addCommonParams(final Map params, final boolean withSecret) {
        return mergeCommonParams(params, withSecret, true);
    }

    /**
     * Writes into and returns the caller's own map when one is given, so base values replace
     * caller values under the same keys, and the signature also covers the caller's extra keys.
     */
    public static Map mergeCommonParams(final Map params, final boolean withSecret, final boolean withAndroidId) {
        Map result = params;
        if (result == null) {
            result = new ConcurrentHashMap();
        }
        final ConcurrentHashMap baseParams = createBaseParams(withAndroidId);
        result.putAll(baseParams);
        if (withSecret) {
            final String sign = sign(result);
            if (sign != null) {
                result.put("secret", sign);
            }
        }
        return result;
    }

    /**
     * Unlike mergeCommonParams, this returns the base map. For example, caller {version:"9",
     * foo:"x"} gives version "9" in the result and a "secret" signed over both version and foo,
     * yet foo is not in the returned map, while the caller's map gains every base entry.
     */
    public static ConcurrentHashMap buildCommonParams(final Map params, final boolean withSecret, final boolean withAndroidId) {
        Map result = params;
        if (result == null) {
            result = new ConcurrentHashMap();
        }
        final ConcurrentHashMap baseParams = createBaseParams(withAndroidId);
        copyNonEmpty(result, baseParams);
        result.putAll(baseParams);
        if (withSecret) {
            final String sign = sign(result);
            if (sign != null) {
                baseParams.put("secret", sign);
            }
        }
        return baseParams;
    }


    public static ConcurrentHashMap createBaseParams(boolean withAndroidId) {
        Context context = AppContextUtil.getAppContext();
        // Capacity 41 only presizes the map; keys whose value is null or empty are left out.
        final ParamsBuilder builder = new ParamsBuilder(41);
        builder.put("download_ts", BabyState.getDownloadTs());
        final String s;
        if (AppConfig.isMikaApp()) {
            s = "android_car";
        } else {
            s = "android_pad";
        }
        builder.put("client_type", s);
        builder.put("lorretix_client_type", s);
        if (withAndroidId) {
            builder.put("android_id", DeviceInfo.getAndroidId(context));
        }
        builder.put("app_id", AppConfig.getAppName());
        builder.put("version", AppInfo.getVersionName(context));
        builder.put("bpreg_brithday", BabyState.getDateString());
        builder.put("client_baby_status", String.valueOf(BabyState.getPrimaryBabyId()));
        builder.put("source_channel", ChannelUtil.getChannel(context));
        builder.put("current_baby_id", String.valueOf(BabyState.getCurrentBabyId()));
        builder.put("device_brand", DeviceInfo.getManufacturer());
        builder.put("device_model", DeviceInfo.getModel());
        // Seconds since the epoch, e.g. 1234567890123 ms becomes "1234567890".
        builder.put("local_ts", String.valueOf(System.currentTimeMillis()/1000));
        builder.put("userencodeid", BabyState.getUserEncodeId());
        builder.put("lorretix_net_type", String.valueOf(NetworkTypeUtil.getNetworkType(context)));
        builder.put("client_role", String.valueOf(BabyState.getClientRole()));
        builder.put("login_string", BabyState.getLoginString());
        builder.put("oaid", DeviceIds.getOAID());
        builder.put("lbu", DeviceIdUtil.getDeviceId(context));
        builder.put("client_version", String.valueOf(Build.VERSION.SDK_INT));
        return builder.build();
    }


    /**
     * Returns null if the native call throws, which makes callers skip the "secret" entry.
     */
    public static String nativeSign(final List paramList) {
        String s = null;
        try {
            s = NativeUtil.nativeGetParam(AppContextUtil.getAppContext(), paramList);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return s;
    }

    public static String sign(final Map map) {
        final List paramList = toParamList(map);
        return nativeSign(paramList);
    }


    /**
     * Every key and value must be a String; any other type throws a ClassCastException here,
     * outside nativeSign's try block.
     */
    private static List toParamList(final Map map) {
        final List paramList = new LinkedList();

        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            paramList.add(new ComparatorParam.BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
        }
        return paramList;
    }


    // Caller values override base values only for keys the base already has
    private static void copyNonEmpty(final Map source, final ConcurrentHashMap target) {
        // Empty or null caller values are ignored, so they can't blank out a base value.
        for (Object key : source.keySet()) {
            if (target.containsKey(key)) {
                final String value = (String) source.get(key);
                if (!TextUtils.isEmpty(value)) {
                    target.put(key, value);
                }
            }
        }
    }

    public static class ParamsBuilder {
        private final ConcurrentHashMap params;

        public ParamsBuilder(int capacity) {
            this.params = new ConcurrentHashMap(capacity);
        }

        public ConcurrentHashMap build() {
            return params;
        }

        public ParamsBuilder put(final String name, final String value) {
            return putOptional(name, value, true);
        }


        /**
         * Null is always skipped; an empty string is stored as "" only when nullable is false, so
         * put("k", "") adds nothing while putOptional("k", "", false) stores k="".
         */
        public ParamsBuilder putOptional(final String name, final String value, boolean nullable) {
            if (value == null) {
                return this;
            }

            int length = value.length();
            if (length != 0) {
                params.put(name, value);
            } else if (!nullable) {
                params.put(name, "");
            }
            return this;
        }
    }

}
