/*
 * Checks a finished photo upload. It counts as a success only if the HTTP result is OK, the JSON
 * status is "success", and data holds a nonzero photo_id and a non-blank thumb_info.big.photo_url.
 * The first check that fails reports failure and ends the method.
 */
package completion;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import app.util2.EmptyUtil;

public abstract class PhotoUploadCompletion extends BaseCompletionHandler {
    @Override
    public void complete(final String key, final ResponseInfo info, final JSONObject response) {
        // A null info has no error field to read, so the fixed text "response_info == null" is
        // reported instead.
        if (info == null || !info.isOK()) {
            notifyFailure(key, info, info != null ?info.error : "response_info == null");
            return;
        }
        // The comparison ignores case; a missing status gives an empty string from optString and
        // so counts as failure.
        boolean status = "success".equalsIgnoreCase(response.optString("status"));
        if (!status) {
            notifyFailure(key, info, " response json status is not success");
            return;
        }
        JSONObject jsonData = response.optJSONObject("data");
        if (jsonData == null) {
            notifyFailure(key, info, "response json data is null");
            return;
        }
        // optLong gives 0 when photo_id is absent or not a number, so 0 is treated as missing.
        long photoId = jsonData.optLong("photo_id");
        if (photoId == 0) {
            notifyFailure(key, info, "response json photoId = 0");
            return;
        }
        JSONObject thumbInfo = jsonData.optJSONObject("thumb_info");
        if (thumbInfo == null) {
            // This and the next two failures pass info.error rather than a text that names the
            // missing JSON field.
            notifyFailure(key, info, info.error);
            return;
        }
        JSONObject big = thumbInfo.optJSONObject("big");
        if (big == null) {
            notifyFailure(key, info, info.error);
            return;
        }
        String url = big.optString("photo_url");
        if (EmptyUtil.isBlank(url)) {
            notifyFailure(key, info, info.error);
            return;
        }
        // The photo id becomes fileId and the big thumbnail URL becomes url in onSuccess.
        notifySuccess(key, info, response, photoId, url);
    }
}
