package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One sentence to record for a voice packet, and how its recording was scored. */
public class AIRecordItem {
    @SerializedName("record_id")
    private String recordId;
    private String content;
    private String tip;
    @SerializedName("audio_url")
    private String audioUrl;
    private EvaluationDetail clarification;
    /** Local state: the recording passed, and where its pcm and wav files are. */
    private transient boolean checked;
    private transient String pcmPath;
    private transient String wavPath;

    public String getRecordId() { return recordId; }
    public String getContent() { return content == null ? "" : content; }
    public String getTip() { return tip == null ? "" : tip; }
    public void setTip(String tip) { this.tip = tip; }
    public String getAudioUrl() { return audioUrl == null ? "" : audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public String getPcmPath() { return pcmPath; }
    public void setPcmPath(String pcmPath) { this.pcmPath = pcmPath; }
    public String getWavPath() { return wavPath; }
    public void setWavPath(String wavPath) { this.wavPath = wavPath; }
    public EvaluationDetail getClarification() { return clarification; }
    public void setClarification(EvaluationDetail clarification) { this.clarification = clarification; }

    /** The score of one recording (evaluate_recording): 1 passed; the misread word positions. */
    public static class EvaluationDetail {
        private int status;
        private String message;
        private List<Position> positions;

        public int getStatus() { return status; }
        public String getMessage() { return message; }
        public List<Position> getPositions() { return positions; }
    }

    public static class Position {
        private int index;

        public int getIndex() { return index; }
    }
}
