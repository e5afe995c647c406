package app.tools;

import com.lorretix.baf.util.string.BAFStringAndMD5Util;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The "signature" header of the login requests (HttpApiClient): the form fields and the timestamp,
 * keys lowercased and sorted, joined as key=value without separators, then the salt, as an MD5 hex
 * (the same rule as the signed app requests of RequestSigner).
 */
final class LoginRequestSigner {
    private LoginRequestSigner() {
    }

    static String sign(JSONObject params, String timestamp) {
        Map<String, String> sorted = new TreeMap<>();
        sorted.put("timestamp", timestamp);
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                sorted.put(key.toLowerCase(), params.optString(key));
            }
        }
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            buffer.append(entry.getKey()).append('=').append(entry.getValue());
        }
        buffer.append("YOUR_SIGN_SALT");
        return BAFStringAndMD5Util.getMD5Hex(buffer.toString());
    }
}
