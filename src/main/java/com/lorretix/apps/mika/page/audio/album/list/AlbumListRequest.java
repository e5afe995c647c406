/*
 * Requests one page of the album list, 40 albums per page, with response caching turned off. The
 * response's data.album_list array is parsed into FeedItems, kept in array order, and read through
 * getAlbums after the request completes.
 */
package com.lorretix.apps.mika.page.audio.album.list;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.collect.FeedItem;
import app.http2.ApiHost;
import app.http2.PhpApi;
import org.jetbrains.annotations.NotNull;

/// 声音专辑列表请求
public final class AlbumListRequest extends PhpApi {
    public AlbumListRequest(int page) {
        this.page = page;
        this.albums = new ArrayList<>();
        // The page number given to the constructor is sent as "pg", and "limit" is always 40.
        addIntParam("pg", this.page);
        addIntParam("limit", 40);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/baby_listen/get_mika_album_list";
    }

    private final List<FeedItem> albums;

    public final List<FeedItem> getAlbums() {
        return albums;
    }

    private int page;

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    @Override
    protected void parseResponse(@NotNull JSONObject json) {
        // If either "data" or "album_list" is missing, the album list stays empty instead of
        // failing.
        final JSONObject data = json.optJSONObject("data");
        if (data != null) {
            final JSONArray array = data.optJSONArray("album_list");
            if (array != null) {
                for (int i = 0, size = array.length(); i < size; ++i) {
                    albums.add(new FeedItem(array.optJSONObject(i)));
                }
            }
        }
    }
}
