/*
 * Fetches the emergency contact list under ApiHost.goUrl and turns the response's "data" object
 * into a ContactListBean through Gson.
 */
package emergency.contact;

import org.json.JSONObject;

import app.contact.model.ContactListBean;
import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;

public final class ContactListRequest extends PhpApi {

    private ContactListBean contactList;

    public ContactListRequest() {
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_preg_user/api/user_emergency_contact/get_list";
    }

    @Override
    protected void parseResponse(JSONObject data) {

        // If there is no "data" object, or Gson throws, contactList stays null.
        JSONObject object = data.optJSONObject("data");
        if (object != null) {
            try {
                contactList = GsonProvider.getGson().fromJson(object.toString(), ContactListBean.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null until a response with a "data" object has been parsed.
     */
    public final ContactListBean getContactList() {
        return contactList;
    }

}
