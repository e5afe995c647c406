/*
 * Gives the FM screens one static entry point over the AudioPlayManager singleton, with most
 * members forwarding to a single manager call and the start methods naming FMAudioService as the
 * service class. setPlayList installs preLoadListener as the manager's loader before binding a
 * list. That loader requests fresh URLs for an item by its mId. PreLoadCallback then writes them
 * into the list through updateListAudioUrl and reports true, or reports false with the original
 * path and data. Apart from that one loader instance, the object holds no state of its own.
 */
package com.lorretix.apps.mika.page.audio.common

import android.content.Context
import app.audio.player.AudioDataCallback
import app.audio.player.AudioDataLoader
import app.audio.player.AudioPlayManager
import app.audio.player.AudioPlayUtils
import app.event.LogUtil2
import app.http2.ResponseCallback
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import org.json.JSONObject

/**
 * description : 封装各种FM的数据以及状态通知.
 */
object FMAudioControl {


    /**
     * One shared loader instance; a null path or null data reports false at once, echoing both
     * inputs back.
     */
    private val preLoadListener: AudioDataLoader = object : AudioDataLoader {
        override fun load(path: String?, data: BAFAudioPlayData?, callback: AudioDataCallback) {
            if (path != null && data!=null ) {
                LogUtil2.logDebug(
                    "FMAudioControlTAG",
                    "mPreLoadEvent " + "audioPath=" + path + ";"
                )
                // The request is keyed by the item's mId. Path and data travel inside
                // PreLoadCallback, so onResult returns them unchanged whatever the outcome.
                val request = ContentIdsMusicRequest(data.mId)
                request.executeNetwork(PreLoadCallback(callback, path, data))
            } else {
                LogUtil2.logDebug("FMAudioControlTAG", "mPreLoadEvent 数据不符合不予处理")
                callback.onResult(false, path, data)
            }

        }


    }

    /**
     * 根据回调进行数据及其地址检测,不正确回调false
     */
    class PreLoadCallback(private val callback: AudioDataCallback, private val path: String?,
                          private val data: BAFAudioPlayData?
    ) :
            ResponseCallback<ContentIdsMusicRequest?> {
        override fun onResponse(request: ContentIdsMusicRequest?, json: JSONObject) {
           onRequestSucceeded(request, json)
        }

        override fun onError(request: ContentIdsMusicRequest?) {
            onRequestFailed(request)
        }

         /**
          * Also reached from onRequestSucceeded when the answer has no usable first URL; it logs
          * the request's detail, or null when there is no request.
          */
         fun onRequestFailed(request: ContentIdsMusicRequest?) {
            LogUtil2.logDebug("FMAudioControlTAG","mPreLoadEvent " +
                    "更新当前音频失败 statusMessage=" + if (request != null) request.detail else null)
            callback.onResult(false, path, data)
        }

        /**
         * An answer with no entry, or whose first entry has no URL, is handled as a failure: the
         * list is left untouched and false is reported. Otherwise true is reported only after the
         * list URLs are updated.
         */
        fun onRequestSucceeded(request: ContentIdsMusicRequest?, jsonObject: JSONObject) {
            // The safe-call chain sends a null request, a null or empty list, and a null or empty
            // first URL to the failure path. Only the first entry is checked: if a list has two
            // entries and only the second lacks a URL, the whole list still goes to
            // updateListAudioUrl.
            if (request?.musicList?.firstOrNull()?.musicUrl.isNullOrEmpty()) {
                onRequestFailed(request)
                return
            }
             //            对相关音频更新audioPath
            val size = request?.musicList?.size

            LogUtil2.logDebug("FMAudioControlTAG","mPreLoadEvent " +
                    "更新当前音频成功 size=" + size)

            AudioPlayManager.getInstance().updateListAudioUrl(request?.musicList)
            callback.onResult(true, path, data)
        }




    }

    /**
     * 是否是同一音频数据
     */
    fun isSameAudio(path: String?, data: BAFAudioPlayData?): Boolean {
       return AudioPlayManager.getInstance().isLoadingWith(path, data)
    }

    /**
     * 是否已经在播放队列中
     */
    fun isAudioQueued(data: BAFAudioPlayData?): Boolean {
        return AudioPlayManager.getInstance().isSameAsCurrent(data)
    }

    /**
     * 移除当前音频
     */
    fun removeCurrentAudio() {
       // currentAudio is read once so the null check and the call see the same item; nothing
       // happens when there is none.
       val audio = currentAudio
        if (audio != null) {
            removeAudio(audio)
        }
    }

