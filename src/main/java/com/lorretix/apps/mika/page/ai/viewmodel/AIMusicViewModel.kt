package com.lorretix.apps.mika.page.ai.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.http2.BaseRequest
import app.http2.ResponseCallback
import app.synolor.AudioDetailRequest
import app.synolor.SetPacketDefaultRequest
import com.lorretix.apps.mika.page.ai.util.BabySongPlayUtils
import com.lorretix.business.kotlin.extension.ApiThrowable
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import model.AIMusicItem
import model.AudioDetail
import org.json.JSONObject
import toast.ToastUtils
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The AI story player's state, shared by the player page, its tabs and sheets: the story shown
 * (detail and voices), the play list, and the track handed to the player through playInfoFlow
 * (track, list, play at once).
 */
class AIMusicViewModel : ViewModel() {

    /** List kinds a story is opened from; each is also the list id of its items. */
    class Keys {
        fun getKey() = TAG_MUSIC_KEY
        fun getFavListId() = "song_ai_fav_list"
        fun getPacketListId() = "song_ai_packet_list"
        fun historyType() = historyAlbumId
    }

    companion object {
        const val TAG_MUSIC_KEY = "song_ai_suggest"
        const val VOICE_TYPE = "song_ai_voice"
        const val detailType = "song_ai_detail"
        const val historyAlbumId = "song_ai_history"
        @JvmField val keys = Keys()
        fun defaultCate() = historyAlbumId
    }

    val playInfoFlow = MutableSharedFlow<Triple<BAFAudioPlayData?, MutableList<BAFAudioPlayData?>?, Boolean>>()
    val currentMusicFlow = MutableStateFlow<AIMusicItem?>(null)
    val musicListFlow = MutableSharedFlow<List<AudioDetail.Voice>>(replay = 1)

    var currentMusic: AIMusicItem? = null
    var currentPlayData: BAFAudioPlayData? = null
    var voiceList: List<AudioDetail.Voice> = emptyList()
    val playList = mutableListOf<BAFAudioPlayData?>()
    var isLoading = false

    /** Voices of this story being made in the chosen voice. */
    var pageIndex = 0
    /** Voices of this story made in the chosen voice. */
    var playPosition = 0

    private suspend fun <T : BaseRequest> await(request: T): T = suspendCoroutine { cont ->
        request.executeNetwork(object : ResponseCallback<BaseRequest> {
            @Suppress("UNCHECKED_CAST")
            override fun onResponse(request: BaseRequest, json: JSONObject?) = cont.resume(request as T)
            override fun onError(request: BaseRequest) = cont.resumeWithException(ApiThrowable(request.detail, request))
        })
    }

    /** Loads the story and its voices; null when it failed. */
    private suspend fun loadDetail(id: String): AudioDetail? {
        isLoading = true
        return try {
            val detail = await(AudioDetailRequest(id)).audioDetail
            val music = detail?.musicInfo
            if (music != null) {
                currentMusic = music
                currentMusicFlow.value = music
                emitVoices(detail.voiceList ?: emptyList())
            }
            detail
        } catch (e: Throwable) {
            null
        } finally {
            isLoading = false
        }
    }

    private suspend fun emitVoices(list: List<AudioDetail.Voice>) {
        voiceList = list
        val voiceId = BabySongPlayUtils.loadVoiceId()
        val chosen = list.filter { it.id == voiceId }
        pageIndex = chosen.count { it.status == AudioDetail.statusChanging }
        playPosition = chosen.count { it.status == AudioDetail.statusSuccess && it.type == 1 }
        musicListFlow.emit(list)
    }

