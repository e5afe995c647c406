/*
 * URL helpers: a UTF-8 form encoder, and appendParams, which adds an sdk_version=1 pair and then
 * each non-null map entry as an encoded key=value pair.
 */
package app.util3;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public abstract class UrlParams {
    public static String urlEncode(String str, String str2) {
        try {
            // An unknown charset name surfaces as an unchecked IllegalArgumentException, so
            // callers need not handle a checked exception.
            return URLEncoder.encode(str, str2);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String appendParams(String url, Map params) {
        // The URL is returned unchanged, without sdk_version, when the map is null or empty or the
        // URL consists only of digits.
        if (TextUtils.isDigitsOnly(url) || params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        // Adds '?' only when the URL has no query yet; an existing query is extended with '&'.
        if (sb.indexOf("?") < 0) {
            sb.append('?');
        }
        if (sb.toString().endsWith("?")) {
            // For example, "/feed" with {"k":"v"} becomes "/feed?sdk_version=1&k=v", and
            // "/feed?a=b" becomes "/feed?a=b&sdk_version=1&k=v".
            sb.append(urlEncode("sdk_version", "UTF-8")).append('=').append(urlEncode(String.valueOf(1), "UTF-8"));
        } else {
            sb.append('&').append(urlEncode("sdk_version", "UTF-8")).append('=').append(urlEncode(String.valueOf(1), "UTF-8"));
        }
        if (params.size() > 0) {
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                // Entries whose value is null are skipped. Every other value must be a String, or
                // the cast below throws ClassCastException.
                if (params.get(entry.getKey()) != null) {
                    // After sdk_version has been added, the text no longer ends with '?', so every
                    // entry takes the '&' branch.
                    if (sb.toString().endsWith("?")) {
                        sb.append(urlEncode(entry.getKey().toString(), "UTF-8")).append('=').append(urlEncode(((String) params.get(entry.getKey())).toString(), "UTF-8"));
                    } else {
                        sb.append('&').append(urlEncode(entry.getKey().toString(), "UTF-8")).append('=').append(urlEncode(((String) params.get(entry.getKey())).toString(), "UTF-8"));
                    }
                }
            }
        }
        return sb.toString();
    }
}
