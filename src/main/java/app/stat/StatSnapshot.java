/*
 * Parsed state of a stats source: a parsed flag, an untyped list of entries and a selected index
 * that starts at -1. Its path is empty.
 */
package app.stat;

import java.util.ArrayList;
import java.util.List;

public class StatSnapshot extends BaseStatFile {
    public boolean parsed = false;
    public List entries = new ArrayList<>();
    public int selectedIndex = -1;

    public StatSnapshot() {
        super("");
    }
}
