package audio;

/**
 * Shared audio state of the voice assistant: the AIUI state (3 = working, when audio goes to
 * recognition), the gain applied to that audio and whether it is also dumped to a file.
 */
public final class AudioState {
    public static volatile int state = 1;
    public static volatile float gain = 1f;
    public static volatile boolean dumpEnabled = false;

    private AudioState() {
    }

    public static int getState() {
        return state;
    }

    public static void setState(int newState) {
        state = newState;
    }
}
