/*
 * Drives AI song playback for the baby-song page on top of the shared audio player singletons, and
 * keeps the AI song list, voice id and play mode in SongSpCache preferences. The play methods
 * install preLoadListener, so track data that AudioPlayManager asks for passes through
 * preLoadAiSong. preLoadAiSong asks the server for the track's synthesis state, then either hands
 * back the finished URL or queues the track with AIVoiceControlManager. The voice id lives both in
 * memory and in prefs: setVoiceId writes both, and loadVoiceId fills the memory copy from prefs
 * when it is empty. Many remaining members forward to AudioPlayManager under the
 * "audio_flag_ai_music" flag.
 */
package com.lorretix.apps.mika.page.ai.util

import android.app.Activity
import android.content.Context
import model.AIMusicItem
import app.audio.player.AudioDataCallback
import app.audio.player.AudioDataLoader
import app.audio.player.AudioPlayManager
import app.audio.player.AudioPlayUtils
import app.audio.player.AudioPlayerManager
import app.audio.player.AudioStateAdapter
import app.audio.player.AudioStateListener
import app.event.AppContextUtil
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.json2.GsonProvider
import app.logging.LogHelper
import app.synolor.AudioSynthesisProgressRequest
import app.util2.EmptyUtil
import com.lorretix.apps.mika.page.ai.manager.AIVoiceControlManager
import com.lorretix.apps.mika.page.ai.service.BabySongAudioService
import com.lorretix.business.kotlin.extension.ApiThrowable
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

// 宝宝音乐存储的本地工具类
object BabySongPlayUtils {

    /**
     * Adapter that routes each AudioDataLoader request (path, track, result callback) to
     * preLoadAiSong; playAiSongs and playAiPlaylist install it on the manager.
     */
    private val preLoadListener = AudioDataLoader { mData,track,preLoadCb->
        preLoadAiSong(mData,track,preLoadCb)
    }
    /**
     * In-memory copy of the selected voice id; empty means it has not yet been read from prefs,
     * see loadVoiceId.
     */
    private var voiceId = ""

    /**
     * Reports the playable URL for a track through preLoadCb, whose first argument is false on
     * every path here. A logged-out user gets the original pathData back at once; otherwise the
     * work runs on an IO coroutine. A null currentTrack ends the coroutine without calling
     * preLoadCb. Any thrown error, including the ApiThrowable from a failed request, reports
     * pathData together with the track.
     */
    private fun preLoadAiSong(
        pathData: String?,
        currentTrack: BAFAudioPlayData?,
        preLoadCb: AudioDataCallback
    ) {
        if (!AppContextUtil.isLoggedIn()) {
            preLoadCb.onResult(false, pathData, currentTrack)
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            currentTrack?.let { mTrack ->
                try {
                    LogHelper.logMessage("AIPlayerFragment","${mTrack.musicName}")
                    // Turns the callback request into a suspend call. An error resumes with
                    // ApiThrowable, which the catch below answers with the track's own path.
                    // Success resumes with the request itself, which is why the result is cast back
                    // to read the music info.
                    val response = suspendCoroutine { cultureSearchCoroutine ->
                        AudioSynthesisProgressRequest(mTrack.mId, BabySongPlayUtils.loadVoiceId()).executeNetwork(object : ResponseCallback<BaseRequest> {
                            override fun onError(request: BaseRequest) {
                                cultureSearchCoroutine.resumeWithException(ApiThrowable(request.detail, request))
                            }

                            override fun onResponse(request: BaseRequest, json: JSONObject?) {
                                cultureSearchCoroutine.resume(request)
                            }
                        })
                    }

                    // loadVoiceId falls back to the stored id while none is held in memory.
                    val trackData = (response as AudioSynthesisProgressRequest).getMusicInfo()
                        ?.toPlayData(BabySongPlayUtils.loadVoiceId())

                    // Missing music info gives status 0 and keeps the track's old URL, so such a
                    // track takes the else branch and is queued for synthesis. Status and URL are
                    // written onto the shared track object before preLoadCb sees it.
                    val status = trackData?.status ?: 0
                    mTrack.status = status
                    mTrack.musicUrl = trackData?.musicUrl ?: mTrack.musicUrl


                    //音频已生成完成
                    if (status == 2) {
                        //顺带把初始化数据进行消除
                        AIVoiceControlManager.getInstance().configure("","",null)

                        LogHelper.logMessage(
                            "AIPlayerFragment",
                            "真正传入的地址：$pathData 和 data ${mTrack.musicUrl}"
                        )
                        // The fresh URL from trackData is reported instead of pathData, so a
                        // finished synthesis replaces the path the player asked for.
                        preLoadCb.onResult(
                            false,
                            trackData?.musicUrl,
                            mTrack
                        )
                    } else {
                        // 获取音色id
                        val voice = BabySongPlayUtils.loadVoiceId()

                        //配置 AIVoiceControlManager
                        //将一个任务放进queue
                        AIVoiceControlManager.getInstance().configure(
                            mTrack.mId, voice, preLoadCb
                        )
                        // In this branch preLoadCb is not called here; configure hands it to
                        // AIVoiceControlManager, keyed to the track id and voice, before
                        // addCompose queues the track.
                        AIVoiceControlManager.getInstance().addCompose(
                            mTrack, voice, true
                        )
                    }
                } catch (e: Throwable) {
                    //音频数据加载失败了
                    preLoadCb.onResult(false, pathData, mTrack)
                }
            }
        }
    }

