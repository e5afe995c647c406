/*
 * Requests the areas for a project and a province code. parseResponse turns the response's data
 * object into a list of areas that callers read through getAreas.
 */
package group.join;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

import org.json.JSONObject;

import app.http2.MiniApi;
import app.mini.MiniAreaModel;

public final class AreaListRequest extends MiniApi {
    private final List<MiniAreaModel> areas;

    /**
     * The list is created before any parameter is added. A null province code is sent as "0",
     * which keeps the parameter present in every request.
     */
    public AreaListRequest(String projectId, String code) {
        this.areas = new ArrayList<>();
        addParam("project_id", projectId);
        if (code == null) {
            code = "0";
        }
        addParam("province_code", code);
    }

    @Override
    protected String getUrl() {
        return "http://groups.example/inside/miniprogram/api/joingroup/getAreaList";
    }

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Each key of data becomes one area, paired with its string value. Entries where
            // StringsKt.isBlank(value) is true are skipped. Order follows the JSON object's key iterator.
            Iterator<String> iter = data.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = data.optString(key);
                if (value != null && !StringsKt.isBlank(value)) {
                    areas.add(new MiniAreaModel(key, value));
                }
            }
        }
    }

    /**
     * Returns the field itself, not a copy. It is empty until a response with a data object has
     * been parsed.
     */
    public final List<MiniAreaModel> getAreas() {
        return this.areas;
    }
}
