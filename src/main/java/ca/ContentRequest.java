/*
 * Requests one content item's detail by id and parses the response's "data" object into a
 * WhyDetailModel, which getContent then returns.
 */
package ca;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import why.model.WhyDetailModel;

/**
 * The article of one whys item, with its previous and next ids.
 */
public final class ContentRequest extends PhpApi {
    /**
     * Null until parseResponse finds a "data" object; a response without one leaves any earlier
     * value unchanged.
     */
    private WhyDetailModel content;

    public ContentRequest(int contentId) {
        addIntParam("content_id", contentId);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/encyclopedia/get_content_detail";
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            this.content = GsonProvider.getGson().fromJson(data.toString(), WhyDetailModel.class);
        }
    }

    public final WhyDetailModel getContent() {
        return this.content;
    }
}
