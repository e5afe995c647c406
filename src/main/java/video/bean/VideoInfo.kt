/*
 * Gson model for a video: its duration both raw and formatted as strings, its URL, and nullable
 * cover details.
 */
package video.bean

import com.google.gson.annotations.SerializedName

data class VideoInfo(
    @SerializedName("duration")
    var duration: String = "",
    @SerializedName("format_duration")
    var formatDuration: String = "",
    @SerializedName("video_url")
    var videoUrl: String = "",
    @SerializedName("cover_info")
    var coverInfo: VideoCoverInfo? = null
)
