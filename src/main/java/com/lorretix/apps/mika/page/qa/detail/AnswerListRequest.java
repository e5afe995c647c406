/*
 * Requests one page of answers for a question, 20 per page, with caching disabled. parseResponse
 * reads whether more pages exist and keeps only entries whose product_type is 1. Callers read the
 * results through getAnswers and getHasMore.
 */
package com.lorretix.apps.mika.page.qa.detail;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.qa.model.Answer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnswerListRequest extends PhpApi {
    private String questionId;
    private int page;
    private boolean hasMore;
    private List<Answer> answers;

    public AnswerListRequest(String questionId, int page) {
        this.questionId = questionId;
        this.page = page;
        // Starts as true, so a response without a data object leaves hasMore true.
        this.hasMore = true;
        addParam("question_id", questionId);
        addIntParam("page", page);
        addIntParam("limit", 20);
        addIntParam("source", 1);
    }

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_ask/api/answer/get_question_answer_list";
    }

    @Override
    protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) return;

        // Only the value 1 means more pages; a missing or different value gives false.
        hasMore = data.optInt("has_answer_list") == 1;

        JSONArray array = data.optJSONArray("answer_list");
        // answers stays null when the list is absent, and becomes an empty list when the list is
        // present but empty.
        if (array == null) return;

        answers = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Answer answer = parseAnswer(array.optJSONObject(i));
            if (answer != null) answers.add(answer);
        }
    }

    private Answer parseAnswer(JSONObject obj) {
        // Entries of other product types are dropped; for example, three entries with types 1, 2
        // and 1 yield two answers.
        int productType = obj.optInt("product_type");
        if (productType != 1) {
            return null;
        }
        return Answer.fromJson(obj, questionId);
    }

    /**
     * Null until a response that contains an answer list has been parsed.
     */
    public List<Answer> getAnswers() {
        return answers;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
