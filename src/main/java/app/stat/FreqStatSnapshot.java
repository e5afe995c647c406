/*
 * Snapshot holding two untyped lists, freqs and times. Its path is empty because it is not tied to
 * a file.
 */
package app.stat;

import java.util.ArrayList;
import java.util.List;

public class FreqStatSnapshot extends BaseStatFile {
    public List freqs = new ArrayList<>();
    public List times = new ArrayList<>();

    public FreqStatSnapshot() {
        super("");
    }
}
