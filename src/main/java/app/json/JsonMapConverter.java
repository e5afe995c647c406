/*
 * Converts a ConcurrentMap to a JSON string and back, creating a new Gson for each call. Failures
 * are printed and swallowed: mapToJson returns "" for null, empty or failed input, and jsonToMap
 * returns null for null, empty or unparseable text.
 */
package app.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentMap;

/**
 * map与json的相互转换工具
 */
public final class JsonMapConverter {

    /**
     * map转json
     */
    public final String mapToJson(ConcurrentMap map) {
        if (map == null || map.isEmpty()) return "";
        String json = "";
        try {
            json = new Gson().toJson(map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * json转map
     */
    public final ConcurrentMap jsonToMap(final String json) {
        if (json == null || json.length() == 0) return null;
        ConcurrentMap map = null;
        try {
            // Without type parameters, Gson returns numbers as Double and nested objects as its
            // own map type.
            map = new Gson().fromJson(json, (Type) ConcurrentMap.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return map;
    }
}
