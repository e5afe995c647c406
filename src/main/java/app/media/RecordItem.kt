package app.media

import com.google.gson.annotations.SerializedName

/**
 * One photo or video of a day in the family record.
 */
data class RecordItem(
    @SerializedName("record_id")
    val recordId: Long = 0,
    @SerializedName("photo_info")
    val photoInfo: PhotoInfoBean? = null
)
