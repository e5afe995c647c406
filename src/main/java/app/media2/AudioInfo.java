/*
 * Reads an audio item from a JSON object, where absent string keys become empty strings and an
 * absent duration becomes NaN.
 */
package app.media2;

import org.json.JSONObject;

public final class AudioInfo {
    private String id;
    private String fileSize;
    private String fileType;
    private String url;
    private double duration;
    private int durationSeconds;

    public AudioInfo(JSONObject json) {
        id = json.optString("id");
        fileSize = json.optString("file_size");
        fileType = json.optString("file_type");
        url = json.optString("url");
        duration = json.optDouble("duration");
        // Rounds half up for non-negative values, so 2.5 gives 3 and 2.4 gives 2, while a NaN
        // duration casts to 0.
        durationSeconds = (int) (duration + 0.5);
    }

    public final int getDurationSeconds() {
        return durationSeconds;
    }

    public final String getUrl() {
        return url;
    }
}
