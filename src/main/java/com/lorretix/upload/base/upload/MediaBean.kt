/*
 * Maps a photo record from JSON with Gson: top-level fields hold timestamps, description, id and
 * provider, and thumb_info nests a Thumb with up to six sized renditions, each an Info. The JSON
 * keys are fixed by SerializedName, so Kotlin names can change but keys cannot. Every parameter
 * has a default, so missing keys keep them, such as photoId -1.
 */
package com.lorretix.upload.base.upload

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 照片信息数据结构
 */
@Keep
data class MediaBean(
    @SerializedName("create_ts")
    var createTs: String? = null,
    @SerializedName("exif_time")
    var exifTime: String? = null,
    @SerializedName("photo_desc")
    var photoDesc: String? = null,
    @SerializedName("photo_id")
    var photoId: Long = -1,
    @SerializedName("provider")
    var provider: Int = 0,
    @SerializedName("thumb_info")
    var thumbInfo: Thumb? = null,
) {
    /**
     * Each rendition is its own nullable field, so a size absent from the JSON stays null and
     * callers must null-check before reading its URL.
     */
    @Keep
    data class Thumb(
        @SerializedName("base")
        var baseInfo: Info? = null,
        @SerializedName("big")
        var bigInfo: Info? = null,
        @SerializedName("middlebig")
        var middleBigInfo: Info? = null,
        @SerializedName("middle")
        var middleInfo: Info? = null,
        @SerializedName("middlesquare")
        var middleSquareInfo: Info? = null,
        @SerializedName("smallsquare")
        var smallSquareInfo: Info? = null
    ) {
        /**
         * width and height default to 0, so a zero cannot be told apart from a missing key.
         */
        @Keep
        data class Info(
            @SerializedName("file_type")
            var fileType: String? = null,
            @SerializedName("width")
            var width: Int = 0,
            @SerializedName("height")
            var height: Int = 0,
            @SerializedName("photo_url")
            var photoUrl: String? = null
        )
    }
}
