/*
 * A PhpApi request that deletes a reminder by its integer id at a path under ApiHost.goUrl.
 * parseResponse is empty, so nothing from the reply is kept.
 */
package app.reminder;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

public final class DeleteReminderRequest extends PhpApi {

    public DeleteReminderRequest(int id) {
        addIntParam("id", id);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_preg_user/api/matter_reminder/delete";
    }

    @Override
    protected void parseResponse(JSONObject json) {
    }
}
