/*
 * One shared recorder. startRecording opens an AudioRecord and starts a single worker thread.
 * stopRecording clears the thread field, which ends the worker's loop. release also drops the
 * shared instance, so getInstance builds a fresh one. The worker alone stops and releases its
 * AudioRecord.
 */
package audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import app.speech.WakeupEngine
import com.lorretix.speech.AiuiConfig
import engine.AudioFeatureProvider
import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Records the microphone (16 kHz, 16-bit mono) on its own thread and hands every chunk, with the
 * raw gain applied, to [WakeupEngine]; keeps the latest chunk's volume (0-100) and the recent audio
 * for the voiceprint search.
 */
class AudioRecognizer private constructor() {
    /**
     * Written by the worker after each chunk and reset to 0 when it ends; volatile so readers on
     * other threads see the latest value.
     */
    @Volatile
    var volume = 0
        private set

    @Volatile
    private var thread: Thread? = null

    @SuppressLint("MissingPermission")
    @Synchronized
    fun startRecording() {
        // Only one worker at a time; a start while recording does nothing.
        if (thread != null) return
        AudioState.gain = AiuiConfig.INSTANCE.asrAudioGain
        // At least one chunk; a negative error from getMinBufferSize also loses to CHUNK.
        val size = maxOf(
            AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
            CHUNK
        )
        val record = AudioRecord(
            MediaRecorder.AudioSource.VOICE_RECOGNITION, SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size
        )
        // A record that did not initialise is released and thread stays null, so a later call can
        // try again.
        if (record.state != AudioRecord.STATE_INITIALIZED) {
            record.release()
            return
        }
        val worker = Thread({
            val buf = ByteArray(CHUNK)
            try {
                record.startRecording()
                // An identity check: after a stop, or a stop and a new start, the field no longer
                // holds this thread, so the loop ends after its current read.
                while (thread === Thread.currentThread()) {
                    val n = record.read(buf, 0, buf.size)
                    // Negative error codes and empty reads are skipped.
                    if (n <= 0) continue
                    // A fresh array per chunk, so reusing buf does not change what the consumers
                    // hold.
                    val chunk = buf.copyOf(n)
                    val rawGain = AiuiConfig.INSTANCE.rawAudioGain
                    // The gain changes the chunk in place before the volume and the consumers see
                    // it; e.g. 2 doubles each sample, clipping at the 16-bit range.
                    if (rawGain != 1f) AudioSaver.save(chunk, rawGain)
                    volume = volumeOf(chunk)
                    AudioFeatureProvider.append(chunk, n)
                    WakeupEngine.getInstance()?.writeAudio(chunk)
                }
            } finally {
                record.stop()
                record.release()
                volume = 0
            }
        }, "AudioRecognizer")
        thread = worker
        worker.start()
    }

    @Synchronized
    fun stopRecording() {
        thread = null
    }

    fun release() {
        stopRecording()
        instance = null
    }

    companion object {
        const val SAMPLE_RATE = 16000
        /** 40 ms of audio. */
        const val CHUNK = 1280

        @Volatile
        private var instance: AudioRecognizer? = null

        @JvmStatic
        fun getInstance(): AudioRecognizer = instance ?: synchronized(this) {
            instance ?: AudioRecognizer().also { instance = it }
        }

        /** Loudness of 16-bit PCM as 0-100 (dB of the RMS over full scale, from -60 dB). */
        @JvmStatic
        fun volumeOf(pcm: ByteArray): Int {
            var sum = 0.0
            // Two bytes per sample; an odd last byte is ignored.
            val count = pcm.size / 2
            if (count == 0) return 0
            for (i in 0 until count) {
                // Little endian: the high byte is shifted in, and toShort restores the sign.
                val s = ((pcm[2 * i].toInt() and 0xff) or (pcm[2 * i + 1].toInt() shl 8)).toShort().toDouble()
                sum += s * s
            }
            val rms = sqrt(sum / count)
            // Guards log10 against a zero RMS.
            if (rms < 1) return 0
            val db = 20 * log10(rms / 32768.0)
            // Maps -60..0 dB onto 0..100: a full-scale RMS of 32768 gives 100, an RMS of 328 gives
            // about -40 dB and so 33.
            return ((db + 60) / 60 * 100).toInt().coerceIn(0, 100)
        }
    }
}
