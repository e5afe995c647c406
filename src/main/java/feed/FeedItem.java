/*
 * Immutable feed entry read from a JSON object, where optString turns missing fields into empty
 * strings.
 */
package feed;

import org.json.JSONObject;

public final class FeedItem {

    private final String id;
    private final String title;
    private final String commentCount;
    private final String userAgeDesc;

    public FeedItem(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        this.title = jsonObject.optString("title");
        this.commentCount = jsonObject.optString("comment_count");
        JSONObject userInfo = jsonObject.optJSONObject("user_info");
        // Null only when user_info is absent or is not an object; a missing age_desc inside it
        // gives an empty string.
        this.userAgeDesc = userInfo == null ? null : userInfo.optString("age_desc");
    }

    public final String getCommentCount() {
        return commentCount;
    }

    public final String getId() {
        return id;
    }


    public final String getTitle() {
        return title;
    }

    public final String getUserAgeDesc() {
        return userAgeDesc;
    }
    
}
