/*
 * Uploads a recorded clip together with its text, packet id and position to evaluate_recording,
 * and maps the response data to an AIRecordItem.EvaluationDetail.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import model.AIRecordItem;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/evaluate_recording
 */
public final class EvaluateRecordingRequest extends PhpApi {
    private AIRecordItem.EvaluationDetail evaluation;

    /**
     * index is zero-based on the caller's side.
     */
    public EvaluateRecordingRequest(String text, String audioPath, String packId, int index) {
        addParam("text", text);
        addUploadParam("audio", audioPath);
        addParam("id", packId);
        // The server receives it one-based: index 0 is sent as 1, index 4 as 5.
        addIntParam("index", index+1);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/evaluate_recording";
    }
    @Override protected boolean isUpload() { return true; }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // evaluation stays null when the response has no "data" object.
            evaluation = GsonProvider.getGson().fromJson(data.toString(), AIRecordItem.EvaluationDetail.class);
        }
    }

    public final AIRecordItem.EvaluationDetail getEvaluation() { return evaluation; }
}
