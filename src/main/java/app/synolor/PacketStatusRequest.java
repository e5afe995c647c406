/*
 * Queries the status of one voice packet by id and maps the response's "data" object to a
 * VoiceItem with Gson.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import model.VoiceItem;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/packet_status
 */
public final class PacketStatusRequest extends PhpApi {
    private VoiceItem packetStatus;

    public PacketStatusRequest(String packId) {
        // The packet id is the only parameter, sent under "id".
        addParam("id", packId);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/packet_status";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // packetStatus stays null when the response has no "data".
        if (data != null) packetStatus = GsonProvider.getGson().fromJson(data.toString(), VoiceItem.class);
    }

    public final VoiceItem getPacketStatus() { return packetStatus; }
}
