/*
 * Requests details for one audio id and maps the response's "data" object to an AudioDetail with
 * Gson.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import model.AudioDetail;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/audio_detail
 */
public final class AudioDetailRequest extends PhpApi {
    private AudioDetail audioDetail;

    public AudioDetailRequest(String audioId) {
        // The only request parameter is the id, sent under "audio_id".
        addParam("audio_id", audioId);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/audio_detail";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // When the response has no "data" object, audioDetail stays null.
        if (data != null) audioDetail = GsonProvider.getGson().fromJson(data.toString(), AudioDetail.class);
    }

    public final AudioDetail getAudioDetail() { return audioDetail; }
}
