/*
 * One desc, text and type entry from a ContentJson block's field_list, all nullable strings.
 */
package app.vaccine.data

import com.google.gson.annotations.SerializedName

data class Field(
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("text")
    val text: String?,
    @SerializedName("type")
    val type: String?
)
