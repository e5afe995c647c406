/*
 * Holds one image record read from JSON; position has no serialized name, so Gson reads it by its
 * field name.
 */
package app.baby

import com.google.gson.annotations.SerializedName

data class ImageListBean(
    @SerializedName("record_id") var recordId: String,
    @SerializedName("ts") var ts: String,
    @SerializedName("url") var url: String,
    var position: Int
)
