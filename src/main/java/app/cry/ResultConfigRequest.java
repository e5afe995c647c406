/*
 * Fetches the cry result settings and keeps them as a ResultConfigBean; parseResponse fills it
 * from the data object, and getResultConfig returns it.
 */
package app.cry;

import app.http2.ApiHost;
import app.http2.PhpApi;

import com.google.gson.Gson;
import com.lorretix.apps.mika.page.cry.api.ResultConfigBean;

import org.json.JSONObject;

/**
 * The cry translator's result settings: the spoken tip for each cry reason ("data" holds
 * result_tips).
 */
public final class ResultConfigRequest extends PhpApi {
    private ResultConfigBean resultConfig;

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/cry/get_result_config";
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            // If the response has no data object, this line is skipped and getResultConfig returns
            // null.
            resultConfig = new Gson().fromJson(data.toString(), ResultConfigBean.class);
        }
    }

    @Override
    protected boolean shouldSaveCache() {
        // Returning false keeps this answer out of the saved-response cache.
        return false;
    }

    public ResultConfigBean getResultConfig() {
        return resultConfig;
    }
}
