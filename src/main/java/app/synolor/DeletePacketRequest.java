/*
 * Sends a packet id as "id" to packet_delete; the response body is not parsed.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/packet_delete
 */
public final class DeletePacketRequest extends PhpApi {

    public DeletePacketRequest(String id) {
        addParam("id", id);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/packet_delete";
    }
    @Override protected void parseResponse(JSONObject json) {
    }
}
