/*
 * Fetches one page of an album's details and tracks from the get_album_info path under
 * ApiHost.goUrl. The constructor registers album_id, pg and limit as parameters. parseResponse
 * then fills albumInfo and musicList, which the getters return once a response has been handled.
 */
package com.lorretix.apps.mika.page.audio.album.detail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.album.AlbumInfo;
import app.album.MusicItem;
import app.http2.ApiHost;
import app.http2.PhpApi;

public final class AlbumDetailRequest extends PhpApi {
    private String albumId;
    private int page;
    private AlbumInfo albumInfo;
    private final List<MusicItem> musicList;

    public final List<MusicItem> getMusicList() {
        return this.musicList;
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/baby_listen/get_album_info";
    }

    @Override
    protected void parseResponse(JSONObject json) {
        // A missing data object leaves albumInfo null and the list empty.
        JSONObject json_data = json.optJSONObject("data");
        JSONObject json_album = null;
        if (json_data != null) {
            json_album = json_data.optJSONObject("album_info");
            if (json_album != null) {
                this.albumInfo = new AlbumInfo(json_album);
            }

            JSONArray json_music_list = json_data.optJSONArray("music_list");
            if (json_music_list != null) {
                int len = json_music_list.length();

                // Tracks are appended, not replaced, and each one is tagged with this request's
                // albumId.
                for(int i = 0; i < len; ++i) {
                    json_album = json_music_list.optJSONObject(i);
                    this.musicList.add(new MusicItem(this.albumId, json_album));
                }
            }

        }
    }

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    public AlbumDetailRequest(String albumId, int pg) {

        this.musicList = new ArrayList<>();
        this.albumId = albumId;
        this.page = pg;
        // Each request asks for a fixed page size of 50, and pg selects the page.
        addParam("album_id", this.albumId);
        addIntParam("pg", this.page);
        addIntParam("limit", 50);
    }

    public final AlbumInfo getAlbumInfo() {
        return this.albumInfo;
    }
}
