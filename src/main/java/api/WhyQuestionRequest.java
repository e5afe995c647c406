/*
 * Fetches the quiz questions for one item: the constructor sets content_id, and parseResponse maps
 * the response's data object into a WhyQuestionModel that getModel then returns.
 */
package api;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import why.model.WhyQuestionModel;

/**
 * The quiz questions of one whys item.
 */
public class WhyQuestionRequest extends PhpApi {
    private WhyQuestionModel model;

    public WhyQuestionRequest(int contentId) {
        addIntParam("content_id", contentId);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/encyclopedia/get_question_list";
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // Without a data object the model stays null, so getModel may return null even after a
        // reply.
        if (data != null) {
            this.model = GsonProvider.getGson().fromJson(data.toString(), WhyQuestionModel.class);
        }
    }

    public final WhyQuestionModel getModel() {
        return this.model;
    }
}
