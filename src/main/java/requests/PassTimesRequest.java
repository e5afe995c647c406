package requests;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.json.JSONObject;

/**
 * How many idioms the user has chained so far (the pass count of the idiom game).
 */
public final class PassTimesRequest extends PhpApi {
    private int passTimes;

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/mika_chat/get_idiom_pass_times";
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            passTimes = data.optInt("pass_times");
        }
    }

    public int getPassTimes() {
        return passTimes;
    }
}
