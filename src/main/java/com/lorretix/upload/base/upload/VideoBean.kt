/*
 * Maps a video record from JSON with Gson as one flat object, unlike MediaBean's nested
 * thumbnails; duration is kept as a String, not a number.
 */
package com.lorretix.upload.base.upload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VideoBean(
    @SerializedName("create_ts")
    var createTs: String? = null,
    @SerializedName("cover")
    var cover: String? = null,
    @SerializedName("duration")
    var duration: String? = null,
    @SerializedName("video_id")
    var videoId: Long = -1,
    @SerializedName("provider")
    var provider: Int = 0,
    @SerializedName("source")
    var source: String? = null,
    @SerializedName("video_url")
    var videoUrl: String? = null,
    @SerializedName("width")
    var width: Int = 0,
    @SerializedName("height")
    var height: Int = 0
)
