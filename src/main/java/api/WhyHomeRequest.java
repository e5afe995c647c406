package api;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import why.model.WhyHomeModel;

/**
 * The whys home: the daily question, the albums and the number of items the user has learned.
 */
public final class WhyHomeRequest extends PhpApi {
    private WhyHomeModel model;

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/encyclopedia/get_index";
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            this.model = GsonProvider.getGson().fromJson(data.toString(), WhyHomeModel.class);
        }
    }

    public final WhyHomeModel getModel() {
        return this.model;
    }
}
