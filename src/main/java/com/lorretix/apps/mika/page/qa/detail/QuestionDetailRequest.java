/*
 * Fetches the details of one question by id, with caching disabled. parseResponse builds a
 * Question from data.question_info, and getQuestionInfo returns it.
 */
package com.lorretix.apps.mika.page.qa.detail;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.qa.model.Question;

import org.json.JSONObject;

public final class QuestionDetailRequest extends PhpApi {
    private Question questionInfo;

    public QuestionDetailRequest(String questionId) {
        addParam("question_id", questionId);
    }

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_ask/api/question/detail";
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");

        // A missing data or question_info object leaves questionInfo null.
        if (data == null) {
          return;
        }

        JSONObject questionJson = data.optJSONObject("question_info");

        if (questionJson == null) {
          return;
        }

        questionInfo = new Question(questionJson);
    }

    /**
     * Null until a response containing question_info has been parsed.
     */
    public Question getQuestionInfo() {
        return questionInfo;
    }
}