    /**
     * Loads a story and hands it to the player with its list: the given list, else the list held
     * when it holds the story, else the story alone. albumId names the list the story comes from.
     */
    fun getMusicDetail(context: Context?, id: String, albumId: String, list: List<AIMusicItem>? = null, autoPlay: Boolean = true) {
        viewModelScope.launch {
            val music = loadDetail(id)?.musicInfo
            if (music == null) {
                ToastUtils.show(context, "音频加载失败请重试")
                playInfoFlow.emit(Triple(null, null, autoPlay))
                return@launch
            }
            if (music.albumId.isNullOrEmpty()) music.albumId = albumId
            val voiceId = BabySongPlayUtils.loadVoiceId()
            val data = music.toPlayData(voiceId)
            currentPlayData = data
            if (list != null && list.isNotEmpty()) {
                playList.clear()
                list.forEach { item ->
                    if (item.albumId.isNullOrEmpty()) item.albumId = albumId
                    playList.add(if (item.id == id) data else item.toPlayData(voiceId))
                }
            } else {
                val index = playList.indexOfFirst { it?.mId == id }
                if (index >= 0) playList[index] = data else { playList.clear(); playList.add(data) }
            }
            playInfoFlow.emit(Triple(data, playList.toMutableList(), autoPlay))
        }
    }

    /** As getMusicDetail; an empty id or "-1" takes the first track of the list held. */
    fun getMusicDetailOrDefault(context: Context?, id: String?, albumId: String, list: List<AIMusicItem>? = null, autoPlay: Boolean = true) {
        val musicId = if (id.isNullOrEmpty() || id == "-1") playList.firstOrNull()?.mId ?: "" else id
        getMusicDetail(context, musicId, albumId, list, autoPlay)
    }

    /** Loads the story and its voices only, then runs the callback. */
    fun getOnlyDetail(id: String, callback: (() -> Unit)? = null) {
        viewModelScope.launch {
            loadDetail(id)
            callback?.invoke()
        }
    }

    /** As getOnlyDetail; "-1" takes the first track of the list held. */
    fun getOnlyDetailOrDefault(id: String) {
        getOnlyDetail(if (id == "-1") playList.firstOrNull()?.mId ?: id else id)
    }

    /** Makes the voice the default one; the callback says if it worked. */
    fun selectVoice(context: Context?, voiceId: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            try {
                await(SetPacketDefaultRequest(voiceId))
                BabySongPlayUtils.setVoiceId(voiceId)
                callback(true)
            } catch (e: Throwable) {
                ToastUtils.show(context, e.message)
                callback(false)
            }
        }
    }

    /** Plays a track of an album page. */
    fun playMusic(context: Context?, id: String, albumId: String) {
        getMusicDetail(context, id, albumId)
    }

    private fun currentIndex() = playList.indexOfFirst { it?.mId == (currentPlayData?.mId ?: BabySongPlayUtils.getCurrentTrack()?.mId) }

    fun peekNextPlayData(): BAFAudioPlayData? =
        if (playList.isEmpty()) null else playList[(currentIndex() + 1).mod(playList.size)]

    fun peekPreviousPlayData(): BAFAudioPlayData? =
        if (playList.isEmpty()) null else playList[(currentIndex() - 1).mod(playList.size)]

    fun playNext(context: Context?) {
        peekNextPlayData()?.let { getMusicDetail(context, it.mId, it.mAlbumId ?: "") }
    }

    fun playPrevious(context: Context?) {
        peekPreviousPlayData()?.let { getMusicDetail(context, it.mId, it.mAlbumId ?: "") }
    }

    private fun updateCurrentPacket(status: Int) {
        val voiceId = BabySongPlayUtils.loadVoiceId()
        voiceList.filter { it.id == voiceId }.forEach { it.status = status }
        viewModelScope.launch { emitVoices(voiceList) }
    }

    /** The chosen voice of this story is made. */
    fun updateCurrentPacketSuccess() = updateCurrentPacket(AudioDetail.statusSuccess)

    /** The chosen voice of this story is being made. */
    fun updateCurrentPacketMaking() = updateCurrentPacket(AudioDetail.statusChanging)

    /** Forgets the story shown; the play list stays. */
    fun reset() {
        isLoading = false
        pageIndex = 0
        playPosition = 0
    }

    fun clearData() {
        reset()
        currentMusic = null
        currentMusicFlow.value = null
        currentPlayData = null
        voiceList = emptyList()
        playList.clear()
    }
}
