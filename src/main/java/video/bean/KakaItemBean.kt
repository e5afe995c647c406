/*
 * Gson model for one list entry. coverInfo and videoInfo stay null when their keys are absent.
 */
package video.bean

import com.google.gson.annotations.SerializedName

data class KakaItemBean(
    @SerializedName("cover")
    var cover: String = "",
    @SerializedName("cover_info")
    var coverInfo: CoverInfo? = null,
    @SerializedName("video_info")
    var videoInfo: VideoInfo? = null
)
