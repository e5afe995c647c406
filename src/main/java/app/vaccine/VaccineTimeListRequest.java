/*
 * Fetches a baby's vaccine schedule list, together with an explanation block and a floating-image
 * block. The baby id, status and birthday passed to the constructor are sent as parameters and
 * also kept in fields. parseResponse uses them to build each VaccineListModel and appends the
 * results to timeList, which getTimeList exposes.
 */
package app.vaccine;

import com.lorretix.apps.mika.page.vaccine.model.VaccineListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

import com.lorretix.apps.mika.util.DateUtils;

public final class VaccineTimeListRequest extends PhpApi {

    /**
     * sType is sent as the "type" parameter. The birthday is both formatted for the request and
     * kept raw for parsing.
     */
    public VaccineTimeListRequest(int code, int type, long datetime, int sType) {
        babyId = code;
        babyStatus = type;
        birthday = datetime;
        timeList = new ArrayList<>();
        explainDesc = "";
        explainSkipUrl = "";
        addIntParam("selected_baby_id", babyId);
        addIntParam("selected_baby_status", babyStatus);
        addParam("selected_baby_birthday", DateUtils.formatDateDefault(DateUtils.INSTANCE, birthday, null, 2, null));
        addIntParam("type", sType);
    }

    @Override
    protected String getUrl() {
        return ApiHost.getGoUrl() + "/go_tool/api/vaccine/get_vaccine_time_list";
    }

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    /**
     * Each missing block is skipped on its own, so a reply with only "list" still fills timeList.
     * Strings come from optString, which yields "" when a key is absent.
     */
    @Override
    protected void parseResponse(JSONObject data) {
        JSONObject json = data.optJSONObject("data");
        if (json != null) {
            JSONObject explain = json.optJSONObject("explain");
            if (explain != null) {
                explainDesc = explain.optString("desc");
                explainSkipUrl = explain.optString("skip_url");
            }
            JSONObject flotage = json.optJSONObject("flotage");
            if (flotage != null) {
                flotageImageUrl = flotage.optString("image");
                flotageSkipUrl = flotage.optString("skip_url");
            }
            JSONArray array = json.optJSONArray("list");
            if (array != null) {
                // Each parse call receives the model built for the previous item, starting with
                // null. For example, with three items, item 2 gets item 1's result and item 3 gets
                // item 2's. The list keeps the returned objects in order.
                VaccineListModel vaccineInfo = null;
                for (int i = 0, count = array.length(); i < count; i++) {
                    JSONObject item = array.optJSONObject(i);
                    vaccineInfo = VaccineListModel.Companion.parse(item, vaccineInfo, babyId, babyStatus, birthday);
                    timeList.add(vaccineInfo);
                }
            }
        }
    }

    private final int babyId;

    private final int babyStatus;

    private final long birthday;

    /**
     * Created in the constructor and only appended to, so parsing a second reply would add to the
     * items already there.
     */
    private final ArrayList<VaccineListModel> timeList;

    private String flotageImageUrl = "";

    private String flotageSkipUrl = "";

    private String explainDesc = "";

    private String explainSkipUrl = "";

    public final ArrayList<VaccineListModel> getTimeList() {
        return timeList;
    }
}
