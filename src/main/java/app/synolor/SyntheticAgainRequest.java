/*
 * Sends a packet id as "id" to synthetic_again; no result is read from the response.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/synthetic_again
 */
public final class SyntheticAgainRequest extends PhpApi {

    public SyntheticAgainRequest(String packId) {
        addParam("id", packId);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/synthetic_again";
    }
    @Override protected void parseResponse(JSONObject json) {
    }
}
