package speaker

/**
 * Whether the last speaker matched an enrolled voiceprint (set after each wake-up's search).
 */
object SpeakerHelper {
    @Volatile
    var isEnabled = false
        private set

    @JvmStatic
    fun enable() {
        isEnabled = true
    }

    @JvmStatic
    fun disable() {
        isEnabled = false
    }
}
