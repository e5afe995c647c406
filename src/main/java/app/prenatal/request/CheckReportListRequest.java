/*
 * Fetches the list of check reports for the selected baby. The three baby parameters are set up
 * front. parseResponse reads the "list" string inside "data" as a JSON array of ExamineBean and
 * stores it as a List, which getReportList returns.
 */
package app.prenatal.request;

import app.examine.model.ExamineBean;
import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;

import java.util.List;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * /go_tool/api/prenatal_check/get_check_report_list
 */
public final class CheckReportListRequest extends PhpApi {
    @Nullable
    private List<ExamineBean> reportList;

    public CheckReportListRequest(
            int selectedBabyStatus, int selectedBabyId, @Nullable String selectedBabyBirthday
    ) {
        this.addIntParam("selected_baby_status", selectedBabyStatus);
        this.addIntParam("selected_baby_id", selectedBabyId);
        this.addParam("selected_baby_birthday", selectedBabyBirthday);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/prenatal_check/get_check_report_list";
    }

    @Override
    protected void parseResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            // Any failure here is printed and swallowed, whether it is malformed JSON or a missing
            // "list" that Gson turns into null before toList, so reportList stays null and no
            // error leaves parseResponse.
            try {
                reportList = ArraysKt.toList(GsonProvider.getGson().fromJson(data.optString("list"), ExamineBean[].class));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    public final List<ExamineBean> getReportList() {
        return this.reportList;
    }
}
