/*
 * Stats source whose default path is /proc/self/time_in_state.
 */
package app.stat;

public class TimeInStateFile extends BaseStatFile {
    public TimeInStateFile() {
        this("/proc/self/time_in_state");
    }

    public TimeInStateFile(String s) {
        super(s);
    }
}
