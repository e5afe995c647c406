/*
 * Asks for the next prenatal check item for a selected baby and maps the response into an
 * ExaminationBean.
 */
package app.home.request;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;

import com.lorretix.apps.mika.page.home.model.ExaminationBean;

import org.json.JSONObject;

public final class NextExaminationRequest extends PhpApi {
    /**
     * Null until a response with a data object has been parsed.
     */
    private ExaminationBean examination;

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/prenatal_check/get_next_item";
    }

    public final ExaminationBean getExamination() {
        return this.examination;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject != null) {
            // The data object is turned back into text so Gson can map it onto ExaminationBean.
            examination = (ExaminationBean) GsonProvider.getGson().fromJson(optJSONObject.toString(), ExaminationBean.class);
        }
    }

    /**
     * Sends the baby's status and id as int parameters and the birthday as a string parameter.
     */
    public NextExaminationRequest(int babyStatus, int babyId, String birthday) {
        super();
        setFileInfo(NextExaminationRequest.class.getName(), 2);
        super.addIntParam("selected_baby_status", babyStatus);
        super.addIntParam("selected_baby_id", babyId);
        super.addParam("selected_baby_birthday", birthday);
    }
}
