/*
 * Fetches the user's favourite music list after a timestamp cursor, parses it into FavMusicList,
 * and tags every returned item with the favourites list id taken from AIMusicViewModel.keys.
 */
package app.synolor;

import com.lorretix.apps.mika.page.ai.viewmodel.AIMusicViewModel;

import app.http2.ApiHost;
import app.http2.PhpApi;
import app.json2.GsonProvider;
import model.AIMusicItem;
import model.FavMusicList;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * /go_tool/api/story_synthetic/get_user_fav_music_list
 */
public final class FavMusicListRequest extends PhpApi {
    private FavMusicList favMusic;

    public FavMusicListRequest(String lastFavTs) {
        super();
        // The cursor is passed through as the caller's string, unchanged.
        addParam("last_fav_ts", lastFavTs);
    }

    @Override protected String getUrl() {
        return ApiHost.goUrl + "/go_tool/api/story_synthetic/get_user_fav_music_list";
    }
    @Override protected void parseResponse(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            favMusic = GsonProvider.getGson().fromJson(data.toString(), FavMusicList.class);
            if (favMusic != null) {
                List ls = favMusic.getMusicList();
                if (ls != null) {
                    Iterator it = ls.iterator();
                    while (it.hasNext()) {
                        AIMusicItem commmon = (AIMusicItem) it.next();
                        // Every item gets the same favourites list id, whatever list it was
                        // originally part of.
                        commmon.setListId(AIMusicViewModel.keys.getFavListId());
                    }
                }
            }
        }
    }

    public final FavMusicList getFavMusic() { return favMusic; }
}
