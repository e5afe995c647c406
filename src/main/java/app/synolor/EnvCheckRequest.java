/*
 * Uploads the audio file at the given path under "audio" to env_check and keeps the integer
 * "passed" from the response data.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/env_check
 */
public final class EnvCheckRequest extends PhpApi {
    private int passed;

    public EnvCheckRequest(String audioPath) {
        addUploadParam("audio", audioPath);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/env_check";
    }
    @Override protected boolean isUpload() { return true; }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // optInt yields 0 when "passed" is missing or not numeric, and passed also stays 0 without
        // "data", so 0 alone cannot tell these cases apart.
        if (data != null) passed = data.optInt("passed");
    }

    public final int getPassed() { return passed; }
}
