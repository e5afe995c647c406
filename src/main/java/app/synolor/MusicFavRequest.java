/*
 * Sends a music id to music_fav; the response body is not read, so there is no result getter.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/music_fav
 */
public final class MusicFavRequest extends PhpApi {
    public MusicFavRequest(String musicId) {
        addParam("music_id", musicId);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/music_fav";
    }
    @Override protected void parseResponse(JSONObject json) {
    }
}
