/*
 * Sends a vaccine time update for the selected baby: baby id, status, formatted birthday, vaccine
 * id, and an action code passed through as given. The reply is not parsed, and caching follows the
 * base class.
 */
package app.vaccine;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

import com.lorretix.apps.mika.util.DateUtils;

public final class VaccineTimeSetRequest extends PhpApi {

    public VaccineTimeSetRequest(int bsCode, int bsType, long bsDatetime, int bsVid, int action) {
        addIntParam("selected_baby_id", bsCode);
        addIntParam("selected_baby_status", bsType);
        addParam("selected_baby_birthday", DateUtils.formatDateDefault(DateUtils.INSTANCE, bsDatetime, null, 2, null));
        addIntParam("vaccine_id", bsVid);
        addIntParam("action", action);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/vaccine/set_my_vaccine_time";
    }

    @Override
    protected void parseResponse(JSONObject data) {
        // Nothing
    }
}
