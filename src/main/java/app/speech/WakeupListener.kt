package app.speech

/**
 * Receives what [WakeupEngine] hears: a wake word with its direction and score, or an engine error.
 */
interface WakeupListener {
    fun onKeywordDetected(angle: Int, beam: Int, score: Int, keyWord: String)

    fun onError(code: Int, message: String)
}
