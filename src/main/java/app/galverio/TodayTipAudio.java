/*
 * Holds one tip audio's fields read from a JSON object and builds a BAFAudioPlayData for the
 * player on first request.
 */
package app.galverio;

import com.lorretix.videoplayer.audio.BAFAudioPlayData;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import org.json.JSONObject;

/**
 * Today Tip Audio 数据
 *
 */
public final class TodayTipAudio {

    private String id;
    private String coverUrl;
    private String duration;
    private String title;
    private String playUrl;

    /**
     * optString returns an empty string for a missing key, so no field is null after construction.
     */
    public TodayTipAudio(JSONObject audio) {
        coverUrl = audio.optString("cover_url");
        duration = audio.optString("duration");
        id = audio.optString("id");
        playUrl = audio.optString("play_url");
        title = audio.optString("title");
    }

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the first access must not happen on two
     * threads at once. The first call builds the object and later calls return that same instance.
     */
    private final Lazy audioData = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> {
        return buildPlayData();
    });

    public final BAFAudioPlayData getAudioPlayData() {
        return (BAFAudioPlayData) audioData.getValue();
    }

    private final BAFAudioPlayData buildPlayData() {
        BAFAudioPlayData playData = new BAFAudioPlayData();
        playData.musicName = title;
        playData.mId = id;
        playData.musicDuration = duration;
        playData.musicIcon = coverUrl;
        playData.musicUrl = playUrl;
        return playData;
    }

}
