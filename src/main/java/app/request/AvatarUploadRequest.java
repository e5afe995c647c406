/*
 * Uploads a local file as the new avatar and keeps the url from the response's data object.
 */
package app.request;

import com.lorretix.baf.usercenter.UserSession;
import com.lorretix.baf.util.string.BAFStringAndMD5Util;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

public final class AvatarUploadRequest extends PhpApi {

    private String avatarUrl;

    public AvatarUploadRequest(String path) {
        addParam("description", "");
        // session_id is the MD5 hex of the mobile number joined with the current time in
        // milliseconds, so it differs between calls.
        addParam("session_id", BAFStringAndMD5Util.getMD5Hex(UserSession.UserSessionAccessor.getMobile() + System.currentTimeMillis()));
        addUploadParam("upload_file", path);
    }

    @Override
    protected void parseResponse(JSONObject data) {
        JSONObject data2 = data.optJSONObject("data");
        if (data2 != null) {
            // optString yields an empty string when url is absent. avatarUrl stays null only if
            // the data object itself is missing.
            avatarUrl = data2.optString("url");
        }
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    protected boolean isUpload() {
        return true;
    }

    @Override
    protected String getUrl() {
        return ApiHost.getUploadUrl() + "/api/muser/modify_avatar";
    }
}
