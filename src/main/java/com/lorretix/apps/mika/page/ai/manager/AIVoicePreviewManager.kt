package com.lorretix.apps.mika.page.ai.manager

import app.audio.player.AudioPlayer
import app.audio.player.AudioStateListener

/**
 * Plays a recorded voice packet for preview on the voice list, on its own player so the story
 * player keeps its track. One instance lives while the voice list is open.
 */
class AIVoicePreviewManager private constructor(private val listener: AudioStateListener) {
    private val player = AudioPlayer(true)
    private var audioUrl: String? = null

    init {
        player.addListener(listener)
    }

    companion object {
        private var instance: AIVoicePreviewManager? = null

        /** The preview player of the open voice list, or null when none is open. */
        fun peekInstance(): AIVoicePreviewManager? = instance

        /** Opens the preview player, reporting its states to the listener. */
        fun obtain(listener: AudioStateListener): AIVoicePreviewManager =
            instance ?: AIVoicePreviewManager(listener).also { instance = it }
    }

    fun setAudioUrl(url: String?) {
        audioUrl = url
    }

    fun play() {
        audioUrl?.let { player.play(it) }
    }

    fun pause() = player.pause()

    fun isPlaying(): Boolean = player.isPlaying()

    /** Stops the preview and closes the player. */
    fun release() {
        player.stop()
        player.removeListener(listener)
        instance = null
    }
}
