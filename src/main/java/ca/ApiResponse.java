package ca;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import why.model.WhyAlbumModel;

/**
 * One whys album: its info and one page of its questions.
 */
public final class ApiResponse extends PhpApi {
    private WhyAlbumModel data;

    public ApiResponse(int albumId, int page) {
        addIntParam("category_id", albumId);
        addIntParam("pg", page);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/encyclopedia/get_album_content_list";
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject obj = json.optJSONObject("data");
        if (obj != null) {
            this.data = GsonProvider.getGson().fromJson(obj.toString(), WhyAlbumModel.class);
        }
    }

    public final WhyAlbumModel getData() {
        return this.data;
    }
}
