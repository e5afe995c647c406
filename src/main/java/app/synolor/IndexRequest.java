/*
 * Fetches the story_synthetic index and maps the response's "data" object to a SongListResult with
 * Gson.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import model.SongListResult;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/index
 */
public final class IndexRequest extends PhpApi {
    private SongListResult index;

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/index";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // index stays null when "data" is missing, so getIndex returns null.
            index = GsonProvider.getGson().fromJson(data.toString(), SongListResult.class);
        }
    }

    public final SongListResult getIndex() { return index; }
}
