/*
 * Fetches the user moment card for the home page and maps it to a UserMomentBean.
 */
package app.home.request;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import app.settings2.BabyState;

import com.lorretix.apps.mika.page.home.model.UserMomentBean;

import org.json.JSONObject;

public final class UserMomentRequest extends PhpApi {
    /**
     * Null until a response carrying a data object is parsed.
     */
    private UserMomentBean moment;

    public UserMomentRequest() {
        super();
        // Appending the baby status to the setFileInfo name gives each status its own name.
        setFileInfo(UserMomentRequest.class.getName() + "_" + BabyState.getBabyStatus(), 2);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/mika_user_moments/get_index_card";
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject != null) {
            // The data object is turned back into text for Gson to map.
            this.moment = (UserMomentBean) GsonProvider.getGson().fromJson(optJSONObject.toString(), UserMomentBean.class);
        }
    }

    public final UserMomentBean getMoment() {
        return this.moment;
    }
}
