/*
 * Fetches a list of ExaminationBean for the selected baby and exposes it through getUserList.
 * parseResponse reads the "list" string inside "data" as a JSON array and converts it to a List.
 */
package app.prenatal.request;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;

import com.lorretix.apps.mika.page.home.model.ExaminationBean;

import java.util.List;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class UserListRequest extends PhpApi {
    private List<ExaminationBean> userList;

    public UserListRequest(int selectedBabyStatus, int selectedBabyId, String selectedBabyBirthday) {
        this.addIntParam("selected_baby_status", selectedBabyStatus);
        this.addIntParam("selected_baby_id", selectedBabyId);
        this.addParam("selected_baby_birthday", selectedBabyBirthday);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/prenatal_check/get_user_list";
    }

    @Override
    protected void parseResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            // A missing "list" yields "", which Gson parses to null, hence the check below.
            // Malformed JSON is not caught here, so its exception leaves parseResponse.
            ExaminationBean[] list = GsonProvider.getGson().fromJson(data.optString("list"), ExaminationBean[].class);
            if (list != null) {
                userList = ArraysKt.toList(list);
            }
        }
    }

    /**
     * Stays null until a response with a "data" object holding a "list" has been parsed.
     */
    @Nullable
    public final List<ExaminationBean> getUserList() {
        return userList;
    }
}
