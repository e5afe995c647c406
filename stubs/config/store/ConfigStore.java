// Stand-in for the config-center library's store: loads the host mappings once from the config
// center (configcenter_intf/api/config_detail, answered by the local server under -Dmika.server).
package config.store;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorretix.configcenter.lib.configcenter.configdetaillist.ConfigDetail;

import httpclient.HttpClientBuilder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class ConfigStore {
    static final String URL = "http://configcenter.example/configcenter_intf/api/config_detail";
    private static volatile ConfigDetail detail;
    private static volatile boolean loaded;

    private ConfigStore() {
    }

    public static ConfigDetail getConfigDetail() {
        return detail;
    }

    public static synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        OkHttpClient client = HttpClientBuilder.build(new OkHttpClient.Builder());
        try (Response response = client.newCall(new Request.Builder().url(URL).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                JsonObject json = new Gson().fromJson(response.body().string(), JsonObject.class);
                if (json != null && json.has("data")) {
                    detail = new Gson().fromJson(json.get("data"), ConfigDetail.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
