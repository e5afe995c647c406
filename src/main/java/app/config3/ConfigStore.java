/*
 * Keeps per-app configuration values in private SharedPreferences and refreshes them from a remote
 * config service. The constructor opens the store and queues one fetch on the ConfigUtil executor,
 * so getValue returns values from an earlier fetch until the new one commits. A successful fetch
 * replaces the whole store with the response's data entries.
 */
package app.config3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONObject;

import app.context2.AppGlobals;
import cache.ConfigValue;

public class ConfigStore implements ConfigValue {

    private final String appName;
    private final String version;
    private final SharedPreferences prefs;

    public ConfigStore(String appName, String version) {
        this.appName = appName;
        this.version = version;
        // The file name is built from appName, so each app keeps its own store; e.g. appName
        // "demo" gives baf_config_demo.
        prefs = AppGlobals.getApplication().getSharedPreferences(String.format("baf_config_%s", appName), Context.MODE_PRIVATE);
        ConfigUtil.execute(new Runnable() {
            @Override
            public void run() {
                fetchConfig();
            }
        });
    }

    @Override
    public String getValue(String key) {
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(version) || TextUtils.isEmpty(key)) {
            return "";
        }
        return readCached(appName, version, key);
    }

    private String readCached(String appName, String version, String key) {
        if (null == prefs) {
            return "";
        }
        String value = "";
        try {
            // The version-specific key is tried first: appName "demo", version "2" and key "k"
            // look up demo_2_k, and only if that is empty fall back to demo__k (double underscore,
            // no version).
            value = prefs.getString(String.format("%s_%s_%s", appName, version, key), "");
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
            value = prefs.getString(String.format("%s__%s", appName, key), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private void fetchConfig() {
        TreeMap params = new TreeMap();
        params.put("unique_name", appName);
        params.put("version", version);
        params.put("os", "1");
        params.put("ts", System.currentTimeMillis() + "");
        // sign is computed before it is put, so it covers only the four sorted entries above.
        params.put("sign", HttpUtil.sign(params));
        String resp = HttpUtil.get("https://configcenter.example/go_baf_configcenter/get?", params);
        if (TextUtils.isEmpty(resp)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(resp);
            String status = json.getString("status");
            if (!TextUtils.equals(status, "success")) {
                return;
            }
            JSONObject data = json.getJSONObject("data");
            Iterator keys = data.keys();
            // Clearing and filling share one editor, so if reading a value throws, commit is never
            // reached and the old values stay. Entries keep the server's keys as given, so
            // readCached finds them only in the appName_version_key or appName__key form.
            SharedPreferences.Editor editor = prefs.edit().clear();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = data.getString(key);
                editor.putString(key, value);
            }
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
