package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** What a voice recording asks for (record_config): the packet id and the sentences to read. */
public class RecordConfig {
    private String id;
    @SerializedName("max_seconds")
    private float maxSeconds;
    private List<AIRecordItem> list;

    public String getId() { return id; }
    public float getMaxSeconds() { return maxSeconds; }
    public List<AIRecordItem> getList() { return list; }
}
