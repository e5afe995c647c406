/*
 * Calls create_packet with no parameters and keeps the "id" from the response data as the new
 * packet id.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/create_packet
 */
public final class CreatePacketRequest extends PhpApi {
    private String packetId;

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/create_packet";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // packetId stays null without "data"; optString gives an empty string when "id" is
        // missing.
        if (data != null) packetId = data.optString("id");
    }
    public final String getPacketId() { return packetId; }
}
