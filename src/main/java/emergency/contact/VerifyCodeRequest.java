/*
 * Requests a verify code for a phone number, then reads the expiry timestamp and the phone number
 * back from the response's "data".
 */
package emergency.contact;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

public final class VerifyCodeRequest extends PhpApi {

    private String phoneNumber = "";
    private long expireTs;

    public VerifyCodeRequest(String phoneNumber) {
        addParam("phone_number", phoneNumber);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_preg_user/api/user_emergency_contact/get_verify_code";
    }

    @Override
    protected void parseResponse(JSONObject data) {
        JSONObject object = data.optJSONObject("data");
        if (object != null) {
            // optLong gives 0 when expire_ts is absent, and optString gives an empty string for a
            // missing phone_number.
            expireTs = object.optLong("expire_ts");
            phoneNumber = object.optString("phone_number");
        }
    }

    public final long getExpireTs() {
        return expireTs;
    }

}
