package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One AI story with the voices it can be told in (audio_detail). */
public class AudioDetail {
    /** Voice states of a story. */
    public static final int statusIdle = 0;
    public static final int statusChanging = 1;
    public static final int statusSuccess = 2;
    public static final int statusFailed = 3;

    @SerializedName("music_info")
    private AIMusicItem musicInfo;
    @SerializedName("voice_list")
    private List<Voice> voiceList;

    public AIMusicItem getMusicInfo() { return musicInfo; }
    public List<Voice> getVoiceList() { return voiceList; }

    /** One voice of a story: the packet, its name and picture, its state for this story. */
    public static class Voice {
        private String id;
        private String name;
        private String icon;
        /** 1 the recorded voice of the user, 0 a preset voice. */
        private int type;
        private int status;
        @SerializedName("select_state")
        private int selectState;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getIcon() { return icon; }
        public int getType() { return type; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public int getSelectState() { return selectState; }
        public void setSelectState(int selectState) { this.selectState = selectState; }
    }
}
