/*
 * Sends one audio id to synthetic_audio and stores the "audio_id" from the response data.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/synthetic_audio
 */
public final class SyntheticAudioRequest extends PhpApi {
    /**
     * Starts as an empty string rather than null.
     */
    private String audioId = "";

    public SyntheticAudioRequest(String audioId) {
        addParam("audio_id", audioId);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/synthetic_audio";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // optString replaces it with an empty string when "audio_id" is missing from "data".
        if (data != null) audioId = data.optString("audio_id");
    }
}
