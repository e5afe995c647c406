/*
 * An audio playback service built on BAFAudioPlayService. It links the base player callbacks to
 * audio focus through AudioFocusDelegate, to the media session through AudioMediaSessionDelegate,
 * and to FMAudioNotification. A play request must first pass the focus delegate. After preparing,
 * onPrepareAudio posts the notification with a title chosen by the playing channel. Start and
 * pause update the session and focus. Session callbacks restart playback on skip and repost the
 * notification when the play state changes.
 */
package com.lorretix.apps.mika.page.audio.common

import android.content.Intent
import app.event.LogUtil2
import callback.ActionCallback
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import com.lorretix.videoplayer.audio.BAFAudioPlayService

class FMAudioService : BAFAudioPlayService() {

    /**
     * Lazy, so each delegate is built on its first use. onCreate is the first to touch
     * sessionDelegate.
     */
    private val playerDelegate: AudioFocusDelegate by lazy {
        createPlayerDelegate(this)
    }

    private val sessionDelegate: AudioMediaSessionDelegate by lazy {
        createSessionDelegate(this)
    }

    override fun startPlayWithData(
        path: String?,
        partialWakeLock: Int,
        data: BAFAudioPlayData
    ) {
        // When focus is refused, the base prepare, the log and the notification are all skipped.
        if (!playerDelegate.requestFocusOnPrepare(path, partialWakeLock, data)) {
            return
        }
        super.startPlayWithData(path, partialWakeLock, data)
        LogUtil2.logDebug(TAG, "prepareAsync: path=$path partialWakeLock=$partialWakeLock")
        onPrepareAudio()
    }

    override fun onPrepareAudio() {
        // The notification uses FMAudioControl.previousAudio, not the path. It is posted only when
        // that data is non-null and one of the two channels is playing.
        val data = FMAudioControl.previousAudio ?: return
        when {
            FMAudioControl.isAudioPlaying("audio_flag_fm_today_tip") -> {
                FMAudioNotification.startForeground(this, "Mika推荐音频", data, sessionDelegate)
            }

            FMAudioControl.isAudioPlaying("audio_flag_fm_baby_music") -> {
                FMAudioNotification.startForeground(this, "Mika天地音频", data, sessionDelegate)
            }
        }
    }

    override fun onAudioStarted(path: String?, currentState: Int) {
        // A refused focus check also stops the base start and the session update.
        if (!playerDelegate.requestFocusOnPlay(path, currentState)) {
            return
        }
        super.onAudioStarted(path, currentState)
        LogUtil2.logDebug(TAG, "playAudioPlayingAction: currentState=$currentState")
        sessionDelegate.play(path, currentState)
        requestAudioFocus()
    }

    override fun onAudioPaused(path: String?, currentState: Int) {
        super.onAudioPaused(path, currentState)
        LogUtil2.logDebug(TAG, "playAudioPauseAction: currentState=$currentState")
        sessionDelegate.pause(path, currentState)
        // The session is marked paused first, then the focus delegate is told playback stopped.
        playerDelegate.onPlaybackStop(path, currentState)
    }

    override fun onCleanup() {
        LogUtil2.logDebug(TAG, "clearAudioNotification: ")
        FMAudioNotification.stopForeground(this)
    }

    override fun onSetup() {
        LogUtil2.logDebug(TAG, "createAudioNotification: ")
        FMAudioNotification.createChannel(this)
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil2.logDebug(TAG, "onCreate: ")
        sessionDelegate.start()
        // Skip commands from the session restart playback. Play-state changes repost the
        // notification so its play/pause icon matches.
        sessionDelegate.skipListener = ActionCallback {
            onReadyPlay(this)
        }
        sessionDelegate.playStateListener = ActionCallback {
            refreshNotification(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil2.logDebug(TAG, "onDestroy: ")
        playerDelegate.release()
        sessionDelegate.release()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil2.logDebug(TAG, "onStartCommand: ")
        // A non-null result from the session delegate means it handled the command. Otherwise the
        // base class handles it.
        sessionDelegate.handleCommand(intent, flags, startId)?.let {
            return it
        }
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        private const val TAG = "FMAudioService"

        private fun createPlayerDelegate(service: FMAudioService): AudioFocusDelegate {
            return AudioFocusDelegate(service)
        }

        private fun createSessionDelegate(service: FMAudioService): AudioMediaSessionDelegate {
            return AudioMediaSessionDelegate(service)
        }

        private fun onReadyPlay(service: FMAudioService) {
            service.startPlayback()
        }

        private fun refreshNotification(service: FMAudioService) {
            service.onPrepareAudio()
        }
    }

}
