/*
 * Asks the prenatal check detail endpoint for one check record and keeps the parsed result. The
 * constructor fills all request parameters, parseResponse turns the response's "data" object into
 * an ExamineDetailBean, and getDetailBean returns it afterwards.
 */
package app.prenatal.request;

import app.examine.model.ExamineDetailBean;
import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * /go_tool/api/prenatal_check/detail
 */
public final class CheckDetailRequest extends PhpApi {
    @Nullable
    private ExamineDetailBean detail;

    /**
     * Boxed id and isMy go through String.valueOf, so a null one is sent as the text "null" rather
     * than failing.
     */
    public CheckDetailRequest(Integer id, String code, Integer isMy, int selectedBabyStatus, int selectedBabyId, String selectedBabyBirthday) {
        this.addParam("id", String.valueOf(id));
        this.addParam("code", code);
        this.addParam("is_my", String.valueOf(isMy));
        this.addIntParam("selected_baby_status", selectedBabyStatus);
        this.addIntParam("selected_baby_id", selectedBabyId);
        this.addParam("selected_baby_birthday", selectedBabyBirthday);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/prenatal_check/detail";
    }

    @Override
    protected void parseResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // Without a "data" object, detail keeps its previous value, which is null on a fresh
        // request.
        if (data != null) {
            this.detail = GsonProvider.getGson().fromJson(data.toString(), ExamineDetailBean.class);
        }
    }

    @Nullable
    public final ExamineDetailBean getDetailBean() {
        return this.detail;
    }
}
