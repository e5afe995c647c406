/*
 * Requests one page of collected albums for the given code, 40 per page, with caching off. The
 * response's "data" object is mapped by Gson into a CollectListData, which getResult returns.
 */
package com.lorretix.apps.mika.page.audio.album.list;

import org.json.JSONObject;

import app.collect.CollectListData;
import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import org.jetbrains.annotations.NotNull;

/// 收藏专辑列表请求
public final class CollectAlbumListRequest extends PhpApi {
    public CollectAlbumListRequest(String code, int page) {
        this.code = code;
        this.page = page;
        addIntParam("pg", this.page);
        addIntParam("limit", 40);
        addParam("code", this.code);
    }

    @Override
    protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/baby_listen/get_mika_collection_album_list";
    }

    private String code;

    private int page;

    @Override
    protected boolean shouldSaveCache() {
        return false;
    }

    /**
     * Stays null until parseResponse finds a "data" object, and also stays null when the response
     * has none.
     */
    private CollectListData result;

    public final CollectListData getResult() {
        return result;
    }

    @Override
    protected void parseResponse(@NotNull JSONObject json) {

        final JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // The JSON object is turned back into a string so that Gson can map it onto
            // CollectListData.
            result  = GsonProvider.getGson().fromJson(data.toString(),CollectListData.class);
        }
    }
}
