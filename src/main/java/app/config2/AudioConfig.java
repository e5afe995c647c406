/*
 * Holds a fixed set of audio settings; every field is final, so a change means building a new
 * instance.
 */
package app.config2;

import com.lorretix.apps.mika.page.ai.record.RecordConstants;

public class AudioConfig {
    public final int sampleRate;
    public final int channels;
    public final int threadCount;
    public final int callback;
    /**
     * Always 2 for every instance; the constructor has no way to set it.
     */
    public final int version = 2;

    /**
     * Default: 16000 Hz sample rate, one channel, thread count 0, and callback set to
     * RecordConstants.DEFAULT_CHANNEL_COUNT.
     */
    public static final AudioConfig DEFAULT = new AudioConfig(
            16000,
            1,
            0,
            RecordConstants.DEFAULT_CHANNEL_COUNT
    );

    /**
     * Stores the values as given, with no range checks.
     */
    public AudioConfig(int sampleRate, int channels, int threadCount, int callback) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.threadCount = threadCount;
        this.callback = callback;
    }
}
