/*
 * Plays audio for the AI song feature on top of BAFAudioPlayService and keeps the AI track list in
 * step with voice events. onCreate registers a notification-button receiver and three
 * AIVoiceControlManager listeners, and onDestroy removes them; the listeners write status codes
 * onto matching tracks of the play list. startPlayback asks the AudioPlayManager listener to load
 * the current audio, and handleAudioPreLoad then uses that status to decide whether playback
 * starts and with which data. Player callbacks forward state through EventBus; a start also
 * records a stat, saves history and stores the playing ids in preferences.
 */
package com.lorretix.apps.mika.page.ai.service

import de.greenrobot.event.EventBus
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import app.audio.player.AudioPlayManager
import app.audio.player.AudioPlayUtils
import com.lorretix.apps.mika.page.ai.manager.AIVoiceControlManager
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.apps.mika.page.ai.util.SongHistoryDbHelper
import com.lorretix.apps.mika.page.ai.util.SongSpCache
import com.lorretix.videoplayer.VideoLog
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import com.lorretix.videoplayer.audio.BAFAudioPlayService
import app.event.EventBusHelper
import util.log.ParamLogUtils
import playevent.AudioStateEvent
import audiowindow.WindowState

/**
 * 宝宝儿歌 ai有关单独的播放服务
 */
class BabySongAudioService : BAFAudioPlayService() {
    companion object {
        private val TAG: String = BabySongAudioService::class.java.simpleName
    }

    /**
     * Holds the track seen at the last start so that onAudioStarted can tell a new track from the
     * same one starting again.
     */
    private var lastPlayData: BAFAudioPlayData? = null
    private var lastStartTime: Long = 0L
    private fun reportPlayTime(playTime: Long){
    }

    private fun touchAiPlayback() {
        val now = System.currentTimeMillis()
        BabySongPlayUtils.hasAiPlayback()

    }

    /***
     * 保存当前播放的音乐id和专辑id
     */
    private fun saveSongIdsToPrefs() {
        // A missing track or id is stored as an empty string, so ids from an earlier track are
        // overwritten.
        if (BabySongPlayUtils.hasAiPlayback()) {
            val floatAiTrack = BabySongPlayUtils.getPlayingTrack()
            SongSpCache.getSongPrefs().putString("song_ai_music_id", floatAiTrack?.mId ?: "")
            SongSpCache.getSongPrefs().putString("song_ai_album_id", floatAiTrack?.mAlbumId ?: "")

        }
    }

    /**
     * Task, status and compose events mark the matching track with status 2, 3 and 1, and the
     * event code is compared with the loaded voice id. Each listener is kept in a val so the same
     * instance goes to both add and remove.
     */
    private val taskListener: (BAFAudioPlayData?, String?) -> Unit = { sub_data, mEventCode ->

        updateTrackStatus(2, mEventCode, sub_data?.mId)

    }
    private val statusListener: (BAFAudioPlayData?, String?, Int, String?) -> Unit = { sub_data, mEventCode, errorCode, message ->

        updateTrackStatus(3, mEventCode, sub_data?.mId)
    }

    private val composeListener: (BAFAudioPlayData?, String?, Boolean) -> Unit = { sub_data, mEventCode, _ ->
        updateTrackStatus(1, mEventCode, sub_data?.mId)
    }

    fun updateTrackStatus(
        targetStatus: Int,
        voiceId: String?,
        musicId: String?
    ) {
        // Acts only while AI playback exists and the event belongs to the loaded voice id. Every
        // list entry whose mId matches is updated, so duplicates all change.
        if (!BabySongPlayUtils.hasAiPlayback() || voiceId != BabySongPlayUtils.loadVoiceId()) return

        val currentList = BabySongPlayUtils.getPlayList()
        currentList?.forEachIndexed { index, track ->
            if (track?.mId == musicId && track != null) {
                track.status = targetStatus
            }
        }
    }

    override fun setWindowState(windowState: WindowState) {
        super.setWindowState(windowState)
        touchAiPlayback()
    }

