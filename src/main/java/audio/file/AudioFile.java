/*
 * Gives a millisecond length for the file at the given path and keeps the first result computed
 * for an existing file.
 */
package audio.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;

/**
 * Duration is estimated from the byte count. getBytesPerMs uses sampleRate, channels and
 * bitsPerSample.
 */
public class AudioFile {
    public int sampleRate = 44100;
    public int channels = 1;
    public int bitsPerSample = 16;
    public File file;

    /**
     * -1 means not yet computed; a missing file leaves it at -1, so the next call checks again.
     */
    private int cachedDuration = -1;

    public AudioFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            file = new File(filePath);
        } else {
            file = new File("");
        }
    }

    public int getDuration() {
        if (cachedDuration != -1) {
            return cachedDuration;
        }

        if (file != null && file.exists()) {
            int availableBytes = getAvailableBytes();
            // With the default values, 88000 bytes / 88 gives 1000 ms.
            cachedDuration = (int) (availableBytes / getBytesPerMs());
        }
        return cachedDuration;
    }

    public int getAvailableBytes() {
        int available = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                // On a freshly opened FileInputStream, available reports the bytes left to read,
                // which here is the whole file size.
                available = fis.available();
                fis.close();
            }
        } catch (Exception e) {
            // an unreadable file keeps the size read so far
        }
        return available;
    }

    public int getBytesPerMs() {
        // Integer division truncates: 44100 * 1 * 16 / 8 / 1000 gives 88, not 88.2.
        return (sampleRate * channels * bitsPerSample) / 8 / 1000;
    }
}
