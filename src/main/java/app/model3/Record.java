/*
 * A record entry that adds a label, an item list, a source and three flags that default to true on
 * top of RecordBase.
 */
package app.model3;

import java.util.HashMap;
import java.util.List;

import source.RecordSource;

public class Record extends RecordBase {

    public String label;
    public List items;

    public boolean enabled = true;
    public boolean selected = true;
    public boolean removable = true;

    public RecordSource source;

    public Record(String title, String header, long timestamp, boolean isNew, String id, RecordSource sourceId, HashMap extras) {
        super(title, timestamp, isNew, id, extras);
        // The header argument is stored as label, and items stays null until assigned.
        this.label = header;
        this.source = sourceId;
    }

}