    // 音色id
     fun loadVoiceId(): String {
        // While the memory copy is empty, every call reads the pref again, so an id stored later
        // is picked up; once it is non-empty, only setVoiceId changes it.
        return if (voiceId.isEmpty()) {
            voiceId =  SongSpCache.getSongPrefs().getString("song_ai_voice_id")
            voiceId
        } else {
            voiceId
        }
    }

    /**
     * The "[]" default makes a missing key give an empty list, as does a stored JSON null
     * (saveAiSongList(null)).
     */
    val aiSongListSP get() = GsonProvider.getGson().fromJson(SongSpCache.getSongPrefs().getString("song_ai_list", "[]")
        ,Array<AIMusicItem>::class.java)?.toList().orEmpty()

    /**
     * Both ids are read from prefs on every call and default to an empty string.
     */
    fun getMusicId() = SongSpCache.getSongPrefs().getString("song_ai_music_id", "")
    fun getAlbumId() = SongSpCache.getSongPrefs().getString("song_ai_album_id", "")

    /**
     * Each of these getters queries the player singletons at call time.
     */
    fun getPlayingTrack() = AudioPlayerManager.getInstance().audioData
    fun getCurrentIndex() = AudioPlayManager.getInstance().playModeValue
    val playProgress get() = AudioPlayManager.getInstance().position
    fun getCurrentTrack() = AudioPlayManager.getInstance().currentAudio
    /**
     * Returns only the memory copy, which stays empty until loadVoiceId or setVoiceId fills it;
     * unlike loadVoiceId, it never reads prefs.
     */
    val cachedVoiceId: String get() = voiceId
    /**
     * Unchecked cast of the manager's play list; a null list stays null.
     */
    @Suppress("UNCHECKED_CAST") fun getPlayList(): MutableList<BAFAudioPlayData?>? = AudioPlayManager.getInstance().playList as MutableList<BAFAudioPlayData?>?
    fun getPlayMode() = SongSpCache.getSongPrefs().getInt("song_playing_mode", 2)

    /**
     * Each of these three ignores a null track, so callers may pass the current track without
     * checking it first.
     */
    fun markAiTrack(track: BAFAudioPlayData?) { if (track != null) AudioPlayManager.getInstance().removeFor("audio_flag_ai_music", track) }
    fun setCurrentAiTrack(track: BAFAudioPlayData?) { if (track != null) AudioPlayManager.getInstance().updateFor("audio_flag_ai_music", track) }
    fun refreshTrack(track: BAFAudioPlayData?) { if (track != null) AudioPlayManager.getInstance().refreshData(track) }
    fun addPlayerListener(player: AudioStateAdapter) { AudioPlayUtils.addListener(player, true) }
    fun removePlayerListener(player: AudioStateAdapter) { AudioPlayUtils.removeListener(player) }
    /**
     * Does nothing without an activity.
     */
    fun bindToActivity(activity: Activity?) { if (activity != null) AudioPlayUtils.getInstance(activity).initialize() }

    /**
     * Applies the mode to the player first and then persists it, so getPlayMode returns it next
     * time; the play methods call this to store the clamped value back.
     */
    fun setPlayMode(mode: Int) {
        AudioPlayManager.getInstance().changePlayMode(mode)
        SongSpCache.getSongPrefs().putInt("song_playing_mode", mode)
    }

    /**
     * Prepares AI playback without starting it: it installs the loader, binds the list under the
     * AI flag and selects the track. Nothing happens, and the listener is not added, unless
     * context and track are non-null and the list is non-empty.
     */
    fun playAiSongs(mContext: Context?, track: BAFAudioPlayData?, currentList: List<BAFAudioPlayData?>?, listener: AudioStateListener?) {
        if (mContext != null && track != null && !EmptyUtil.isCollectionEmpty(currentList)) {
            //配置数据装载器
            AudioPlayManager.getInstance().setListener(preLoadListener)

            //音频列表
            AudioPlayManager.getInstance().bindList(currentList, "audio_flag_ai_music")
            //选中的音频
            AudioPlayManager.getInstance().selectData(track)
            // saved modes above 2 fall back to 2
            var repeatMode = getPlayMode()
            // Example: a saved mode of 3 becomes 2 and setPlayMode writes that back; a saved 1
            // stays 1; with no saved value the default 2 is used.
            if (repeatMode > 2) repeatMode = 2
            setPlayMode(repeatMode)

            //配置音频监听器到 AudioPlayUtils.addListener
            if (listener != null) AudioPlayUtils.addListener(listener, true)
        }
    }

