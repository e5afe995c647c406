/*
 * Posts one item's study status to the server as content_id and status, both set in the
 * constructor.
 */
package api;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

/**
 * Marks a whys item learned (status 1) or not learned (status 0).
 */
public final class StudyRequest extends PhpApi {

    public StudyRequest(int contentId, int status) {
        addIntParam("content_id", contentId);
        addIntParam("status", status);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/encyclopedia/set_study_status";
    }

    /**
     * Empty: the reply body is ignored, so no result is read back.
     */
    @Override
    protected void parseResponse(JSONObject json) {
    }
}
