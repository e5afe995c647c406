/*
 * Reads a question's fields from a JSON object in its constructor and exposes them through
 * read-only getters. At most the first four images are kept, each as an ImageInfo that prefers the
 * large source and its size over the small one.
 */
package app.qa.model;

import android.text.TextUtils;

import app.image2.ImageInfo;
import app.image2.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.ranges.RangesKt;

public final class Question {
    private String questionId;
    private String questionContent;
    private String locationName;
    private int answerCount;
    private String lastEditTime;
    private User author;
    /**
     * Holds ImageInfo entries; it stays null when the JSON has no "images" array, while an empty
     * array gives an empty list.
     */
    private List images;

    public Question(JSONObject questionJson) {
        this.questionId = questionJson.optString("question_id");
        this.questionContent = questionJson.optString("question_content");
        this.locationName = questionJson.optString("location_name");
        this.answerCount = questionJson.optInt("ans_count");
        this.lastEditTime = questionJson.optString("last_edit_ts_str");
        this.author = new User(questionJson.optJSONObject("user"));
        JSONArray imagesArray = questionJson.optJSONArray("images");
        if (imagesArray != null) {
            this.images = new ArrayList();
            // At most four images are taken
            int count = RangesKt.coerceAtMost(imagesArray.length(), 4);

            for (int i = 0; i < count; ++i) {
                JSONObject imgObj = imagesArray.optJSONObject(i);
                String bigSrc = imgObj.optString("big_src");
                // When "big_src" is empty, "small_src" is used with "small_width" and
                // "small_height"; otherwise "big_src" is used with "width" and "height". For
                // example, an entry with only small_src set yields an ImageInfo of the small URL
                // and the small size.
                if (TextUtils.isEmpty(bigSrc)) {
                    String smSrc = imgObj.optString("small_src");
                    int width = imgObj.optInt("small_width");
                    int height = imgObj.optInt("small_height");
                    if (this.images != null) {
                        this.images.add(new ImageInfo(smSrc, width, height));
                    }
                } else {
                    int width = imgObj.optInt("width");
                    int height = imgObj.optInt("height");
                    if (this.images != null) {
                        this.images.add(new ImageInfo(bigSrc, width, height));
                    }
                }
            }
        }
    }

    public final int getAnswerCount() {
        return answerCount;
    }

    public final String getLastEditTime() {
        return lastEditTime;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this object; it may be
     * null as noted on the field.
     */
    public final List getImages() {
        return this.images;
    }

    public final String getLocationName() {
        return this.locationName;
    }

    public final String getQuestionContent() {
        return this.questionContent;
    }

    public final String getQuestionId() {
        return this.questionId;
    }

    public final User getAuthor() {
        return this.author;
    }
}
