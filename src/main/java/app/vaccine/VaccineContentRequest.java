/*
 * Requests one vaccine's content entry for a selected baby and turns the "data" object of the
 * reply into a VaccineDetailBean. The baby id, status and formatted birthday, the vaccine id and
 * the content id are sent as parameters.
 */
package app.vaccine;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import app.vaccine.data.VaccineDetailBean;

import com.lorretix.apps.mika.util.DateUtils;

public final class VaccineContentRequest extends PhpApi {

    public VaccineContentRequest(int bsCode, int bsType, long bsDatetime, int vaccineId, String sLink) {
        addIntParam("selected_baby_id", bsCode);
        addIntParam("selected_baby_status", bsType);
        addParam("selected_baby_birthday", DateUtils.formatDateDefault(DateUtils.INSTANCE, bsDatetime, null, 2, null));
        addIntParam("vaccine_id", vaccineId);
        addParam("content_id", sLink);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_contentplatform/api/vaccine/get_content";
    }

    /**
     * When the reply has no "data" object, vaccineContent keeps its previous value, which is null
     * for a new request.
     */
    @Override
    protected void parseResponse(JSONObject data) {
        JSONObject json = data.optJSONObject("data");
        if (json != null) {
            this.vaccineContent = GsonProvider.getGson().fromJson(json.toString(), VaccineDetailBean.class);
        }
    }

    private VaccineDetailBean vaccineContent;

    public final VaccineDetailBean getVaccineContent() {
        return vaccineContent;
    }
}
