/*
 * Fetches the mini-program config from a path on the Go host and keeps the parsed data object.
 * getConfig returns null until a response with data has been parsed.
 */
package group.join;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.mini.MiniProgramConfig;

public final class MiniProgramConfigRequest extends PhpApi {
    private MiniProgramConfig config;

    @Override
    protected String getUrl() {
        // The host is read on every call, so a change to ApiHost affects the next request.
        return ApiHost.getGoUrl() + "/go_tool/api/social_community/get_mini_program_config";
    }

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            this.config = new MiniProgramConfig(data);
        }
    }

    public final MiniProgramConfig getConfig() {
        return this.config;
    }
}
