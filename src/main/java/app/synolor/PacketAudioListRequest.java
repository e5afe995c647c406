/*
 * Fetches one page of a voice packet's audio list, parses "music_list" into AIMusicItem objects,
 * and tags every item with the packet list id from AIMusicViewModel.keys.
 */
package app.synolor;

import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import model.AIMusicItem;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/packet_audio_list
 */
public final class PacketAudioListRequest extends PhpApi {

    private List<AIMusicItem> musicList;

    public PacketAudioListRequest(String packId, int page) {
        addParam("id", packId);
        // page is sent as an int exactly as given, with no page size set by this request.
        addIntParam("page", page);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/packet_audio_list";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            JSONArray musicList = data.optJSONArray("music_list");
            if (musicList != null) {
                String arrayContent = musicList.toString();
                // Gson parses the array text into AIMusicItem[], which is then copied into a
                // mutable list.
                List items = ArraysKt.toMutableList( GsonProvider.getGson().fromJson(arrayContent, AIMusicItem[].class));
                // The list is stored before tagging, so the items returned by getMusicList are the
                // same objects that get tagged below.
                this.musicList = items;
                if (this.musicList != null) {
                    Iterator it = items.iterator();
                    while (it.hasNext()) {
                        AIMusicItem commmon = (AIMusicItem) it.next();
                        // Every item gets the same packet list id.
                        commmon.setListId(AIMusicViewModel.keys.getPacketListId());
                    }
                }
            }
        }
    }
    /**
     * Returns null when the response lacks "data" or "music_list".
     */
    public final List<AIMusicItem> getMusicList() { return musicList; }
}
