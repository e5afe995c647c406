package app.chat;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import app.prenatal.response.SessionResultBean;

import org.json.JSONObject;

/**
 * Sends what the user said to Mika's chat session; the answer ("data") is the reply to speak and,
 * when the server acts on it, a command with its result.
 */
public final class SessionRequest extends PhpApi {
    private final String text;
    private SessionResultBean session;

    public SessionRequest(String text) {
        this.text = text;
        addParam("text", text);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/mika_chat/session";
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            session = GsonProvider.getGson().fromJson(data.toString(), SessionResultBean.class);
        }
    }

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    public String getText() {
        return text;
    }

    public SessionResultBean getSession() {
        return session;
    }
}
