/*
 * Polls the synthesis progress of one audio for a given user voice packet and parses the
 * response's "music_info" into an AIMusicItem.
 */
package app.synolor;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import model.AIMusicItem;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/audio_synthetic_progress
 */
public final class AudioSynthesisProgressRequest extends PhpApi {

    private AIMusicItem musicInfo;

    public AudioSynthesisProgressRequest(String audioId, String userVoicePacketId) {
        addParam("audio_id", audioId);
        addParam("user_voice_packet_id", userVoicePacketId);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/audio_synthetic_progress";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // optString returns an empty string when "music_info" is absent, which Gson maps to
            // null. A nested object comes back as its JSON text, which Gson then parses.
            String musicInfostr = data.optString("music_info");
            musicInfo = GsonProvider.getGson().fromJson(musicInfostr.toString(), AIMusicItem.class);
        }
    }

    public final AIMusicItem getMusicInfo() { return musicInfo; }
}
