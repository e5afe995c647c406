/*
 * Asks the delete endpoint under ApiHost.goUrl to remove the emergency contact with the given id;
 * the response is not read.
 */
package emergency.contact;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

public final class DeleteContactRequest extends PhpApi {

    public DeleteContactRequest(int id) {
        addIntParam("id", id);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_preg_user/api/user_emergency_contact/delete";
    }

    @Override
    protected void parseResponse(JSONObject data) {
    }

}
