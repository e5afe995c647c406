/*
 * Connects a foreground audio service to a MediaSessionCompat so that media buttons, transport
 * controls and notification actions reach the shared AudioPlayManager. start builds the session
 * and a callback that runs on the main looper. That callback changes playback through
 * AudioPlayManager, refreshes the session's playback state and metadata, and then fires
 * playStateListener or skipListener. The create*Intent methods build PendingIntents that start the
 * same service class with an int_code extra, and handleCommand turns those codes into calls on the
 * same callback. Before start and after release, callback is null, so recognised codes only return
 * START_NOT_STICKY.
 */
package com.lorretix.apps.mika.page.audio.common

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.audio.player.AudioPlayManager
import app.audio.player.AudioPlayerManager
import app.event.LogUtil2
import com.lorretix.videoplayer.audio.BAFAudioPlayService
import callback.ActionCallback

class AudioMediaSessionDelegate(val service:BAFAudioPlayService) {
    /**
     * Set only by createSession and cleared by release; while it is null, updateSessionState sets
     * nothing.
     */
    var session: MediaSessionCompat? = null
        private set
    /**
     * Kept so handleCommand can run the same handlers the session uses; it is null before start
     * and after release.
     */
    private var callback: MediaSessionCompat.Callback? = null
    /**
     * Fired only after a skip has happened, never when hasNext or hasPosition reports false.
     */
    var skipListener:ActionCallback?=null
    var playStateListener:ActionCallback?=null
    fun start(){
        createSession()
    }

    /**
     * The session is released before the references are dropped, because releaseSession reaches it
     * through the field.
     */
    fun release(){
        releaseSession()
        session=null
        callback=null
        playStateListener=null
        skipListener=null
    }

    // The service reports the player's pause or start here: the session only shows it (its
    // callbacks act on the player, and would pause or restart it again).
    fun pause(mark:String?,position:Int){
        updateSessionState()
        playStateListener?.invoke()
    }
    fun play(mark:String?,position:Int){
        updateSessionState()
        playStateListener?.invoke()
    }

