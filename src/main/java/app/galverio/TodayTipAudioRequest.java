/*
 * Requests the day's tip audio for a play_sort value and keeps the parsed TodayTipAudio when the
 * response holds data.audio.
 */
package app.galverio;

import app.settings2.BabyState;

import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

/**
 * Today Tip Audio 请求
 *
 */
public final class TodayTipAudioRequest extends PhpApi {

    private TodayTipAudio audio;

    public TodayTipAudioRequest(int playSort) {
        // The name passed to setFileInfo ends with the current baby status, so requests made under
        // different statuses get different names.
        setFileInfo(TodayTipAudioRequest.class.getName() + "_" + BabyState.getBabyStatus(),2);
        addIntParam("play_sort", playSort);
    }

    @Override
    protected String getUrl() {
        return ApiHost.getGoUrl() + "/go_tool/api/alilo/get_today_tip_audio_info";
    }

    @Override
    protected void parseResponse(JSONObject jSONObject) {
        // A missing data or audio object leaves audio unchanged, which is null on a fresh request,
        // so getAudio callers must handle null.
        final JSONObject data = jSONObject.optJSONObject("data");
        if (data == null) return;

        final JSONObject audio = data.optJSONObject("audio");
        if (audio == null) return;

        this.audio = new TodayTipAudio(audio);
    }

    public final TodayTipAudio getAudio() {
        return this.audio;
    }
}
