/*
 * Fetches recording settings from record_config and maps the response's "data" object to a
 * RecordConfig with Gson.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import model.RecordConfig;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/record_config
 */
public final class RecordConfigRequest extends PhpApi {
    private RecordConfig recordConfig;

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/record_config";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // recordConfig stays null when "data" is missing, so getRecordConfig returns null.
        if (data != null) recordConfig = GsonProvider.getGson().fromJson(data.toString(), RecordConfig.class);
    }

    public final RecordConfig getRecordConfig() { return recordConfig; }
}
