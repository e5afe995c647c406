/*
 * Produces a parameter map for a second request scheme: a JSON description of the client, account
 * values, a timestamp in seconds and, when asked, a signature derived from the caller's parameters
 * and that same timestamp. The client-info JSON is kept in static fields and reused until the
 * network type or address changes.
 */
package app.params;

import android.content.Context;
import android.text.TextUtils;

import com.lorretix.baf.util.net.BAFNetStateUtil;
import com.lorretix.baf.util.string.BAFStringAndMD5Util;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import app.event.AppContextUtil;
import app.event.ChannelUtil;
import app.runtime.AppInfo;
import app.settings2.BabyState;

import device.DensityUtil;
import device.DeviceIdUtil;
import device.DeviceInfo;

import org.json.JSONObject;

public abstract class RequestSigner {
    private abstract static class ClientInfoCache {
        private static String cachedInfo;
        private static int cachedHash;

        static String getClientInfo() {
            return buildClientInfo();
        }

        // Rebuilt only when the network type or address changes
        private static String buildClientInfo() {
            try {
                Context context = AppContextUtil.getAppContext();
                String networkType = BAFNetStateUtil.getNetworkType(context);
                String networkAddress = DeviceInfo.getNetworkAddress(context);
                // Objects.hash over the two network values acts as the cache key; an empty cache
                // forces the first build.
                int hash = Objects.hash(networkType, networkAddress);
                if (TextUtils.isEmpty(cachedInfo) || cachedHash != hash) {
                    JSONObject clientInfo = new JSONObject();
                    clientInfo.put("clientAppVersion", AppInfo.getVersionName(context));
                    clientInfo.put("clientYunyuVersion", AppInfo.getVersionName(context));
                    clientInfo.put("clientSystem", "android");
                    clientInfo.put("clientVersion", DeviceInfo.getSdkVersion());
                    clientInfo.put("traderName", DeviceInfo.getModel());
                    clientInfo.put("partner", ChannelUtil.getChannel(context));
                    clientInfo.put("screenwidth", DensityUtil.getScreenWidth(context));
                    clientInfo.put("screenheight", DensityUtil.getScreenHeight(context));
                    clientInfo.put("nettype", networkType);
                    clientInfo.put("clientip", networkAddress);
                    clientInfo.put("lbu", DeviceIdUtil.getDeviceId(context));
                    cachedInfo = clientInfo.toString();
                    cachedHash = hash;
                }
                return cachedInfo;
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return "";
        }

    }


    public static ConcurrentHashMap buildParams(final Map params, final boolean signed) {
        // Computed once so that the "timestamp" entry and the signed timestamp are identical.
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        final ConcurrentHashMap result = new ConcurrentHashMap(12);
        result.put("clientInfo", ClientInfoCache.getClientInfo());
        result.put("usertoken", BabyState.getLoginString());
        result.put("platform", "3");
        result.put("birthday", BabyState.getDateString());
        result.put("timestamp", timestamp);
        result.put("uid", BabyState.getUserEncodeId());
        // When signed is true, params must be non-null, with String keys and values.
        if (signed) {
            final String sign = signParams(params, timestamp);
            result.put("signature", sign);
        }
        return result;
    }

    private static String signParams(final Map params, final String timestamp) {
        // TreeMap keeps keys sorted. Keys are lower-cased, so keys that differ only in case
        // collapse to one, and a caller key "Timestamp" replaces the generated timestamp.
        final Map sortedParams = new TreeMap<>();
        sortedParams.put("timestamp", timestamp);
        for (Object o : params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            sortedParams.put(((String) entry.getKey()).toLowerCase(), (String) entry.getValue());
        }
        // Pairs are joined with no separators: with timestamp 100 and params {b:"2", A:"1"} the
        // text is "a=1b=2timestamp=100", followed by the fixed suffix and then digested by
        // getMD5Hex.
        StringBuilder buffer = new StringBuilder();
        for (Object o : sortedParams.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            buffer.append((String) entry.getKey()).append('=').append((String) entry.getValue());
        }
        buffer.append("YOUR_SIGN_SALT");
        return BAFStringAndMD5Util.getMD5Hex(buffer.toString());
    }
}
