/*
 * Gson-mapped audio item that can also turn itself into a BAFAudioPlayData for the player. Gson
 * fills the fields, and audioPlayData is built on first read from their values at that moment, so
 * later changes to the fields do not reach it.
 */
package com.lorretix.apps.mika.page.home.model

import androidx.annotation.Keep
import com.lorretix.videoplayer.VideoUtils
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import com.google.gson.annotations.SerializedName
import kotlin.LazyThreadSafetyMode

@Keep
class AudioInfoBean {
    companion object {
        /**
         * 音频
         */
        const val TYPE_AUDIO = 1

        /**
         * 为什么推荐
         */
        const val TYPE_WHY = 2
    }

    /**
     * id
     */
    @SerializedName(value = "id")
    var id: String? = null

    /**
     * 标题
     */
    @SerializedName(value = "title")
    var title: String? = null

    /**
     * audio_info
     */
    @SerializedName(value = "audio_info")
    var audioInfo: AudioInfo? = null

    /**
     * cover_info
     */
    @SerializedName(value = "cover_info")
    var coverInfo: CoverInfo? = null

    /**
     * 推荐类型
     */
    @SerializedName(value = "recommend_type")
    var recommendType: Int = TYPE_AUDIO

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the first access should come from a single
     * thread.
     */
    val audioPlayData: BAFAudioPlayData by lazy(LazyThreadSafetyMode.NONE) {
        transPlayData()
    }

    private fun transPlayData(): BAFAudioPlayData {
        val audioPlayData = BAFAudioPlayData()
        audioPlayData.musicName = title
        audioPlayData.mId = id
        // A null audioInfo counts as 0. For example, 12.6 + 0.5 = 13.1, which truncates to 13 and
        // becomes 13000 before it is passed to formatTime.
        audioPlayData.musicDuration = VideoUtils.formatTime(((audioInfo?.duration
            ?: 0f) + 0.5f).toInt() * 1000)
        audioPlayData.musicIcon = coverInfo?.url
        audioPlayData.musicUrl = audioInfo?.url
        return audioPlayData
    }
}
