package source;

/** Where a record came from (nothing in the tree names a value yet). */
public enum RecordSource {
}
