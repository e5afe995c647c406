/*
 * Fetches the user's voice packets from packet_list and maps the response's "data" object to a
 * PacketList with Gson.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import model.PacketList;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/packet_list
 */
public final class PacketListRequest extends PhpApi {
    private PacketList packetList;

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/packet_list";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // packetList stays null when "data" is missing.
        if (data != null) packetList = GsonProvider.getGson().fromJson(data.toString(), PacketList.class);
    }

    public final PacketList getPacketList() { return packetList; }
}