    override fun onCleanup() {
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter().apply {
            addAction("action_notify_button_click")
        }
        //注册广播接收器，用于接收通知的点击事件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 a runtime receiver must state whether it is exported.
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mReceiver, filter)
        }
        // These registrations are undone in onDestroy. mReceiver is initialised as a property
        // during construction, so it already exists here even though it is declared further down.
        AIVoiceControlManager.getInstance().addTaskListener(taskListener)
        AIVoiceControlManager.getInstance().addStatusListener(statusListener)
        AIVoiceControlManager.getInstance().addComposeListener(composeListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mReceiver)
        AIVoiceControlManager.getInstance().removeTaskListener(taskListener)
        AIVoiceControlManager.getInstance().removeStatusListener(statusListener)
        AIVoiceControlManager.getInstance().removeComposeListener(composeListener)
    }

    /**
     * Reacts only to the notification button action, and only while AI playback exists. In AI mode
     * it marks the playing track; otherwise it starts the audio service with that track.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "action_notify_button_click") {
                //收到了点击事件
                if (BabySongPlayUtils.hasAiPlayback()) {
                    if (BabySongPlayUtils.isAiMode()) {
                        BabySongPlayUtils.markAiTrack(BabySongPlayUtils.getPlayingTrack())
                    } else {
                        BabySongPlayUtils.startAudioService(context, BabySongPlayUtils.getPlayingTrack())//点击播放
                    }
                }

            }
        }
    }


    override fun onAudioPauseStats(
        url: String,
        currentState: Int,
        startTime: Long,
        prepareEndTime: Long,
        prepareLength: Long,
        playTime: Long,
        endTime: Long,
        totalPlayTime: Long
    ) {
        super.onAudioPauseStats(
            url,
            currentState,
            startTime,
            prepareEndTime,
            prepareLength,
            playTime,
            endTime,
            totalPlayTime
        )
        ParamLogUtils.logPair(TAG, "onBabyAudioPauseOrOver url= ${url} " + " currentState = $currentState")

        // The raw player state is mapped through toPlayState before it is recorded.
        recordPlayStat(toPlayState(currentState), playTime, endTime, prepareEndTime, prepareLength)
        reportPlayTime(playTime)

    }

    override fun startPlayback() {

        val mPlayData = AudioPlayManager.getInstance().getCurrentAudio()
        val curPlayPath = AudioPlayManager.getInstance().getPlayablePath(mPlayData)
        VideoLog.logInfo(SERVICE_TAG,"onLoadBabyAudioStart curPlayPath=[$curPlayPath];playData=[${mPlayData?.toString()}];")
        val listener = AudioPlayManager.getInstance().getListener()
        // The loader calls back with whether the URL changed, the resolved path, and a play data
        // object named flag, which handleAudioPreLoad receives as backPlayData.
        listener?.load(curPlayPath,mPlayData){ isUrlChanged,realPlayPath,flag->
                handleAudioPreLoad(
                    this,
                    mPlayData,
                    curPlayPath,
                    isUrlChanged,
                    realPlayPath,
                    flag
                )
        }
    }

    override fun onPlayRequest(service: Context, mData: BAFAudioPlayData?, windowState: WindowState) {
        super.onPlayRequest(service, mData, windowState)
        BabySongPlayUtils.hasAiPlayback()
    }


    override fun onAudioFinished(url: String, mPlayState: Int) {
        super.onAudioFinished(url, mPlayState)
        ParamLogUtils.logPair(TAG, "url= $url" + " currentState = $mPlayState")

        // Finished, paused, started and prepared all post the same AudioStateEvent carrying the
        // url and raw state, so subscribers must read the state to tell them apart.
        EventBus.getDefault().post(AudioStateEvent(url, mPlayState))
        touchAiPlayback()
    }

    override fun onAudioError(url: String, mPlayState: Int, errorCode: Int, extra: Int) {
        super.onAudioError(url, mPlayState, errorCode, extra)
        val floatAiTrack = BabySongPlayUtils.getPlayingTrack()
    }

    override fun onAudioPaused(url: String, mPlayState: Int) {
        super.onAudioPaused(url, mPlayState)
        ParamLogUtils.logPair(TAG, "url= $url" + " currentState = $mPlayState")
        EventBus.getDefault().post(AudioStateEvent(url, mPlayState))
        touchAiPlayback()

    }

    override fun onAudioStarted(url: String, mPlayState: Int) {
        super.onAudioStarted(url, mPlayState)
        ParamLogUtils.logPair(TAG, "url= $url" + " currentState = $mPlayState")

        lastStartTime = System.currentTimeMillis()
        // A stat is recorded only on the first start or when the playing track differs from the
        // last one, so the same track starting again records nothing. That is why lastPlayData is
        // updated only after this comparison.
        if (lastPlayData == null || BabySongPlayUtils.getPlayingTrack() != lastPlayData) {
            recordPlayStat(toPlayState(mPlayState), 0, 0, AudioPlayUtils.getCurrentTime(), lastStartTime)
        }
        lastPlayData = BabySongPlayUtils.getPlayingTrack()

        onPrepareAudio()
        EventBus.getDefault().post(AudioStateEvent(url, mPlayState))
        saveHistory(lastPlayData)
        saveSongIdsToPrefs()
    }

    override fun onAudioPrepared(url: String, mPlayState: Int) {
        super.onAudioPrepared(url, mPlayState)
        ParamLogUtils.logPair(TAG, "url= $url" + " currentState = $mPlayState")

        EventBus.getDefault().post(AudioStateEvent(url, mPlayState))
    }

    override fun onPrepareAudio() {
        super.onPrepareAudio()
        if (BabySongPlayUtils.getPlayingTrack() == null) {
            BabySongPlayUtils.getCurrentTrack()
        }
    }

    private fun recordPlayStat(        playState: Int,
                                       prepareWaitCost: Long,
                                       prepareCost: Long,
                                       totalWaitCost: Long,
                                       playDuration: Long
    ) {

    }

    private fun handleAudioPreLoad(
        service: BabySongAudioService,
        curPlayData: BAFAudioPlayData?,
        curPlayPath: String?,
        isUrlChanged: Boolean,
        realPlayPath: String?,
        backPlayData: BAFAudioPlayData?,
    ) {
        VideoLog.logInfo(SERVICE_TAG, "onLoadBabyAudioStart onEventAudioPreLoad isAudioServiceStop=[${service.serviceStopped}];isUrlChanged=[${isUrlChanged}];")
        // Stops instead of playing when the service is stopped, there is no current data, or the
        // path is null or empty.
        if(service.serviceStopped||curPlayData==null||TextUtils.isEmpty(curPlayPath)){
            service.stopPlaying()
            return
        }
        val realPlayData = curPlayData
        // Starts playback with the given path and data only when the flag says the data matches.
        // Otherwise the callback belongs to audio that is no longer current and is skipped.
        fun handleUrlChange(urlChanged: Boolean, data: BAFAudioPlayData, path: String?) {
            if (urlChanged) {
                VideoLog.logInfo(
                    SERVICE_TAG,
                    "onLoadBabyAudioStart onEventAudioPreLoad 真实播放链接 isUrlChanged=[${isUrlChanged}];realPlayPath=[${path}];"
                )
                service.startPlayWithData(path, 1, data)
            } else {
                VideoLog.logInfo(
                    SERVICE_TAG,
                    "onLoadBabyAudioStart onEventAudioPreLoad 非当前要播放音频，跳过"
                )
            }
        }

        VideoLog.logInfo(SERVICE_TAG,"flag : ${backPlayData?.status}")

        // Status 2 is the value taskListener sets. Such data plays from the loader's resolved path
        // if its mId equals the current item's. For example, current mId a with back mId a at
        // status 2 starts with realPlayPath and the back data.
        if (backPlayData != null && backPlayData.status==2) {
            VideoLog.logInfo(SERVICE_TAG,"data : ${realPlayData.mId} backData: ${backPlayData.mId}")
            val isDataIdentical = realPlayData.mId == backPlayData.mId
            handleUrlChange(isDataIdentical, backPlayData, realPlayPath)
        } else {
            VideoLog.logInfo(SERVICE_TAG,"data2 : ${realPlayData.musicUrl} ${realPlayData.musicName} backData2: ${backPlayData?.musicUrl} ${realPlayData.musicName}")

            // This branch ignores the loader's path and resolves a new one from the current data.
            // It plays only if the current and back data are equal by equals.
            val realPlayPath = AudioPlayManager.getInstance().getPlayablePath(realPlayData)
            val isDataIdentical = realPlayData == backPlayData
            handleUrlChange(isDataIdentical, realPlayData, realPlayPath)
        }

    }

    /**
     * Maps player states to recorded states: 5 to 3, 4 to 2, 3 to 1, 7 to 4, and anything else to
     * 0. For example, a state of 4 is recorded as 2.
     */
    private fun toPlayState(audioState: Int): Int {
        return when (audioState) {
            5 -> 3
            4 -> 2
            3 -> 1
            7 -> 4
            else -> 0
        }
    }
    /**
     * Nothing is saved for null data, and the history helper gets this service as its context.
     */
    private fun saveHistory(playData: BAFAudioPlayData?) {
        playData?.let {
            SongHistoryDbHelper.getInstance(this@BabySongAudioService).saveAiHistory(track = it)
        }
    }
}
