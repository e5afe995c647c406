/*
 * Requests group info for a project, the baby's birthday, a province and city, and an age type,
 * and keeps the parsed data object.
 */
package group.join;

import org.json.JSONObject;

import app.http2.MiniApi;
import app.mini.MiniGroupInfo;
import app.settings2.BabyState;

public final class GroupInfoRequest extends MiniApi {
    private MiniGroupInfo groupInfo;

    public GroupInfoRequest(String projectId, String provinceCode, String cityCode) {
        addParam("project_id", projectId);
        addParam("baby_birthday", BabyState.getDateString());
        // Null province or city codes are sent as "0", so both parameters are always present.
        if (provinceCode == null) {
            provinceCode = "0";
        }
        addParam("province_code", provinceCode);
        if (cityCode == null) {
            cityCode = "0";
        }
        addParam("city_code", cityCode);
        // age_type is 1 only when the baby status equals 1; every other status value, 0 included,
        // sends 2.
        if (1 == BabyState.getBabyStatus()) {
            addIntParam("age_type", 1);
        } else {
            addIntParam("age_type", 2);
        }
    }

    @Override
    protected String getUrl() {
        return "http://groups.example/inside/miniprogram/api/joingroup/GetGroupInfo";
    }

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            this.groupInfo = new MiniGroupInfo(data);
        }
    }

    /**
     * Null until a response that contains a data object has been parsed.
     */
    public final MiniGroupInfo getGroupInfo() {
        return this.groupInfo;
    }
}
