/*
 * Sends an emergency contact's id and phone number to the call endpoint under ApiHost.goUrl; the
 * response body is not read.
 */
package emergency.contact;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

public final class CallContactRequest extends PhpApi {
    public CallContactRequest(int id, String phoneNumber) {
        addIntParam("id", id);
        addParam("phone_number", phoneNumber);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_preg_user/api/user_emergency_contact/call";
    }

    @Override
    protected void parseResponse(JSONObject data) {

    }
}
