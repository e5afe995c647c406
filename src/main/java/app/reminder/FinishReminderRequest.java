/*
 * A PhpApi request that marks a reminder finished by id at a path under ApiHost.goUrl, and it
 * ignores the reply body.
 */
package app.reminder;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

public final class FinishReminderRequest extends PhpApi {

    public FinishReminderRequest(int id, boolean isSyncSystem) {
        addIntParam("id", id);
        // When the flag is false, is_sync_system is left out rather than sent as 0.
        if (isSyncSystem) {
            addIntParam("is_sync_system", 1);
        }
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_preg_user/api/matter_reminder/finish";
    }

    @Override
    protected void parseResponse(JSONObject json) {
    }
}
