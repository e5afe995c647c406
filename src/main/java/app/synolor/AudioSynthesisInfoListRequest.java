/*
 * Asks for the synthesis state of several audio ids in one call, sending them comma-joined, and
 * turns the returned "music_list" into a map from each audio id to its synthesis status and
 * progress.
 */
package app.synolor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import model.AIMusicItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/audio_synthetic_info_list
 */
public final class AudioSynthesisInfoListRequest extends PhpApi {
    /**
     * Key is the audio id; the pair's first value is the synthesis status and the second the
     * progress. A duplicate id in the response overwrites the earlier entry.
     */
    private final HashMap<String, Pair<Integer, Integer>> musicMap = new HashMap<>();

    public AudioSynthesisInfoListRequest(List audioIds) {
        // Example: ids a, b, c become "a,b,c"; an empty list sends an empty string.
        StringBuilder ids = new StringBuilder();
        int i = 0;
        Iterator it = audioIds.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            int pos = i;
            i = pos + 1;
            // pos only goes negative after the counter overflows int, which is where Kotlin's
            // index-overflow error is raised.
            if (pos < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // Every element must be a String, otherwise ClassCastException is thrown while the
            // request is being built.
            String id = (String) item;
            ids.append(id);
            // A comma follows every id except the one at the last index, size() - 1.
            if (pos != audioIds.size() - 1) {
                ids.append(",");
            }
        }
        addParam("audio_id_list", ids.toString());
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/audio_synthetic_info_list";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            JSONArray musicList = data.optJSONArray("music_list");
            if (musicList != null) {
                String arrayContent = musicList.toString();
                // Gson parses the array text into AIMusicItem[], which is then copied into a
                // mutable list.
                List items = ArraysKt.toMutableList(GsonProvider.getGson().fromJson(arrayContent, AIMusicItem[].class));
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    AIMusicItem item = (AIMusicItem) it.next();
                    musicMap.put(item.getAudioId(), new Pair<>(item.getSyntheticStatus(), item.getSyntheticProgress()));
                }
            }
        }
    }

    public final HashMap<String, Pair<Integer, Integer>> getMusicMap() { return musicMap; }
}