    /**
     * Takes the same steps as playAiSongs, except that playWithData starts the track through
     * BabySongAudioService instead of only selecting it, so mode and listener are set after
     * playback has begun.
     */
    fun playAiPlaylist(mContext: Context?, track: BAFAudioPlayData?, currentList: List<BAFAudioPlayData?>?, listener: AudioStateListener?) {
        if (mContext != null && track != null && !EmptyUtil.isCollectionEmpty(currentList)) {
            //配置数据装载器
            AudioPlayManager.getInstance().setListener(preLoadListener)
            AudioPlayManager.getInstance().bindList(currentList, "audio_flag_ai_music")
            AudioPlayManager.getInstance().playWithData(mContext, BabySongAudioService::class.java, track)
            // saved modes above 2 fall back to 2
            var repeatMode = getPlayMode()
            if (repeatMode > 2) repeatMode = 2
            setPlayMode(repeatMode)

            //配置音频监听器到 AudioPlayUtils.addListener
            if (listener != null) AudioPlayUtils.addListener(listener, true)
        }
    }

    /**
     * Overwrites the whole stored list on each call.
     */
    fun saveAiSongList(currentList: List<AIMusicItem>?) {
        SongSpCache.getSongPrefs().putString("song_ai_list", GsonProvider.getGson().toJson(currentList))
    }

    /**
     * Updates the memory copy and prefs together, so loadVoiceId and cachedVoiceId see the new id
     * at once.
     */
    fun setVoiceId(id: String) {
        voiceId = id
        SongSpCache.getSongPrefs().putString("song_ai_voice_id", id)
    }

    /**
     * Plays the track through BabySongAudioService; a null context or track is ignored.
     */
    fun startAudioService(mContext: Context?, track: BAFAudioPlayData?) {
        if (mContext != null && track != null) {
            AudioPlayManager.getInstance().playData(mContext, BabySongAudioService::class.java, track)
        }
    }

    /**
     * Calls playNext on the manager with BabySongAudioService; a null context does nothing.
     */
    fun stopAudioService(mContext: Context?) {
        if (mContext != null) AudioPlayManager.getInstance().playNext(mContext, BabySongAudioService::class.java)
    }

    /**
     * Calls playPrevious on the manager in the same way.
     */
    fun unbindAudioService(mContext: Context?) {
        if (mContext != null) AudioPlayManager.getInstance().playPrevious(mContext, BabySongAudioService::class.java)
    }

    /**
     * True when the manager's current track is playing under the AI flag.
     */
    fun isAiMode(): Boolean { return isPlaying(getCurrentTrack()) }
    fun isTrackPlaying(track: BAFAudioPlayData?): Boolean { return AudioPlayManager.getInstance().isPlayingFor("audio_flag_ai_music", track) }
    /**
     * Same check as isTrackPlaying, but a null track returns false without asking the manager.
     */
    fun isTrackLoaded(track: BAFAudioPlayData?): Boolean { return if (track != null) AudioPlayManager.getInstance().isPlayingFor("audio_flag_ai_music", track) else false }
    fun isTrackCached(track: BAFAudioPlayData?): Boolean { return if (track != null) AudioPlayManager.getInstance().isLoadingWith("audio_flag_ai_music", track) else false }
    fun isPlaying(track: BAFAudioPlayData?): Boolean = AudioPlayManager.getInstance().isPlayingFor("audio_flag_ai_music", track)
    fun isPaused(track: BAFAudioPlayData?): Boolean = AudioPlayManager.getInstance().isPausedWith("audio_flag_ai_music", track)
    fun isCompleted(track: BAFAudioPlayData?): Boolean = AudioPlayManager.getInstance().isStoppedWith("audio_flag_ai_music", track)
    /**
     * Pauses only when this track is the one playing under the AI flag, so a call for any other
     * track has no effect.
     */
    fun pause(track: BAFAudioPlayData?) { if (isPlaying(track)) AudioPlayUtils.pause() }
    fun resume(track: BAFAudioPlayData?) { AudioPlayManager.getInstance().resumeWith("audio_flag_ai_music", track) }
    /**
     * replay and play are aliases for startAudioService and playAiPlaylist.
     */
    fun replay(context: Context?, track: BAFAudioPlayData?) = startAudioService(context, track)
    fun play(context: Context?, track: BAFAudioPlayData?, list: List<BAFAudioPlayData?>?, listener: AudioStateListener?) = playAiPlaylist(context, track, list, listener)
    /** The first track of the saved AI list, for a player that holds none. */
    fun getDefaultTrack(): BAFAudioPlayData? = aiSongListSP.firstOrNull()?.toPlayData(loadVoiceId())
    fun hasAiPlayback(): Boolean { return AudioPlayManager.getInstance().isFlagValid("audio_flag_ai_music") }

}
