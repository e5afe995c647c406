/*
 * Marks a prenatal check as finished or not finished on a given date for the selected baby, and
 * does not parse the server's reply.
 */
package app.prenatal.request;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class FinishCheckRequest extends PhpApi {

    public FinishCheckRequest(Integer id, String finishDate, Integer isFinish, int selectedBabyStatus, int selectedBabyId, String selectedBabyBirthday) {
        // A null id or isFinish becomes "null" through String.valueOf, while finishDate is passed
        // on as given.
        this.addParam("id", String.valueOf(id));
        this.addParam("finish_date", finishDate);
        this.addParam("is_finish", String.valueOf(isFinish));
        this.addIntParam("selected_baby_status", selectedBabyStatus);
        this.addIntParam("selected_baby_id", selectedBabyId);
        this.addParam("selected_baby_birthday", selectedBabyBirthday);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/prenatal_check/finish";
    }

    @Override
    protected void parseResponse(@NotNull JSONObject response) {
    }
}
