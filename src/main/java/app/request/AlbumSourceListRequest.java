/*
 * Builds a paged album source list request for one family, then turns the response's data object
 * into a PhotoList through Gson.
 */
package app.request;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import app.photo.data.PhotoList;

import org.json.JSONObject;

public final class AlbumSourceListRequest extends PhpApi {

    private PhotoList sourceList;

    public AlbumSourceListRequest(String enc_family_id, long last_mark) {
        addIntParam("source_type", 1);
        addParam("enc_family_id", enc_family_id);
        // last_mark is sent as its decimal text, and limit is fixed at 40 per page.
        addParam("last_mark", String.valueOf(last_mark));
        addIntParam("limit", 40); // 加载的数量
    }

    @Override
    protected void parseResponse(JSONObject data) {
        JSONObject _data = data.optJSONObject("data");
        // When the response has no data object, sourceList stays null, so getSourceList can return
        // null.
        if (_data != null) {
            sourceList = GsonProvider.getGson().fromJson(_data.toString(), PhotoList.class);
        }
    }

    public final PhotoList getSourceList() {
        return sourceList;
    }

    @Override
    protected String getUrl() {
        return ApiHost.getGoUrl() + "/go_wetime/api/family/get_album_source_list";
    }
}
