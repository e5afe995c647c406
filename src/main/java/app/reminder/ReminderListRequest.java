/*
 * Fetches one page of reminders, 20 per page, and maps the reply's data object to a RemindDataBean
 * through the shared Gson. Caching is turned off for this request.
 */
package app.reminder;

import java.util.Collection;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import app.reminder2.RemindDataBean;

public final class ReminderListRequest extends PhpApi {

    private RemindDataBean data;

    public ReminderListRequest(int page) {
        addIntParam("page", page);
        addIntParam("limit", 20);
    }

    public final RemindDataBean getData() {
        return data;
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_preg_user/api/matter_reminder/get_list";
    }

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    /**
     * When data is absent the field keeps its previous value, which is null on a new request.
     */
    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            data = GsonProvider.getGson().fromJson(dataJson.toString(), RemindDataBean.class);
        }
    }

    /**
     * True only when data was parsed, its list is non-empty and rsContinue equals 1. Every other
     * case, including a null list, gives false.
     */
    public final boolean hasPendingItems() {
        boolean outer = false;
        if (data != null) {
            Collection list = data != null ? data.getList() : null;
            boolean listEmpty = list == null || list.isEmpty();
            if (!listEmpty) {
                boolean rsContinue = data != null && data.getRsContinue() == 1;
                outer = rsContinue;
            }
        }
        return outer;
    }
}
