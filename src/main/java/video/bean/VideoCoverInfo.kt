/*
 * Gson model for a video's cover, keyed photo_url rather than CoverInfo's cover_url.
 */
package video.bean

import com.google.gson.annotations.SerializedName

data class VideoCoverInfo(
    @SerializedName("photo_url")
    var photoUrl: String = "",
    @SerializedName("height")
    var height: Int = 0,
    @SerializedName("width")
    var width: Int = 0
)
