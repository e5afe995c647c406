/*
 * Sends a contact's nickname, avatar URL, phone number and verify code to the save endpoint and
 * parses the returned "data" into a ContactItem with Gson.
 */
package emergency.contact;

import com.lorretix.apps.mika.page.emergency.model.ContactItem;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;

public final class SaveContactRequest extends PhpApi {

    private ContactItem contactItem;

    public SaveContactRequest(int id, String name, String avatarUrl, String phoneNumber, String verifyCode) {
        // A non-positive id is left out, so in that case the request carries no id at all.
        if (id > 0) {
            addIntParam("id", id);
        }
        addParam("nickname", name);
        addParam("avatar_url", avatarUrl);
        addParam("phone_number", phoneNumber);
        addParam("verify_code", verifyCode);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_preg_user/api/user_emergency_contact/save";
    }

    @Override
    protected void parseResponse(JSONObject data) {
        // contactItem stays null when the response has no "data" object.
        JSONObject object = data.optJSONObject("data");
        if (object != null) {
            contactItem = GsonProvider.getGson().fromJson(object.toString(), ContactItem.class);
        }
    }

}
