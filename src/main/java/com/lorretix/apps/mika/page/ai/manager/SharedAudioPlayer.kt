/*
 * Keeps one AudioPlayer for the whole process behind a lazily created instance. It forwards play,
 * pause, start, stop, listener and state calls to that player unchanged.
 */
package com.lorretix.apps.mika.page.ai.manager

import app.audio.player.AudioPlayer
import app.audio.player.AudioStateListener

/**
 * Single shared wrapper around one AudioPlayer, so every caller shares the same listeners and
 * playback state.
 */
class SharedAudioPlayer private constructor() {
    companion object {
        private var instance: SharedAudioPlayer? = null

        fun getInstance(): SharedAudioPlayer {
            // Built on the first call and kept afterwards, so listeners stay attached until
            // removeListener is called.
            return instance ?: SharedAudioPlayer().also { instance = it }
        }
    }
    private val player = AudioPlayer(true)

    fun addListener(listener: AudioStateListener) = player.addListener(listener)

    fun isPlaying() = player.isPlaying

    fun pause() = player.pause()

    fun play(path: String) = player.play(path)

    fun stop() = player.stop()

    fun removeListener(listener: AudioStateListener) = player.removeListener(listener)

    fun start() {
        player.start()
    }
}
