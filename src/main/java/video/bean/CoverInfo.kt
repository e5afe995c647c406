/*
 * Gson model for a cover image: the URL under cover_url, with height and width.
 */
package video.bean

import com.google.gson.annotations.SerializedName

data class CoverInfo(
    @SerializedName("cover_url")
    var coverUrl: String = "",
    @SerializedName("height")
    var height: Int = 0,
    @SerializedName("width")
    var width: Int = 0
)
