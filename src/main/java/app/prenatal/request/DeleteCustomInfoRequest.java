/*
 * Sends a request to delete one custom check entry, identified by id and code, for the selected
 * baby. parseResponse is empty, so nothing from the reply is kept.
 */
package app.prenatal.request;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class DeleteCustomInfoRequest extends PhpApi {
    public DeleteCustomInfoRequest(Integer id, String code, int selectedBabyStatus, int selectedBabyId, String selectedBabyBirthday) {
        // A null id is sent as the text "null" by String.valueOf.
        this.addParam("id", String.valueOf(id));
        this.addParam("code", code);
        this.addIntParam("selected_baby_status", selectedBabyStatus);
        this.addIntParam("selected_baby_id", selectedBabyId);
        this.addParam("selected_baby_birthday", selectedBabyBirthday);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/prenatal_check/del_custom_info";
    }

    @Override
    protected void parseResponse(@NotNull JSONObject response) {

    }
}
