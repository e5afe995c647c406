/*
 * Saves the chosen vaccination location for one vaccine. Baby id, status and birthday are read
 * from the given BabyInfo, the reply body is ignored, and caching is disabled.
 */
package app.vaccine;

import com.lorretix.business.common.baby.BabyInfo;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

import com.lorretix.apps.mika.util.DateUtils;

public final class VaccineHospitalRequest extends PhpApi {

    public VaccineHospitalRequest(BabyInfo baby, int bsVid, String hospital) {
        addIntParam("vaccine_id", bsVid);
        addParam("location", hospital);
        addIntParam("selected_baby_status", baby.getStatus());
        addIntParam("selected_baby_id", baby.getId());
        addParam("selected_baby_birthday", DateUtils.formatDateDefault(DateUtils.INSTANCE, baby.getTimestamp(), null, 2, null));
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/vaccine/save_hospital";
    }

    /**
     * False here, unlike VaccineContentRequest and VaccinePlanRequest, which keep the base class
     * behaviour.
     */
    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        // Nothing
    }
}
