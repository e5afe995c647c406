package engine

/**
 * The latest microphone audio (16 kHz, 16-bit mono PCM, the last [MAX_BYTES]) that the voiceprint
 * search matches against after a wake-up.
 */
object AudioFeatureProvider {
    /** Three seconds of 16 kHz 16-bit audio. */
    const val MAX_BYTES = 16000 * 2 * 3
    private val buffer = java.io.ByteArrayOutputStream()

    val featureBytes: ByteArray
        @Synchronized get() = buffer.toByteArray()

    @Synchronized
    fun append(audio: ByteArray, len: Int) {
        buffer.write(audio, 0, len)
        if (buffer.size() > MAX_BYTES) {
            val all = buffer.toByteArray()
            buffer.reset()
            buffer.write(all, all.size - MAX_BYTES, MAX_BYTES)
        }
    }

    @Synchronized
    fun clear() = buffer.reset()
}