    /**
     * 移除指定音频
     */
    fun removeAudio(data: BAFAudioPlayData?) {
        // Forwards to resumeData, the same manager call that the media session's onPause makes.
        return AudioPlayManager.getInstance().resumeData(data)
    }

    /**
     * 更新指定音频的地址
     */
    fun updateAudioPath(path: String?, data: BAFAudioPlayData?) {
        AudioPlayManager.getInstance().resumeWith(path,data)
    }

    /**
     * 启动FM播放服务
     */
    fun startFmService(context: Context, data: BAFAudioPlayData?) {
        // Names FMAudioService as the service class the manager uses when playing data.
        AudioPlayManager.getInstance().playData(context,FMAudioService::class.java,data)
    }

    /**
     * 给正在启动的FM播放服务绑定事件
     */
    fun bindFmService(context: Context) {
        // Calls playNext on the manager for FMAudioService; unbindFmService below calls
        // playPrevious in the same way.
        AudioPlayManager.getInstance().playNext(context,FMAudioService::class.java)
    }

    /**
     * 给正在启动的FM播放服务绑定事件
     */
    fun unbindFmService(context: Context) {
        AudioPlayManager.getInstance().playPrevious(context,FMAudioService::class.java)
    }

    /**
     * 播放队列中第几个音频
     */
    fun startAtPosition(context: Context, position: Int) {
        AudioPlayManager.getInstance().playAt(context,FMAudioService::class.java, position)
    }

    /**
     * 播放指定音频
     */
    fun startWithData(context: Context, data: BAFAudioPlayData?) {
        AudioPlayManager.getInstance().playWithData(context,FMAudioService::class.java,data)
    }

    /**
     * 关闭FM播放服务
     */
    fun stopAll() {
        // clearPlayback runs both first and last, so it also runs after stopDefault and
        // pauseDefault have acted.
        AudioPlayUtils.clearPlayback()
        AudioPlayManager.getInstance().stopDefault()
        AudioPlayManager.getInstance().pauseDefault()
        AudioPlayUtils.clearPlayback()
    }

    fun seekTo(data: BAFAudioPlayData?, progress: Int) {
       AudioPlayManager.getInstance().seekDefault(data, progress)
    }

    fun resetAudio(data: BAFAudioPlayData?) {
        AudioPlayManager.getInstance().selectData(data)
    }


    /**
     * Does nothing when there is no current audio; otherwise the current item is passed back into
     * updateDefault.
     */
    fun playNextAudio() {
        val audio = currentAudio
        if (audio != null) {
            updatePlayingAudio(audio)
        }
    }

    /**
     * 更新播放中的音频数据
     */
    fun updatePlayingAudio(data: BAFAudioPlayData?) {
      AudioPlayManager.getInstance().updateDefault(data)
    }

    /**
     * 更新播放中的音频数据
     */
    fun updateAudioInfo(path: String?, data: BAFAudioPlayData?) {
        AudioPlayManager.getInstance().updateFor(path, data)
    }

    /**
     * 设置播放列表
     */
    fun setPlayList(path: String?, list: List<BAFAudioPlayData>?) {
        // The manager holds one listener field, so this replaces any loader set elsewhere. The
        // loader is installed before bindListFlagged runs, which receives false as its flag
        // argument.
        AudioPlayManager.getInstance().listener=preLoadListener
        AudioPlayManager.getInstance().bindListFlagged(list,path, false)
    }

    /**
     * 设置播放模式
     */
    fun setPlayMode(mode: Int) {
        AudioPlayManager.getInstance().changePlayMode(mode)
    }

    /**
     * 获取当前播放音频
     */
    val currentAudio: BAFAudioPlayData?
        get() = AudioPlayManager.getInstance().currentData

    /**
     * 获取当前播放队列
     */
    val playList: List<BAFAudioPlayData>
        get() = AudioPlayManager.getInstance().getPlayListOrEmpty()

    /**
     * 获取当前播放索引位置
     */
    val currentIndex: Int
        get() = AudioPlayManager.getInstance().getPlayModeValue()

    /**
     * 获取上一首音频数据
     */
    val previousAudio: BAFAudioPlayData?
        get() = AudioPlayManager.getInstance().currentAudio

