package app.chat;

import app.http2.ApiHost;
import app.http2.PhpApi;

import org.json.JSONObject;

/** Ends Mika's chat session, so the next question starts a new one. */
public final class SessionCloseRequest extends PhpApi {

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/mika_chat/close_session";
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
    }

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }
}
