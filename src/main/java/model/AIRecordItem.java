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

    public String getRecordId() { return recordId; }
    public String getContent() { return content == null ? "" : content; }
    public String getTip() { return tip == null ? "" : tip; }
    public void setTip(String tip) { this.tip = tip; }
    public String getAudioUrl() { return audioUrl == null ? "" : audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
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
