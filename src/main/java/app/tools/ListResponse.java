package app.tools;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import app.params.RequestSigner;

/** Signature of a login request: its params signed with the timestamp as every app request is (RequestSigner). */
public abstract class ListResponse {
    public static String sign(JSONObject params, String timestamp) {
        Map<String, String> map = new TreeMap<>();
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, params.optString(key));
            }
        }
        return RequestSigner.signParams(map, timestamp);
    }
}
