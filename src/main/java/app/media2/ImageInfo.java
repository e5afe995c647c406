/*
 * Copies an image item's fields from a JSON object, reading absent keys as empty strings. Width
 * and height stay raw strings, and only the url has a getter.
 */
package app.media2;

import org.json.JSONObject;

public final class ImageInfo {
    private String id;
    private String fileType;
    private String rawWidth;
    private String rawHeight;
    private String url;
    private String urlOrigin;

    public ImageInfo(JSONObject json) {
        id = json.optString("id");
        fileType = json.optString("file_type");
        rawWidth = json.optString("raw_width");
        rawHeight = json.optString("raw_height");
        url = json.optString("url");
        urlOrigin = json.optString("url_origin");
    }

    public final String getUrl() {
        return url;
    }
}
