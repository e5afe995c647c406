/*
 * Server call that posts a login string and an optional media type to a given token URL, then
 * reads the token and its lifetime from the data object of the response.
 */
package qiniu;

import org.json.JSONObject;

import app.http2.PhpApi;
import app.util2.EmptyUtil;

public class TokenRequest extends PhpApi {

    public String token;
    public long expiresAt;
    public String loginString;

    public TokenRequest(String loginStr, String url, String mediaType) {
        this.loginString = url;
        this.addParam("login_string", loginStr);
        if (!EmptyUtil.isBlank(mediaType)) {
            this.addParam("media_type", mediaType);
        }

    }

    @Override
    protected String getUrl() {
        return this.loginString;
    }

    @Override
    protected void parseResponse(JSONObject data) {
        JSONObject qiniuTokenData = data.optJSONObject("data");
        if (qiniuTokenData != null) {
            this.token = qiniuTokenData.optString("token");
            // Multiplied by 1000, so an expires of 7200 gives 7,200,000 milliseconds; a missing
            // value gives 0, which QiniuTokenManager rejects.
            this.expiresAt = qiniuTokenData.optLong("expires") * 1000L;
        }

    }

}
