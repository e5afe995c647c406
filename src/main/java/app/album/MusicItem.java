/*
 * Parses one track's JSON into fields tagged with the id of its album. On the first request it
 * turns them into a player data object and keeps that object for every later request. The nested
 * cover and audio objects are both optional. When they are absent, the play data gets a duration
 * of zero and null URLs instead.
 */
package app.album;

import com.lorretix.videoplayer.audio.BAFAudioPlayData;
import com.lorretix.videoplayer.VideoUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import app.media2.ImageInfo;
import app.media2.AudioInfo;

import org.json.JSONObject;

public final class MusicItem {
  private String id;
  private String title;
  private String summary;
  private String source;
  private String be;
  private String pvCount;
  private String pvCountStr;

  private ImageInfo coverInfo;
  private AudioInfo audioInfo;

  private String albumId;
  /**
   * With LazyThreadSafetyMode.NONE there is no locking, so getPlayData should be called from one
   * thread. The first call runs buildPlayData, and later calls reuse its result.
   */
  private final Lazy<BAFAudioPlayData> playDataLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, new Function0<BAFAudioPlayData>() {
    @Override
    public BAFAudioPlayData invoke() {
      return MusicItem.this.buildPlayData();
    }
  });

  public MusicItem(String albumId, JSONObject root) {
    this.albumId = albumId;
    this.id = root.optString("id");
    this.title = root.optString("title");
    this.summary = root.optString("summary");
    this.source = root.optString("source");
    this.be = root.optString("be");
    this.pvCount = root.optString("pv_count");
    this.pvCountStr = root.optString("pv_count_str");

    JSONObject coverInfo = root.optJSONObject("cover_info");
    if (coverInfo != null) {
      this.coverInfo = new ImageInfo(coverInfo);
    }

    JSONObject audioInfo = root.optJSONObject("audio_info");
    if (audioInfo != null) {
      this.audioInfo = new AudioInfo(audioInfo);
    }
  }

  private BAFAudioPlayData buildPlayData() {
    // The duration in seconds is multiplied by 1000 before formatTime; for example, 95 becomes
    // 95000. Without audio info the value is 0.
    int duration = (audioInfo != null ? audioInfo.getDurationSeconds() : 0) * 1000;
    BAFAudioPlayData item = new BAFAudioPlayData();
    item.musicName = title;
    item.mId = id;
    item.mAlbumId = albumId;
    item.musicDuration = VideoUtils.formatTime(duration);
    // Each URL falls back to null when its nested object was missing from the JSON.
    item.musicIcon = coverInfo != null ? coverInfo.getUrl() : null;
    item.musicUrl = audioInfo != null ? audioInfo.getUrl() : null;
    return item;
  }

  /**
   * Every caller gets the same cached instance, so a change one caller makes to it is seen by all
   * later callers.
   */
  public BAFAudioPlayData getPlayData() {
    return playDataLazy.getValue();
  }

  public String getTitle() {
    return title;
  }
}
