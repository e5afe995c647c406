/*
 * Builds an album record from one JSON object by copying its text fields and an optional cover
 * image. The values are then read back through getters; the class has no setters.
 */
package app.album;

import app.media2.ImageInfo;

import org.json.JSONObject;

public final class AlbumInfo {
  private String id;
  private String title;
  private String totalNum;
  private String summary;
  private String uid;
  private String pvCount;
  private String pvCountStr;
  private String be;

  private ImageInfo coverInfo;

  public AlbumInfo(JSONObject root) {
    this.id = root.optString("id");
    this.title = root.optString("title");
    // Only "total_num" has its own fallback of "0" for a missing key. The other text fields fall
    // back to optString's empty string.
    this.totalNum = root.optString("total_num", "0");
    this.summary = root.optString("summary");
    this.uid = root.optString("uid");
    this.pvCount = root.optString("pv_count");
    this.pvCountStr = root.optString("pv_count_str");
    this.be = root.optString("be");

    // coverInfo stays null when "cover_info" is absent or is not an object, so callers of
    // getCoverInfo must handle null.
    JSONObject coverInfo = root.optJSONObject("cover_info");
    if (coverInfo != null) {
      this.coverInfo = new ImageInfo(coverInfo);
    }
  }

  public String getTitle() {
    return title;
  }

  public String getTotalNum() {
    return totalNum;
  }

  public ImageInfo getCoverInfo() {
    return coverInfo;
  }

  public String getId() {
    return id;
  }

  public String getPvCountStr() {
    return pvCountStr;
  }

  public String getSummary() {
    return summary;
  }
}
