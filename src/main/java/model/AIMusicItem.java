/*
 * A Gson-mapped story track that also converts to and from the player's BAFAudioPlayData. The
 * constructor from play data fills the id, album, voice, text, like, status, type, media and cover
 * fields. toPlayData writes those fields back with a voice the caller chooses. Fields that neither
 * conversion touches, such as the compose and synthetic states, are only read through their
 * getters.
 */
package model;

import com.google.gson.annotations.SerializedName;
import com.lorretix.videoplayer.audio.BAFAudioPlayData;

import java.io.Serializable;

/**
 * One AI story track as the story server sends it (index, lists, likes, history), with the
 * player data it plays as.
 */
public class AIMusicItem implements Serializable {
    private String id;
    private String title;
    private String type;
    private String content;
    private String description;
    /**
     * like and likeStatus are separate JSON fields. Both player conversions carry likeStatus,
     * never like.
     */
    private int like;
    @SerializedName("like_status")
    private int likeStatus;
    private int status;
    @SerializedName("play_status")
    private int playStatus;
    /** Voice change state: 0 none, 1 changing, 2 done, 3 failed. */
    @SerializedName("voice_status")
    private int voiceStatus;
    @SerializedName("compose_status")
    private int composeStatus;
    @SerializedName("synthetic_status")
    private int syntheticStatus;
    @SerializedName("synthetic_progress")
    private int syntheticProgress;
    @SerializedName("change_status")
    private int changeStatus;
    @SerializedName("change_voice_info")
    private String changeVoiceInfo;
    @SerializedName("audio_id")
    private String audioId;
    @SerializedName("album_id")
    private String albumId;
    @SerializedName("voice_id")
    private String voiceId;
    @SerializedName("list_id")
    private String listId;
    @SerializedName("audio_url")
    private String audioUrl;
    private Media media;
    private Cover cover;
    private Time time;
    private Album album;

    public AIMusicItem() {
    }

    /** An item for a track the player holds. */
    public AIMusicItem(BAFAudioPlayData data) {
        // data.like lands in likeStatus. description, audioUrl, time and album stay null, so
        // getDuration later builds its time from media.duration.
        id = data.mId;
        albumId = data.mAlbumId;
        voiceId = data.mVoiceId;
        title = data.musicName;
        content = data.musicDescription;
        likeStatus = data.like;
        status = data.status;
        type = data.mType;
        media = new Media();
        media.url = data.musicUrl;
        media.duration = data.musicDuration;
        cover = new Cover();
        cover.url = data.musicIcon;
    }

    /** The player data of this track in the given voice. */
    public BAFAudioPlayData toPlayData(String voiceId) {
        BAFAudioPlayData data = new BAFAudioPlayData();
        data.mId = id;
        data.mAlbumId = albumId;
        // The voice comes from the argument, not from this item's voiceId, so the caller decides
        // which voice the returned data is for.
        data.mVoiceId = voiceId;
        data.mType = type;
        data.musicName = title;
        data.musicDescription = content;
        data.like = likeStatus;
        data.status = status;
        // With no media object, the url falls back to audio_url and the duration is null. When a
        // media object exists, even one with a null url, it takes precedence over audio_url.
        data.musicUrl = media != null ? media.url : audioUrl;
        data.musicDuration = media != null ? media.duration : null;
        // Uses cover.url and falls back to cover.icon only when url is null, the same rule as
        // Cover.getUrl.
        data.musicIcon = cover != null ? (cover.url != null ? cover.url : cover.icon) : null;
        return data;
    }

    public String getId() { return id; }
    /**
     * Returns the same value as getId.
     */
    public String getMusicId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getLike() { return like; }
    public void setLike(int like) { this.like = like; }
    public int getLikeStatus() { return likeStatus; }
    public void setLikeStatus(int likeStatus) { this.likeStatus = likeStatus; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getPlayStatus() { return playStatus; }
    public void setPlayStatus(int playStatus) { this.playStatus = playStatus; }
    public int getVoiceStatus() { return voiceStatus; }
    public void setVoiceStatus(int voiceStatus) { this.voiceStatus = voiceStatus; }
    public int getComposeStatus() { return composeStatus; }
    public int getSyntheticStatus() { return syntheticStatus; }
    public int getSyntheticProgress() { return syntheticProgress; }
    public int getChangeStatus() { return changeStatus; }
    /**
     * A null string from the server comes back as an empty string, here and in getAudioUrl.
     */
    public String getChangeVoiceInfo() { return changeVoiceInfo == null ? "" : changeVoiceInfo; }
    public String getAudioId() { return audioId; }
    public String getAlbumId() { return albumId; }
    public void setAlbumId(String albumId) { this.albumId = albumId; }
    public String getVoiceId() { return voiceId; }
    public String getListId() { return listId; }
    public void setListId(String listId) { this.listId = listId; }
    public String getAudioUrl() { return audioUrl == null ? "" : audioUrl; }
    public Media getMedia() { return media; }
    public void setMedia(Media media) { this.media = media; }
    public Cover getCover() { return cover; }
    public void setCover(Cover cover) { this.cover = cover; }
    public Time getTime() { return time; }
    public Album getAlbum() { return album; }
    /** The play length, taken from the media. */
    public Time getDuration() {
        // Builds the time once from media.duration and caches it in the time field. A time sent by
        // the server is returned as it is. With neither a time nor a media duration, the result is
        // null.
        if (time == null && media != null && media.duration != null) {
            time = new Time();
            time.text = media.duration;
        }
        return time;
    }

    /**
     * All four nested types are Serializable, like the item itself, so an item is written whole
     * through Java serialization.
     */
    public static class Media implements Serializable {
        private String url;
        private String duration;
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getDuration() { return duration; }
        public void setDuration(String duration) { this.duration = duration; }
    }

    public static class Cover implements Serializable {
        private String url;
        private String icon;
        /**
         * Falls back to the icon when no url was sent.
         */
        public String getUrl() { return url != null ? url : icon; }
        public void setUrl(String url) { this.url = url; }
        public String getIcon() { return icon; }
        public void setIcon(String icon) { this.icon = icon; }
    }

    /** A length as shown ("03:20"). */
    public static class Time implements Serializable {
        /**
         * Gson fills this field, and getDuration is the only other code that sets it.
         */
        private String text;
        public String getText() { return text; }
    }

    public static class Album implements Serializable {
        private String id;
        private String name;
        public String getId() { return id; }
        public String getName() { return name; }
    }
}
