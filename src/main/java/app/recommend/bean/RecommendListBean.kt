/*
 * Models one recommended audio item parsed from JSON and turns it into the player's
 * BAFAudioPlayData, taking name and id from the item, the icon from cover, and the URL and
 * duration from audioInfo.
 */
package app.recommend.bean

import com.lorretix.videoplayer.VideoUtils
import com.lorretix.videoplayer.audio.BAFAudioPlayData
import com.google.gson.annotations.SerializedName

data class RecommendListBean(
        @SerializedName("id") val id: String = "",
        @SerializedName("title") val title: String = "",
        @SerializedName("be") val be: String = "",
        @SerializedName("cover_info") val cover: CoverInfo? = null,
        @SerializedName("audio_info") val audioInfo: AudioInfo? = null,
        @SerializedName("pv_count") val pvCount: String = "",
        @SerializedName("pv_count_str") val pvCountStr: String = "",
        @SerializedName("source") val source: String = "",
        @SerializedName("content_type") val contentType: String = ""
) {

    /**
     * Built once on first read and then reused; LazyThreadSafetyMode.NONE skips locking, so the
     * first access should come from a single thread.
     */
    val playData by lazy(LazyThreadSafetyMode.NONE) {
        buildPlayData()
    }

    private fun buildPlayData(): BAFAudioPlayData {
        // duration in seconds, rounded, converted to milliseconds
        val time = ((audioInfo?.duration?.toFloatOrNull()
                ?: 0F) + 0.5f).toInt() * 1000
        val playData = BAFAudioPlayData()
        playData.musicName = title
        playData.mId = id
        playData.mAlbumId = ""
        playData.musicDuration = VideoUtils.formatTime(time)
        playData.musicIcon = cover?.url
        playData.musicUrl = audioInfo?.url
        return playData
    }
}
