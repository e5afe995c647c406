package audio;

/**
 * Applies a gain to 16-bit little-endian PCM in place, clipping at the sample range.
 */
public final class AudioSaver {
    private AudioSaver() {
    }

    public static void save(byte[] audio, float gain) {
        for (int i = 0; i + 1 < audio.length; i += 2) {
            int sample = (short) ((audio[i] & 0xff) | (audio[i + 1] << 8));
            int scaled = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sample * gain)));
            audio[i] = (byte) scaled;
            audio[i + 1] = (byte) (scaled >> 8);
        }
    }
}
