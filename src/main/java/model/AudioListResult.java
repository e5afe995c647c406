package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of an AI story list (audio_list): its summary and tracks. */
public class AudioListResult {
    private Summary info;
    @SerializedName("music_list")
    private List<AIMusicItem> musicList;

    public Summary getInfo() { return info; }
    public List<AIMusicItem> getMusicList() { return musicList; }

    public static class Summary {
        private String id;
        private String title;
        private String cover;
        private int total;
        /** Header colour ("#RRGGBB"), text and play count of the album page. */
        private String color;
        private String description;
        private String pv;
        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getCover() { return cover; }
        public int getTotal() { return total; }
        public String getColor() { return color; }
        public String getDescription() { return description; }
        public String getPv() { return pv; }
    }
}
