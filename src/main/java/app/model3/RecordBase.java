package app.model3;

import java.util.HashMap;

/** The common part of a listed record: its title, time, "new" mark, id and extra values. */
public class RecordBase {

    public String title;
    public long timestamp;
    public boolean isNew;
    public String id;
    public HashMap extras;

    public RecordBase(String title, long timestamp, boolean isNew, String id, HashMap extras) {
        this.title = title;
        this.timestamp = timestamp;
        this.isNew = isNew;
        this.id = id;
        this.extras = extras;
    }
}
