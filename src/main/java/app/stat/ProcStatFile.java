/*
 * Stats source for a process stat file, defaulting to /proc/self/stat. It also exposes ')' as a
 * delimiter constant.
 */
package app.stat;

public class ProcStatFile extends BaseStatFile {
    public static final Character STAT_DELIMITER = ')';

    public ProcStatFile() {
        this("/proc/self/stat");
    }

    public ProcStatFile(String s) {
        super(s);
    }
}
