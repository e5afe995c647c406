/*
 * Loads the editable detail of a custom check, or a blank one when no record id is given. The
 * constructor keeps code and checkType in fields because parseResponse stamps both onto the parsed
 * ExamineEditBean, which getEditBean then returns.
 */
package app.prenatal.request;

import app.examine.model.ExamineEditBean;
import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * /go_tool/api/prenatal_check/get_custom_detail_list
 */
public final class CustomDetailListRequest extends PhpApi {
    @Nullable
    private ExamineEditBean detail;
    @Nullable
    private String code;
    private int checkType;

    public CustomDetailListRequest(
            int id, @Nullable String code, int checkType, int selectedBabyStatus, int selectedBabyId, @Nullable String selectedBabyBirthday
    ) {
        this.code = code;
        this.checkType = checkType;

        // id and code are sent only for a positive id. With 0 or less, neither goes out, and only
        // check_type and the baby fields are sent.
        if (id > 0) {
            this.addParam("id", String.valueOf(id));
            this.addParam("code", this.code);
        }
        // checkType 1 is sent as "2", and every other value, such as 0 or 2, is sent as "1".
        this.addParam("check_type", this.checkType == 1 ? "2" : "1");
        this.addIntParam("selected_baby_status", selectedBabyStatus);
        this.addIntParam("selected_baby_id", selectedBabyId);
        this.addParam("selected_baby_birthday", selectedBabyBirthday);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/prenatal_check/get_custom_detail_list";
    }

    @Override
    protected void parseResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            this.detail = GsonProvider.getGson().fromJson(data.toString(), ExamineEditBean.class);
            // The bean gets the raw checkType, not the mapped string, and the constructor's code,
            // so both are set even when id was 0 and code was never sent.
            if (this.detail != null) {
                this.detail.setMy(checkType);
            }
            if (this.detail != null) {
                this.detail.setCode(this.code);
            }
        }
    }

    @Nullable
    public final ExamineEditBean getEditBean() {
        return this.detail;
    }
}
