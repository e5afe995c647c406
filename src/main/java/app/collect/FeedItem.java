/*
 * Feed entry built from one JSON object and read with org.json's opt accessors, so absent keys do
 * not throw. Its fields are private, and no setters are shown.
 */
package app.collect;

import org.json.JSONObject;

import app.media2.ImageInfo;

public final class FeedItem {
    private String id;
    private ImageInfo coverInfo;
    private String title;
    private String pvCount;
    private String pvCountStr;
    private String uid;
    private String bizTag;

    /**
     * optString yields an empty string for missing keys, so the text fields are never null.
     * coverInfo stays null when "cover_info" is absent or is not an object.
     */
    public FeedItem(JSONObject json) {
        this.id = json.optString("id");
        this.title = json.optString("title");
        this.pvCount = json.optString("pv_count");
        this.pvCountStr = json.optString("pv_count_str");
        this.uid = json.optString("uid");
        this.bizTag = json.optString("be");
        JSONObject coverJson = json.optJSONObject("cover_info");
        if (coverJson != null) {
            this.coverInfo = new ImageInfo(coverJson);
        }
    }

    public final ImageInfo getCoverInfo() {
        return this.coverInfo;
    }

    public final String getId() {
        return this.id;
    }

    public final String getPvCountStr() {
        return this.pvCountStr;
    }

    public final String getTitle() {
        return this.title;
    }
}
