/*
 * Builds one Answer from a JSON object, copying scalar fields with org.json's opt* defaults and
 * turning the "content_list" array into typed content parts. Parsing runs in two passes. The first
 * pass converts each list entry by its "tag" into a text, image or live part. The second walks the
 * finished list to collect image sources and set the live flag. Integer flags count as true only
 * when equal to 1, and the two button flags default to shown when their keys are missing.
 */
package app.qa.model;

import android.text.TextUtils;

import app.image2.User;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import qa.answer.content.QAAnswerContent;
import qa.answer.content.QAAnswerImgContent;
import qa.answer.content.QAAnswerLiveContent;
import qa.answer.content.QAAnswerTextContent;

public class Answer {
    public String answerSourceType;
    public String answerSourceSummary;
    public String answerSourceTitle;
    public String answerSourceSkipUrl;
    public boolean isAutoBest;
    public boolean isBest;
    public int subType;
    public String subIcon;
    public User author;
    public String questionId;
    public int answerId;
    public String content;
    public String createTime;
    public String locationName;
    public String praiseNum;
    public String replyCount;
    public boolean hasPraise;
    public boolean canReply;
    public boolean canSetBest;
    public ArrayList<String> imageUrls;
    public boolean hasLiveAnswer;
    public int contentType;
    /**
     * Raw list holding QAAnswerContent parts in the order of "content_list"; fromJson is the only
     * code shown that fills it.
     */
    public ArrayList contentList;
    public String detailUrl;
    public boolean showPraiseBtn;
    public boolean showReplyBtn;

    /**
     * Both lists start empty so fromJson can add to them without null checks; the button flags
     * start true, matching their default in fromJson.
     */
    public Answer() {
        this.imageUrls = new ArrayList();
        this.contentList = new ArrayList();
        this.showPraiseBtn = true;
        this.showReplyBtn = true;
    }

    public static Answer fromJson(JSONObject answerJson, String questionId) {
        Answer answer = new Answer();
        answer.questionId = questionId;
        answer.answerId = answerJson.optInt("answer_id");
        answer.content = answerJson.optString("content");
        // optInt yields 0 for a missing key, so an absent "is_best" reads as false; any value
        // other than 1, such as 2, is also false.
        answer.isBest = answerJson.optInt("is_best") == 1;
        answer.subType = answerJson.optInt("sub_type");
        answer.subIcon = answerJson.optString("sub_icon");
        answer.isAutoBest = answerJson.optInt("is_auto_best") == 1;
        answer.createTime = answerJson.optString("format_create_ts");
        answer.locationName = answerJson.optString("location_name");
        answer.praiseNum = answerJson.optString("praise_num");
        // optString returns an empty string for a missing key, so an absent count becomes "0"
        // rather than "".
        if (TextUtils.isEmpty(answer.praiseNum)) {
            answer.praiseNum = "0";
        }
        answer.replyCount = answerJson.optString("reply_count");
        if (TextUtils.isEmpty(answer.replyCount)) {
            answer.replyCount = "0";
        }
        answer.hasPraise = answerJson.optInt("has_praise") == 1;
        answer.canReply = answerJson.optInt("can_reply") == 1;
        answer.canSetBest = answerJson.optInt("can_set_best") == 1;
        // optJSONObject gives null when "user" is missing or not an object, and that null is
        // passed to the User constructor as is.
        answer.author = new User(answerJson.optJSONObject("user"));
        JSONArray contentArray = answerJson.optJSONArray("content_list");
        QAAnswerContent content;
        if (contentArray != null && contentArray.length() > 0) {
            for (int i = 0; i < contentArray.length(); ++i) {
                JSONObject contentObj = contentArray.optJSONObject(i);
                if (contentObj != null) {
                    // A missing "tag" gives an empty string, not null, so the switch cannot fail
                    // on it; such entries, like unknown tags, fall into default and are skipped.
                    String type = contentObj.optString("tag");

                    switch (type) {
                        case "text":
                            content = new QAAnswerTextContent(contentObj.optString("text"));
                            answer.contentList.add(content);
                            break;
                        case "img":
                            content = QAAnswerImgContent.parse(contentObj);
                            // Image and live entries whose parse returns null are dropped, not
                            // added as placeholders.
                            if (content != null) {
                                answer.contentList.add(content);
                            }
                            break;
                        case "live_answer":
                            content = QAAnswerLiveContent.parse(contentObj);
                            if (content != null) {
                                answer.contentList.add(content);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Second pass: every image part adds its source to imageUrls in list order, and a single
        // live part is enough to set hasLiveAnswer; text parts add nothing here.
        Iterator contentsItr = answer.contentList.iterator();

        while (contentsItr.hasNext()) {
            content = (QAAnswerContent) contentsItr.next();
            if (content instanceof QAAnswerImgContent) {
                answer.imageUrls.add(((QAAnswerImgContent) content).getSrc());
            } else if (content instanceof QAAnswerLiveContent) {
                answer.hasLiveAnswer = true;
            }
        }

        answer.contentType = answerJson.optInt("c_type");
        answer.detailUrl = answerJson.optString("detail_url");
        // The fallback of 1 keeps the button shown when the key is absent; an explicit 0 hides it.
        answer.showPraiseBtn = answerJson.optInt("show_praise_btn", 1) == 1;
        answer.showReplyBtn = answerJson.optInt("show_reply_btn", 1) == 1;
        answer.answerSourceType = answerJson.optString("answer_source_type");
        answer.answerSourceSummary = answerJson.optString("answer_source_summary");
        answer.answerSourceTitle = answerJson.optString("answer_source_title");
        answer.answerSourceSkipUrl = answerJson.optString("answer_source_skip_url");
        return answer;
    }
}
