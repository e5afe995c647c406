/*
 * Holds cover image metadata mapped from JSON keys. Only url is public, and RecommendListBean
 * reads it as the play data icon; the other fields stay private.
 */
package app.recommend.bean

import com.google.gson.annotations.SerializedName

data class CoverInfo(
        @SerializedName("file_type") private val fileType: String = "",
        @SerializedName("id") private val id: String = "",
        @SerializedName("raw_height") private val rawHeight: String = "",
        @SerializedName("raw_width") private val rawWidth: String = "",
        @SerializedName("url") val url: String = "",
        @SerializedName("url_origin") private val urlOrigin: String = ""
) {
}
