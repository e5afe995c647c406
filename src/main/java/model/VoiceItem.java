package model;

import com.google.gson.annotations.SerializedName;

/** One voice packet of the user (packet_list, packet_status). */
public class VoiceItem {
    /** The view types of the voice list, one per packet state. */
    public static final Kind kind = new Kind();

    public String id;
    public String name;
    /** 1 when this packet is the default voice, else 0. */
    public int status;
    /** The packet's state, which is also its view type on the voice list (see Kind). */
    @SerializedName("state")
    public int viewType;
    public int type;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("audio_url")
    public String audioUrl;
    public String summary;
    @SerializedName("time_tip")
    public String timeTip;
    @SerializedName("remain_seconds")
    public long remainSeconds;
    /** The server's selection mark of the packet (the list's diff compares it). */
    @SerializedName("select_state")
    public int selectState;

    public String getId() { return id; }
    public String getName() { return name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getType() { return type; }
    public String getAvatarUrl() { return avatarUrl; }
    public String getAudioUrl() { return audioUrl; }
    public String getSummary() { return summary; }
    public String getTimeTip() { return timeTip; }
    public long getRemainSeconds() { return remainSeconds; }
    public int getSelectState() { return selectState; }
    public void setSelectState(int selectState) { this.selectState = selectState; }

    /** Takes the state of this packet as the server now reports it (packet_status). */
    public void syncWith(VoiceItem other) {
        if (other == null) {
            return;
        }
        status = other.status;
        viewType = other.viewType;
        selectState = other.selectState;
        remainSeconds = other.remainSeconds;
        timeTip = other.timeTip;
        if (other.audioUrl != null) {
            audioUrl = other.audioUrl;
        }
    }

    public static final class Kind {
        public int defaultType() { return 0; }
        public int successType() { return 1; }
        public int makingType() { return 2; }
        public int failureType() { return 3; }
    }
}
