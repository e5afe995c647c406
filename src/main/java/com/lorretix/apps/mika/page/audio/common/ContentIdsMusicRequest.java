/*
 * Fetches audio entries for a list of content ids from the go_tool music-list endpoint and turns
 * them into BAFAudioPlayData objects. The constructor sends the ids as the content_ids parameter,
 * getUrl and parseResponse fill in the PhpApi hooks, and parseResponse appends to musicList, which
 * getMusicList returns.
 */
package com.lorretix.apps.mika.page.audio.common;

import com.lorretix.videoplayer.audio.BAFAudioPlayData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http2.ApiHost;
import app.http2.PhpApi;

/**
 * 根据id批量获取音频播放地址的请求
 */
public final class ContentIdsMusicRequest extends PhpApi {

    private List<BAFAudioPlayData> musicList = new ArrayList<>();

    public ContentIdsMusicRequest(String contentIds) {
        this.addParam("content_ids", contentIds);
    }

    /**
     * URL and duration both come from the audio_info object, and the icon from cover_info. A
     * missing object leaves that field null, while a missing key inside it gives optString's empty
     * string.
     */
    private BAFAudioPlayData parseMusic(JSONObject data) {
        BAFAudioPlayData music = new BAFAudioPlayData();
        music.musicName = data.optString("title");
        music.mId = data.optString("id");
        JSONObject audioInfo = data.optJSONObject("audio_info");
        music.musicUrl = audioInfo != null ? audioInfo.optString("url") : null;
        JSONObject durationInfo = data.optJSONObject("audio_info");
        music.musicDuration = durationInfo != null ? durationInfo.optString("duration") : null;
        JSONObject coverInfo = data.optJSONObject("cover_info");
        music.musicIcon = coverInfo != null ? coverInfo.optString("url") : null;
        return music;
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/baby_listen/get_music_list_by_ids";
    }

    @Override
    protected void parseResponse(JSONObject data) {
        // A missing data object or missing music_list leaves musicList empty rather than null.
        data = data.optJSONObject("data");
        if (data != null) {
            JSONArray array = data.optJSONArray("music_list");
            if (array != null) {
                for (int i = 0, size = array.length(); i < size; i++) {
                    musicList.add(parseMusic(array.optJSONObject(i)));
                }
            }
        }
    }

    /**
     * Returns the live list held by the request, not a copy.
     */
    public List<BAFAudioPlayData> getMusicList() {
        return musicList;
    }

}
