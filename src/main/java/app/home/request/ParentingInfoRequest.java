/*
 * Fetches parenting information for the home page and holds it as a ParentingInfoBean.
 */
package app.home.request;

import app.baby.ParentingInfoBean;
import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import app.settings2.BabyState;

import org.json.JSONObject;

public final class ParentingInfoRequest extends PhpApi {
    private ParentingInfoBean parentingInfo;

    public ParentingInfoRequest() {
        super();
        // The name given to setFileInfo ends with the current baby status, so each status gets a
        // distinct name.
        setFileInfo(ParentingInfoRequest.class.getName() + "_" + BabyState.getBabyStatus(), 2);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_pregnancy/api/app_index/get_parenting_info";
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject != null) {
            // Left null when the response has no data object.
            this.parentingInfo = (ParentingInfoBean) GsonProvider.getGson().fromJson(optJSONObject.toString(), ParentingInfoBean.class);
        }
    }

    public final ParentingInfoBean getParentingInfo() {
        return this.parentingInfo;
    }
}
