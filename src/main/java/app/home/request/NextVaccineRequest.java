/*
 * Requests the next vaccine item for the chosen baby and stores it as a VaccineBean.
 */
package app.home.request;

import app.baby.VaccineBean;
import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;

import org.json.JSONObject;

public final class NextVaccineRequest extends PhpApi {
    /**
     * Stays null if the response has no data object.
     */
    private VaccineBean vaccine;

    public final VaccineBean getVaccine() {
        return this.vaccine;
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/vaccine/get_next_item";
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject != null) {
            // Converts data back to a JSON string so Gson can map it onto VaccineBean.
            this.vaccine = (VaccineBean) GsonProvider.getGson().fromJson(optJSONObject.toString(), VaccineBean.class);
        }
    }

    /**
     * The three selected_baby values go out as request parameters: status and id as ints, the
     * birthday as a string.
     */
    public NextVaccineRequest(int babyStatus, int babyId, String birthday) {
        super();
        setFileInfo(NextVaccineRequest.class.getName(), 2);
        super.addIntParam("selected_baby_status", babyStatus);
        super.addIntParam("selected_baby_id", babyId);
        super.addParam("selected_baby_birthday", birthday);
    }
}
