/*
 * Fetches one page of an audio list by list id at a fixed page size, parses "data" into an
 * AudioListResult, and stamps every music item with the list id this request was built with.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import app.logging.LogHelper;
import model.AIMusicItem;
import model.AudioListResult;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/audio_list
 */
public final class AudioListRequest extends PhpApi {
    private String listId;
    private int page;
    private AudioListResult result;

    public AudioListRequest(String listId, int page) {
        this.listId = listId;
        this.page = page;
        addParam("id", listId);
        addParam("page", String.valueOf(this.page));
        // The page size is fixed, so page 2 covers items 21 to 40 if the server pages from 1.
        addParam("limit", "20");
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/audio_list";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            try {
                // result is assigned before tagging, so if tagging throws, getResult still returns
                // a partly tagged object.
                result = GsonProvider.getGson().fromJson(data.toString(), AudioListResult.class);
                if (result != null ) {
                    List ls = result.getMusicList();
                    if (ls != null) {
                        Iterator it = ls.iterator();
                        while (it.hasNext()) {
                            // Every element must be an AIMusicItem; any other type throws
                            // ClassCastException, which the catch below logs.
                            AIMusicItem commmon = (AIMusicItem) it.next();
                            commmon.setListId(this.listId);
                        }
                    }
                }
            } catch (Throwable t) {
                LogHelper.logMessage("rowan", t.toString());
            }
        }
    }

    public final AudioListResult getResult() { return result; }
}
