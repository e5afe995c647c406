/*
 * Fetches one AI reminder from the chat tool endpoint and exposes its id, type and text.
 */
package app.home.request;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.json.JSONObject;

public final class AiReminderRequest extends PhpApi {
    private String uniqueId;
    private String type;
    private String content;

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/mika_chat/get_ai_reminder";
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        // With no data object all three fields stay null; a missing key inside it yields an empty
        // string from optString.
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        if (optJSONObject != null) {
            this.uniqueId = optJSONObject.optString("unique_id");
            this.type = optJSONObject.optString("type");
            this.content = optJSONObject.optString("content");
        }
    }

    /**
     * Always answers false, and unlike the other requests here this one makes no setFileInfo call.
     */
    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUniqueId() {
        return this.uniqueId;
    }
}
