/*
 * Gson-mapped entry of a day list: album, record, type and source timestamp, plus optional photo
 * details.
 */
package app.photo.data

import com.google.gson.annotations.SerializedName

data class DayItem(
    @SerializedName("album_id")
    var albumId: Int,
    @SerializedName("photo_info")
    var photoInfo: PhotoInfo?,
    @SerializedName("record_id")
    var recordId: Int,
    @SerializedName("source_ts")
    var sourceTs: Long,
    @SerializedName("type")
    var type: Int
)
