/*
 * Sends a packet id, role name and integer gender to synthetic and stores the long
 * "time_remaining" from the response data.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/synthetic
 */
public final class SyntheticRequest extends PhpApi {
    private long timeRemaining;

    public SyntheticRequest(String id, String roleName, int gender) {
        addParam("id", id);
        addParam("role_name", roleName);
        addIntParam("gender", gender);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/synthetic";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // optLong gives 0 when "time_remaining" is missing or not numeric.
        if (data != null) timeRemaining = data.optLong("time_remaining");
    }
}
