/*
 * Sends the page number as "pg". From the reply, the "data" object is mapped to a WhyAlbumModel
 * with the shared Gson. getData is meaningful only after parseResponse has run.
 */
package request;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import why.model.WhyAlbumModel;

/**
 * One page of the whys items the logged-in user has learned.
 */
public final class StudyListRequest extends PhpApi {
    private WhyAlbumModel data;

    public StudyListRequest(int page) {
        addIntParam("pg", page);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/encyclopedia/get_user_study_list";
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject obj = json.optJSONObject("data");
        // A reply without a data object leaves data null, so getData returns null.
        if (obj != null) {
            this.data = GsonProvider.getGson().fromJson(obj.toString(), WhyAlbumModel.class);
        }
    }

    public final WhyAlbumModel getData() {
        return this.data;
    }
}
