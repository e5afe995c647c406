/*
 * Checks a finished video upload with the same HTTP, status and data checks as the photo handler.
 * It then reports success with video_id and video_url taken from data.
 */
package completion;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public abstract class VideoUploadCompletion extends BaseCompletionHandler {
    @Override
    public void complete(final String key, final ResponseInfo info, final JSONObject response) {
        if (info == null || !info.isOK()) {
            notifyFailure(key, info, info != null ?info.error: "response_info == null");
            return;
        }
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
        // Neither value is checked here: a missing video_id arrives as 0 and a missing video_url
        // as an empty string, and both are still reported as success.
        long videoId = jsonData.optLong("video_id");
        String url = jsonData.optString("video_url");
        notifySuccess(key, info, response, videoId, url);

    }
}
