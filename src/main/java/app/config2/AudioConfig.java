package app.config2;

import com.lorretix.apps.mika.page.ai.record.RecordConstants;

public class AudioConfig {
    public final int timeoutMillis;
    public final int maxRetries;
    public final int threadCount;
    public final int callback;
    public final int version = 2;

    /**
     * Default: 16000 ms timeout, one retry, thread count 0, and callback set to
     * RecordConstants.DEFAULT_CHANNEL_COUNT.
     */
    public static final AudioConfig DEFAULT = new AudioConfig(
            16000,
            1,
            0,
            RecordConstants.DEFAULT_CHANNEL_COUNT
    );

    public AudioConfig(int timeoutMillis, int maxRetries, int threadCount, int callback) {
        this.timeoutMillis = timeoutMillis;
        this.maxRetries = maxRetries;
        this.threadCount = threadCount;
        this.callback = callback;
    }
}
