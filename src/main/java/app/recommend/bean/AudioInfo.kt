/*
 * Holds audio metadata mapped from JSON keys through Gson's SerializedName. Each field defaults to
 * an empty string, and only duration and url are readable from outside.
 */
package app.recommend.bean

import com.google.gson.annotations.SerializedName

data class AudioInfo(
        @SerializedName("expiration_ts") private val expirationTs: String = "",
        @SerializedName("duration") val duration: String = "",
        @SerializedName("file_size") private val fileSize: String = "",
        @SerializedName("file_type") private val fileType: String = "",
        @SerializedName("id") private val id: String = "",
        @SerializedName("url") val url: String = "") {
}
