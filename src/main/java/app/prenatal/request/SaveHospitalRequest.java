/*
 * Saves the hospital location for a check record. Unlike the sibling requests, it takes a BabyInfo
 * and derives the three baby parameters from it, formatting its timestamp with DateUtils.
 */
package app.prenatal.request;

import app.http2.ApiHost;
import app.http2.PhpApi;

import com.lorretix.apps.mika.util.DateUtils;
import com.lorretix.business.common.baby.BabyInfo;

import org.json.JSONObject;

public final class SaveHospitalRequest extends PhpApi {
    public SaveHospitalRequest(BabyInfo babyInfo, int id, String location) {
        this.addIntParam("id", id);
        this.addParam("location", location);
        this.addIntParam("selected_baby_status", babyInfo.getStatus());
        this.addIntParam("selected_baby_id", babyInfo.getId());
        this.addParam("selected_baby_birthday", DateUtils.formatDate(babyInfo.getTimestamp()));
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/prenatal_check/save_hospital";
    }

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    @Override
    protected void parseResponse(JSONObject response) {

    }
}
