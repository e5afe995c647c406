package model;

import com.google.gson.annotations.SerializedName;

/** One voice packet of the user (packet_list, packet_status). */
public class VoiceItem {
    /** The view types of the voice list, one per packet state. */
    public static final Kind kind = new Kind();

    private String id;
    private String name;
    /** 1 made, 2 making, 3 failed. */
    private int status;
    private int type;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("audio_url")
    private String audioUrl;
    private String summary;
    @SerializedName("time_tip")
    private String timeTip;
    @SerializedName("remain_seconds")
    private long remainSeconds;
    /** 1 when this packet is the default voice. */
    @SerializedName("select_state")
    private int selectState;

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

    public static final class Kind {
        public int defaultType() { return 0; }
        public int successType() { return 1; }
        public int makingType() { return 2; }
        public int failureType() { return 3; }
    }
}