    /**
     * 创建 PendingIntent
     */
    private fun createForegroundServicePendingIntent(context: Context?, requestCode: Int, intent: Intent?): PendingIntent {
        // A null context or intent throws here. PendingIntent matching ignores extras and
        // FLAG_UPDATE_CURRENT would overwrite them, so each caller passes its own requestCode to
        // keep the three actions apart.
        return PendingIntent.getForegroundService(context!!, requestCode, intent!!, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Request code 4 with int_code 3; handleCommand maps code 3 to onSkipToNext.
     */
    fun createSkipNextIntent(service: Service?): PendingIntent {
        val skipIntent = Intent(service!!, service.javaClass)
        skipIntent.putExtra("int_code", 3)
        return createForegroundServicePendingIntent(service, 4, skipIntent)
    }

    /**
     * Request code 3 with int_code 2; handleCommand routes this to the play/pause toggle.
     */
    fun createPlayPauseIntent(service: Service?): PendingIntent {
        val skipIntent = Intent(service!!, service.javaClass)
        skipIntent.putExtra("int_code", 2)

        return createForegroundServicePendingIntent(service, 3, skipIntent)
    }

    /**
     * Request code 2 with int_code 1; handleCommand maps code 1 to onSkipToPrevious.
     */
    fun createSkipPreviousIntent(service: Service?): PendingIntent {
        val skipIntent = Intent(service!!, service.javaClass)
        skipIntent.putExtra("int_code", 1)
        return createForegroundServicePendingIntent(service, 2, skipIntent)
    }

    /**
     * 创建 session 并连接
     */
    private fun createSession() {
        callback = object : MediaSessionCompat.Callback() {
            override fun onPause() {
                super.onPause()
                LogUtil2.logDebug("AudioMediaSessionDelega", "onPause: ")
                // The current audio goes to resumeData before the refresh; with no current audio,
                // only the refresh and the listener run.
                val audio = AudioPlayManager.getInstance().currentData
                if (audio != null) {
                    AudioPlayManager.getInstance().resumeData(audio)
                }
                updateSessionState()
                playStateListener?.invoke()
            }

            override fun onPlay() {
                super.onPlay()
                LogUtil2.logDebug("AudioMediaSessionDelega", "onPlay: ")

                val audio = AudioPlayManager.getInstance().currentData
                if (audio != null) {
                    // Passes this delegate's own service instance and its class, so the manager
                    // targets the service that owns this session.
                    AudioPlayManager.getInstance().playData(service,service::class.java,audio)
                }

                updateSessionState()
                playStateListener?.invoke()
            }

            override fun onSeekTo(pos: Long) {
                super.onSeekTo(pos)
                LogUtil2.logDebug("AudioMediaSessionDelega", "onSeekTo: ")
                var audio = AudioPlayManager.getInstance().currentData
                if (audio != null) {
                 // Seeks only when isPausedDefault reports true for the current audio; otherwise
                 // the request is dropped and the session is not refreshed. The Long position is
                 // narrowed with toInt, so values above Int.MAX_VALUE wrap.
                 val isPaused=  AudioPlayManager.getInstance().isPausedDefault(audio)
                    if (isPaused) {
                        AudioPlayManager.getInstance().seekDefault(audio,pos.toInt())
                     updateSessionState()
                    }
                }

            }

            override fun onSkipToNext() {
                super.onSkipToNext()
                LogUtil2.logDebug("AudioMediaSessionDelega", "onSkipToNext: ")
                // Neither skip handler refreshes the session state itself; skipListener is their
                // only notification.
                val isHasNext= AudioPlayManager.getInstance().hasNext()
                if (isHasNext) {
                    AudioPlayManager.getInstance().selectNext()
                    skipListener?.invoke()
                }
            }

            override fun onSkipToPrevious() {
                super.onSkipToPrevious()
                LogUtil2.logDebug("AudioMediaSessionDelega", "onSkipToPrevious: ")
                // hasPosition guards the step back; when it is false nothing changes and no
                // listener fires.
                val isPre= AudioPlayManager.getInstance().hasPosition()
                if (isPre) {
                    AudioPlayManager.getInstance().selectPrevious()
                    skipListener?.invoke()
                }
                }
        }
        //创建一个 Session
        val session = MediaSessionCompat(service, "MediaSession")
        //设置标志
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        //绑定回调
        session.setCallback(callback, Handler(Looper.getMainLooper()))
        // Activated at once, so media buttons reach the callback as soon as start returns.
        session.setActive(true)
        this.session = session
    }

    /**
     * 释放 session
     */
    private fun releaseSession() {
        session?.apply {
            // The callback is detached before release so no handler runs against a released
            // session.
            setCallback(null)
            release()
        }
    }

    fun handleCommand(intent: Intent?, flags: Int, startId: Int): Int? {
        // A null intent gives null and a missing extra gives 0; neither matches a branch, so the
        // method returns null.
        val intCode: Int? = intent?.getIntExtra("int_code", 0)
        when {
            intCode == 1 -> {
                //上一首
                callback?.onSkipToPrevious()
                return Service.START_NOT_STICKY
            }
            intCode == 2 -> {
                //播放/暂停
                val currentData = AudioPlayManager.getInstance().currentData
                val callback = callback
                // Uses the same isPausedDefault test that updateSessionState maps to
                // STATE_PLAYING. A true result therefore shows as playing and the toggle sends
                // onPause; a false result shows as paused and sends onPlay.
                val paused= AudioPlayManager.getInstance().isPausedDefault(currentData)
                if (paused) {
                    callback?.onPause()
                } else {
                    callback?.onPlay()
                }

                return Service.START_NOT_STICKY
            }
            intCode == 3 -> {
                //下一首
                callback?.onSkipToNext()
                return Service.START_NOT_STICKY
            }
        }
        return null
    }

    /**
     * 刷新状态
     */
    private fun updateSessionState() {
        // The current audio is read once so the state and the metadata describe the same item.
        // Position and duration come from AudioPlayerManager, a different singleton from
        // AudioPlayManager.
        val currentAudio = AudioPlayManager.getInstance().currentData
        session?.apply {
            setPlaybackState(
                    PlaybackStateCompat.Builder()
                            .setState(
                                    //使用音频数据判断当前播放状态
                                    if (AudioPlayManager.getInstance().isPausedDefault(currentAudio)) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED, AudioPlayerManager.getInstance().position,  //设置进度
                                    1f
                            )
                            //控制支持的按钮
                            .setActions(
                                    PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SEEK_TO
                            )
                            .build()
            )

            // The title is the current audio's musicName, which is null when there is no current
            // audio. The artist is one of two fixed labels, chosen by whether the
            // audio_flag_fm_today_tip flag is valid.
            setMetadata(MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentAudio?.musicName)
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST,if(AudioPlayManager.getInstance().isFlagValid("audio_flag_fm_today_tip"))"今日贴士" else "米卡天地")
                    .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, AudioPlayerManager.getInstance().getDuration())
                    .build()
            )
        }
    }

    companion object


}
