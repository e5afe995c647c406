/*
 * Builds a JSON config once per process from a file path under the external directory and copies
 * its entries into JSON objects that callers pass in. appendConfig copies every top-level key
 * except "slardar_filter" into the target. appendFilters takes the "slardar_filter" object and
 * passes it to PatternMatcher.merge, together with the target's "filters" object, which it creates
 * if absent. Both entry points load the config lazily on first use and swallow any Throwable, so a
 * failure never reaches the caller.
 */
package app.reporting;

import com.apm.insight.g_2;
import com.apm.insight.o.k_2;
import com.apm.insight.o.o_2;
import com.lorretix.hook.privacy.category.CategoryEnvironment;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AutomationFilterConfig {

    /**
     * Once this is set it is never reloaded; a parse or IO failure stores an empty object, so a
     * bad file is not read again.
     */
    private static JSONObject config;
    private static String configPath;

    private static void loadConfig() {
        if (configPath == null) {
            // The path is computed once, so later changes to the external directory or package
            // name are not picked up.
            configPath = CategoryEnvironment.getExternalDir().getAbsolutePath() + "/Android/data/" + g_2.z().getPackageName() + "/AutomationTestInfo.json";
        }
        if (config == null) {
            try {
                config = new JSONObject(k_2.B(configPath));
            } catch (JSONException | IOException e) {
                config = new JSONObject();
            }
        }
    }

    public static void appendConfig(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            copyConfigFields(object);
        } catch(Throwable ignored) {
        }
    }

    public static void appendFilters(JSONObject app) {
        if (app == null) return;
        try {
            copyFilterFields(app);
        } catch(Throwable t) {
        }
    }

    private static void copyConfigFields(JSONObject app) {
        loadConfig();
        if (config == null) return;
        Iterator<String> keys = config.keys();
        while(keys.hasNext()) {
            String key = keys.next();
            // This key is left out here because appendFilters handles it on its own path.
            if ("slardar_filter".equals(key)) continue;
            Object value = config.opt(key);
            if (value != null) {
                try {
                    // JSONObject.put replaces any existing value under the same key, and a failure
                    // on one key does not stop the remaining keys from being copied.
                    app.put(key, value);
                } catch(JSONException e) {}
            }
        }
    }

    private static void copyFilterFields(JSONObject app) {
        loadConfig();
        if (config == null) return;
        JSONObject filtersJson = config.optJSONObject("slardar_filter");
        if (o_2.g(filtersJson)) return;
        JSONObject filters = app.optJSONObject("filters");
        if (filters == null) {
            filters = new JSONObject();
            try {
                app.put("filters", filters);
            } catch(JSONException e) {}
        }
        PatternMatcher.merge(filters, filtersJson);
    }

}
