package app.model;

import java.util.List;

public interface NamedItemSource {

    String getName();

    /**
     * Raw List, so the element type is not checked at compile time.
     */
    List getItems();
}
