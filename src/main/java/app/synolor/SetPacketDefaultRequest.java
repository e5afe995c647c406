/*
 * Sends a packet id as "id" to set_packet_default; no result is read from the response.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/set_packet_default
 */
public final class SetPacketDefaultRequest extends PhpApi {

    public SetPacketDefaultRequest(String id) {
        addParam("id", id);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/set_packet_default";
    }
    @Override protected void parseResponse(JSONObject json) {
    }
}
