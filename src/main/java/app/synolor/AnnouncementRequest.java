/*
 * Fetches the announcement from the story_synthetic announcement endpoint and maps the response's
 * "data" object to an Announcement with Gson.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import model.Announcement;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/announcement
 */
public final class AnnouncementRequest extends PhpApi {
    private Announcement announcement;

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/announcement";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // If "data" is missing, announcement stays null, so getAnnouncement returns null.
        if (data != null) announcement = GsonProvider.getGson().fromJson(data.toString(), Announcement.class);
    }
    public final Announcement getAnnouncement() { return announcement; }
}
