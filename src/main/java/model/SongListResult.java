/*
 * A Gson model of the home response. Each field keeps its JSON key through SerializedName, and the
 * nested static classes mirror the nested objects, so one fromJson call reads the whole tree. The
 * getters return the parsed fields as they are, without copying. A key missing from the JSON
 * leaves its field null or zero, except status. Gson skips the transient flag, so it is set only
 * by callers after parsing.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The AI story home (story_synthetic/index): tabs, suggested sections, albums and voice state. */
public class SongListResult {
    /**
     * Starts at 1, so a response without a status key still counts as a success. Gson keeps this
     * initializer because the class has an implicit no-argument constructor.
     */
    private int status = 1;
    @SerializedName("voice_id")
    private String voiceId;
    @SerializedName("voice_count")
    private int voiceCount;
    @SerializedName("album_list")
    private List<Album> albumList;
    @SerializedName("tab_list")
    private List<Tab> tabList;
    /**
     * Gson fills an Object field with its default form: a map for a JSON object, a list for an
     * array and a Double for a number. Callers must cast these two values.
     */
    @SerializedName("share_info")
    private Object shareInfo;
    @SerializedName("popup_info")
    private Object popupInfo;
    @SerializedName("animation_url")
    private String animationUrl;
    @SerializedName("tip_text")
    private String tipText;
    private List<Category> items;
    private List<Section> sections;
    @SerializedName("category_list")
    private List<SuggestSection> categoryList;
    /** Set by the player view model: false for a first load, true for a reload. */
    private transient boolean flag;

    /**
     * Only the exact value 1 is a success; 0 or any other code is a failure.
     */
    public boolean isSuccess() { return status == 1; }
    public String getVoiceId() { return voiceId; }
    public int getVoiceCount() { return voiceCount; }
    public List<Album> getAlbumList() { return albumList; }
    public List<Tab> getTabList() { return tabList; }
    public Object getShareInfo() { return shareInfo; }
    public Object getPopupInfo() { return popupInfo; }
    public String getAnimationUrl() { return animationUrl; }
    public String getTipText() { return tipText; }
    public List<Category> getItems() { return items; }
    public List<Section> getSections() { return sections; }
    public List<SuggestSection> getCategoryList() { return categoryList; }
    public boolean getFlag() { return flag; }
    public void setFlag(boolean flag) { this.flag = flag; }

    /**
     * One album under its album_id, with the tracks it holds.
     */
    public static class Album {
        @SerializedName("album_id")
        private String albumId;
        @SerializedName("music_list")
        private List<AIMusicItem> musicList;

        public String getAlbumId() { return albumId; }
        public List<AIMusicItem> getMusicList() { return musicList; }
    }

    public static class Tab {
        /**
         * The tab info sits one level deeper, matching a JSON shape of {"tab": {...}}.
         */
        private TabInfo tab;

        public TabInfo getTab() { return tab; }
    }

    public static class TabInfo {
        private String name;
        private int type;

        public String getName() { return name; }
        public int getType() { return type; }
    }

    /** A titled list of the playlist sheet. */
    public static class Category {
        private String id;
        private String title;

        public String getId() { return id; }
        public String getTitle() { return title; }
    }

    /** The stories of one voice (my voices tab). */
    public static class Section {
        private String title;
        private List<AIVoiceTabItem> tabs;

        public String getTitle() { return title; }
        public List<AIVoiceTabItem> getTabs() { return tabs; }

        public static class AIVoiceTabItem {
            private String id;
            private String name;

            public String getId() { return id; }
            public String getName() { return name; }
        }
    }

    /** A suggested group of stories: one album, or several tracks. */
    public static class SuggestSection {
        private String title;
        private Header header;
        @SerializedName("album_url")
        private String albumUrl;
        private List<AIMusicItem> items;

        public String getTitle() { return title; }
        public Header getHeader() { return header; }
        public String getAlbumUrl() { return albumUrl; }
        public List<AIMusicItem> getItems() { return items; }
        /**
         * Gives zero when the items key is missing, so callers can size a view without a null
         * check.
         */
        public int getItemCount() { return items == null ? 0 : items.size(); }
    }

    public static class Header {
        private String title;

        public String getTitle() { return title; }
    }
}
