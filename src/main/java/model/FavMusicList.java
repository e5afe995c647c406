package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The user's liked AI stories, a page at a time (get_user_fav_music_list). */
public class FavMusicList {
    @SerializedName("music_list")
    private List<AIMusicItem> musicList;
    @SerializedName("last_fav_ts")
    private String lastFavTs;
    @SerializedName("has_more")
    private int hasMore;

    public List<AIMusicItem> getMusicList() { return musicList; }
    public String getLastFavTs() { return lastFavTs; }
    public boolean hasMore() { return hasMore == 1; }
}
