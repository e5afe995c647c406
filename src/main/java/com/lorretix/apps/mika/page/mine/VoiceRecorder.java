/*
 * Records mono 16-bit PCM audio from the microphone at 16000 Hz into an in-memory byte buffer on a
 * background thread. startRecording first builds or rebuilds the shared AudioRecord and attaches
 * noise suppression and echo cancellation where the device offers them. It then sets the recording
 * flag and starts a thread running readLoop, which holds the lock and copies chunks into the
 * buffer until stopRecording clears the flag. getRecordedBytes takes the same lock, so it waits
 * until the loop has ended and then returns the whole take.
 */
package com.lorretix.apps.mika.page.mine;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import app.event.LogUtil2;

public final class VoiceRecorder {

    public static final VoiceRecorder INSTANCE = new VoiceRecorder();

    /**
     * Single recorder shared by every recording; ensureRecorder replaces it only when it is
     * missing or not in the initialized state.
     */
    private static AudioRecord recorder;

    private static NoiseSuppressor noiseSuppressor;

    private static AcousticEchoCanceler echoCanceler;

    /**
     * Set by startRecording and cleared by stopRecording; readLoop polls it to decide when to end.
     */
    private static final AtomicBoolean recording = new AtomicBoolean();
    /**
     * Guards buffer between the read thread and getRecordedBytes; readLoop holds it for the entire
     * recording, not per chunk.
     */
    private static final byte[] lock = new byte[0];

    private static ByteArrayOutputStream buffer;

    /**
     * Zero until the first recording starts, and then the start time of the latest one; stopping
     * does not clear it.
     */
    private static final AtomicLong startTimeMillis = new AtomicLong();

    /**
     * Computed once on first use and reused both as the AudioRecord's internal buffer size and as
     * the size of each read chunk.
     */
    private static final Lazy<Integer> bufferSize =
            LazyKt.lazy(VoiceRecorder::queryMinBufferSize);

    private VoiceRecorder() {
    }

    private final void ensureRecorder() {
        // The old effects are released along with the old recorder because they are bound to its
        // audio session id.
        if (recorder == null || recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            if (recorder != null) {
                recorder.release();
            }
            if (noiseSuppressor != null) {
                noiseSuppressor.release();
                noiseSuppressor = null;
            }
            if (echoCanceler != null) {
                echoCanceler.release();
                echoCanceler = null;
            }
            recorder = createRecorder();
            enableAudioEffects();
        }
    }

    private final AudioRecord createRecorder() {
        return new AudioRecord(
                MediaRecorder.AudioSource.MIC,
                16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                getBufferSize()
        );
    }

    private final int getBufferSize() {
        return bufferSize.getValue();
    }

    private static final int queryMinBufferSize() {
        return AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /**
     * Errors are printed and swallowed so that the callers carry on.
     */
    private final void resetBuffer() {
        try {
            if (buffer != null) {
                buffer.reset();
            }
            if (buffer != null) {
                buffer.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static final void readLoop() {
        synchronized (lock) {
            AudioRecord audioRecord = recorder;
            if (audioRecord != null) {
                // Clears the previous take before the new one begins.
                INSTANCE.resetBuffer();

                audioRecord.startRecording();
                // If stopRecording ran between the thread start and this point, the recorder is
                // stopped at once and the loop below never runs.
                if (!recording.get()) {
                    audioRecord.stop();
                }
                // Taken after startRecording, so the elapsed time excludes setup.
                startTimeMillis.set(System.currentTimeMillis());

                // A fresh stream per take, so bytes from any earlier take are gone.
                buffer = new ByteArrayOutputStream();

                try {
                    while (recording.get()) {
                        VoiceRecorder instance = INSTANCE;
                        byte[] chunk = new byte[
                                instance.getBufferSize()
                              ];

                        int read = audioRecord.read(chunk, 0, INSTANCE.getBufferSize());
                        if (read > 0) {
                            // Rechecked so that a read which finishes after stopRecording is
                            // dropped rather than appended.
                            if (recording.get()) {
                                buffer.write(chunk, 0, read);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Each effect is created on the recorder's session id; create may return null, in which case
     * the logged result is null.
     */
    private final void enableAudioEffects() {
        AudioRecord audioRecord = recorder;
        if (audioRecord != null) {
            if (NoiseSuppressor.isAvailable()) {
                noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                LogUtil2.logError("VoiceRecord", "NoiseSuppressor开启降噪结果 " +
                        "result=" + (noiseSuppressor != null ? noiseSuppressor.setEnabled(true) : null));
            }

            if (AcousticEchoCanceler.isAvailable()) {
                echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                LogUtil2.logError("VoiceRecord", "AcousticEchoCanceler消除回声结果 " +
                        "result=" + (echoCanceler != null ? echoCanceler.setEnabled(true) : null));
            }
        }

    }
    /**
     * Returns an empty array before any recording has started.
     */
    public final byte[] getRecordedBytes() {
        byte[] bytes;
        synchronized (lock) {
            bytes = buffer != null ? buffer.toByteArray() : new byte[0];

        }

        return bytes;
    }

    /**
     * Example: a start time of 1000 and a current time of 4500 give 3500; before any recording the
     * result is 0.
     */
    public final long getElapsedMillis() {
        long startTime = startTimeMillis.get();
        return startTime > 0L ? System.currentTimeMillis() - startTime : 0L;
    }

    public final void stopAndReset() {
        // Stops first so the read loop ends before the buffer is emptied.
        this.stopRecording();
        this.resetBuffer();
    }

    /**
     * Returns 0 when a read thread was started or one is already running, and -1 when the recorder
     * could not be initialized.
     */
    public final int startRecording() {
        this.ensureRecorder();
        // compareAndSet ensures that only one read thread exists; a second call while recording
        // returns 0 without starting another.
        if (!recording.compareAndSet(false, true)) {
            return 0;
        }
        if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
            (new Thread(VoiceRecorder::readLoop)).start();
            return 0;
        } else {
            // Clears the flag so that a later call can try again.
            recording.set(false);
            return -1;
        }
    }

    public final void stopRecording() {
        // Clearing the flag first lets readLoop leave its loop; stop is only called on an
        // initialized recorder, since AudioRecord.stop throws on an uninitialized one.
        recording.set(false);
        if (recorder != null && recorder.getState() == AudioRecord.STATE_INITIALIZED) {
            if (recorder != null) {
                recorder.stop();
            }
        }

    }
}
