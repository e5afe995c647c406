package app.index;

import java.util.Comparator;

public class IndexItemComparator implements Comparator<IndexItem> {
    @Override
    public int compare(IndexItem object1, IndexItem object2) {
        return compareItems(object1, object2);
    }

    /**
     * Pinned items come first; items with the same pinned state are ordered by sortKey. sortKey must be non-null, as
     * buildSections sets it.
     */
    public int compareItems(IndexItem object1, IndexItem object2) {
        if (object1.isPinned) {
            return object2.isPinned ? object1.sortKey.compareTo(object2.sortKey) : -1;
        }
        return object2.isPinned ? 1 : object1.sortKey.compareTo(object2.sortKey);
    }
}