    /**
     * 判断是否还有下一首音频
     */
    fun hasNextAudio(): Boolean {
       // Uses the same hasNext and hasPosition guards as the media session's skip handlers, so
       // both report the same answer.
       return AudioPlayManager.getInstance().hasNext()

    }

    /**
     * 判断是否还有上一首音频
     */
    fun hasPreviousAudio(): Boolean {
        return AudioPlayManager.getInstance().hasPosition()
    }

    fun isAudioInList(audio: BAFAudioPlayData?): Boolean {
        return AudioPlayManager.getInstance().isActiveDefault(audio)
    }

    fun isAudioPathInList(audioPath: String?): Boolean {
        return AudioPlayManager.getInstance().isActiveFor(audioPath)
    }

    fun isAudioDownloaded(audioPath: String?, audio: BAFAudioPlayData?): Boolean {
        return AudioPlayManager.getInstance().isActiveWith(audioPath, audio)
    }

    /**
     * 判断当前播放的音频
     *
     * @param mark
     * @param audio
     * @return
     */
    fun isCurrentAudio(mark: String?, audio: BAFAudioPlayData?): Boolean {
        // previousAudio reads the manager's currentAudio property. The result is true only when
        // mark passes isFlagValid, both items are non-null and equal, and their mAlbumId values
        // also match. For example, equal items whose album ids differ still give false.
        val currentAudio = previousAudio
        return (isAudioPlaying(mark) && audio != null && currentAudio != null && currentAudio == audio && currentAudio.mAlbumId.equals(audio.mAlbumId))
    }

    /**
     * 是否是同一专辑
     *
     * @param mark
     * @param albumId
     * @return
     */
    fun isCurrentAlbum(mark: String?, albumId: String?): Boolean {
        // Returns false when albumId is null or there is no current item. Otherwise only album ids
        // are compared, so any track of the same album gives true once mark passes isFlagValid.
        val currentAudio = previousAudio
        return (isAudioPlaying(mark) && albumId != null && currentAudio != null && currentAudio.mAlbumId == albumId)
    }

    /**
     * 如果是音频FM播放的音频数据
     */
    fun isAudioPlaying(mark: String?): Boolean {
        return AudioPlayManager.getInstance().isFlagValid(mark)
    }

    /**
     * Checks mark against currentAudio as read at call time; isAudioBuffering makes the same
     * manager call with an item supplied by the caller.
     */
    fun isAudioStarted(mark: String?): Boolean {
        return AudioPlayManager.getInstance().isPlayingFor(mark, currentAudio)
    }

    fun isAudioPaused(mark: String?, audio: BAFAudioPlayData?): Boolean {
        return AudioPlayManager.getInstance().matchesFlag(mark, audio)
    }

    fun isAudioStopped(audio: BAFAudioPlayData?): Boolean {
       return AudioPlayManager.getInstance().isPlayingDefault(audio)
    }

    fun isAudioBuffering(mark: String?, data: BAFAudioPlayData?): Boolean {
       return AudioPlayManager.getInstance().isPlayingFor(mark,data)
    }

    /**
     * Uses isPausedDefault, the same check that the media session uses to choose the state it
     * shows.
     */
    fun isAudioPrepared(audio: BAFAudioPlayData?): Boolean {
      return AudioPlayManager.getInstance().isPausedDefault(audio)
    }
    fun isAudioLocked(mark: String?): Boolean {
        return AudioPlayManager.getInstance().isPausedFor(mark)
    }

    fun isAudioCached(mark: String?, data: BAFAudioPlayData?): Boolean {
        return AudioPlayManager.getInstance().isPausedWith(mark, data)
    }

    fun isAudioFavorite(audio: BAFAudioPlayData?): Boolean {
        return AudioPlayManager.getInstance().isStoppedDefault(audio)
    }

    fun isAudioSaved(mark: String?): Boolean {
        return AudioPlayManager.getInstance().isStoppedFor(mark)
    }

    fun isAudioReady(mark: String?, data: BAFAudioPlayData?): Boolean {
        return AudioPlayManager.getInstance().isStoppedWith(mark,data)
    }

    /**
     * isAudioValid and isAudioEmpty use the manager's loading checks, as isSameAudio does with
     * isLoadingWith.
     */
    fun isAudioValid(audio: BAFAudioPlayData?): Boolean {
        return AudioPlayManager.getInstance().isLoadingDefault(audio)
    }

    fun isAudioEmpty(url: String?): Boolean {
        return AudioPlayManager.getInstance().isLoadingFor(url)
    }


}
