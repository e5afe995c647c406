package app.config3;

import android.text.TextUtils;

import com.lorretix.baf.util.string.BAFStringAndMD5Util;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/** Signed GET of the remote config (ConfigStore). */
public abstract class HttpUtil {

    /** MD5 of the params joined as k=v&k=v in their map order (a TreeMap: sorted by key). */
    public static String sign(Map params) {
        StringBuilder sb = new StringBuilder();
        for (Object key : params.keySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(key).append('=').append(params.get(key));
        }
        return BAFStringAndMD5Util.getMD5Hex(sb.toString());
    }

    /** The body of a GET of url with params as the query, or "" on any failure. */
    public static String get(String url, Map params) {
        HttpUrl base = HttpUrl.parse(url);
        if (base == null) return "";
        HttpUrl.Builder builder = base.newBuilder();
        for (Object key : params.keySet()) {
            builder.addQueryParameter(String.valueOf(key), String.valueOf(params.get(key)));
        }
        try (Response response = ConfigUtil.getHttpClient().newCall(new Request.Builder().url(builder.build()).build()).execute()) {
            String body = response.body() != null ? response.body().string() : "";
            return response.isSuccessful() && !TextUtils.isEmpty(body) ? body : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
