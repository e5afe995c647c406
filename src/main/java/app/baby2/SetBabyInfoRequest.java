/*
 * Builds the parameters of a set_baby_info call from an operation name, a baby id and optionally a
 * BabyInfo. After the response arrives, it reads the baby id, photo URL and baby list out of the
 * response's data object, for callers to read through the getters and the public list.
 */
package app.baby2;

import android.text.TextUtils;

import com.lorretix.business.common.baby.BabyInfo;

import java.util.ArrayList;

import time.DateFormatter;
import app.event.AppContextUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

import app.settings2.BabyInfoUtil;

public class SetBabyInfoRequest extends PhpApi {
    private String photoUrl;
    private int babyId;
    private int newDefaultBabyId;
    public ArrayList<BabyInfo> babyList;

    /**
     * Only the operation type and baby id are sent, with no baby fields.
     */
    public SetBabyInfoRequest(String operate, int babyId) {
        addParam("operate_type", operate);
        addParam("baby_id", String.valueOf(babyId));
    }

    public SetBabyInfoRequest(String operate, int babyId, BabyInfo babyInfo) {
        addParam("operate_type", operate);
        addParam("baby_status", String.valueOf(babyInfo.getStatus()));
        addParam("baby_birthday", DateFormatter.formatDate(babyInfo.getTimestamp()));
        addParam("baby_id", String.valueOf(babyId));
        addParam("baby_gender", babyInfo.getGender());
        // For an update, the status stored on the device for babyInfo's own id (not the babyId
        // argument) is sent as the previous status.
        if ("update_baby".equalsIgnoreCase(operate)) {
            addIntParam("pre_baby_status", BabyInfoUtil.getBabyStatus(AppContextUtil.getAppContext(), babyInfo.getId()));
        }
        // Preterm week and day are sent only when non-empty, while the premature flag below is
        // always sent as "1" or "0".
        if (!TextUtils.isEmpty(babyInfo.getBornPregWeek())) {
            addParam("born_preg_week", babyInfo.getBornPregWeek());
        }
        if (!TextUtils.isEmpty(babyInfo.getBornPregDay())) {
            addParam("born_preg_day", babyInfo.getBornPregDay());
        }
        addParam("is_premature", babyInfo.isPremature() ? "1" : "0");
    }

    /** Open to BabySaver, which adds the fields of each baby status. */
    @Override
    public void addParam(String key, String value) {
        super.addParam(key, value);
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    @Override
    protected String getUrl() {
        return ApiHost.getBaseUrl() + "/api/mobile_baby/set_baby_info";
    }

    @Override
    protected void parseResponse(JSONObject json) throws JSONException {
        // Without a data object nothing is set, so the getters return 0 and null. Missing keys
        // inside data fall back to optInt's 0 and optString's empty string.
        if (json.has("data")) {
            JSONObject data = json.getJSONObject("data");
            this.newDefaultBabyId = data.optInt("new_default_baby_id");
            this.babyId = data.optInt("baby_id");
            this.photoUrl = data.optString("photo_url");
            // babyList is replaced only when baby_list is present; otherwise it keeps its earlier
            // value, which is null before any such response.
            if (data.has("baby_list")) {
                JSONArray babyArray = data.optJSONArray("baby_list");
                this.babyList = new ArrayList<>();
                for (int i = 0; i < babyArray.length(); i++) {
                    BabyInfo babyInfo = BabyInfo.fromJson(babyArray.getJSONObject(i));
                    this.babyList.add(babyInfo);
                }
            }
        }
    }


    public int getBabyId() {
        return babyId;
    }
}
