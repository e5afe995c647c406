/*
 * Sets the planned vaccination time for one vaccine of the selected baby. The reply is not parsed.
 */
package app.vaccine;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

public final class VaccinePlanRequest extends PhpApi {

    public VaccinePlanRequest(int bsCode, int bsType, int vaccineId, long vaccineDate) {
        addIntParam("selected_baby_id", bsCode);
        addIntParam("selected_baby_status", bsType);
        addIntParam("vaccine_id", vaccineId);
        // The caller passes milliseconds and the server receives whole seconds by integer
        // division. For example, 90061500 becomes "90061".
        addParam("selected_ts", String.valueOf(vaccineDate / 1000));
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/vaccine/set_plan_vaccine_ts"; // 设置疫苗计划接种时间
    }

    @Override
    protected void parseResponse(JSONObject data) {
        // Nothing
    }
}
