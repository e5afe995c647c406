/*
 * Describes one block of vaccine detail content from content_json, with title level and style,
 * status, and an optional list of Field entries. Only txt is var, so it can be rewritten after
 * parsing while the rest stays fixed.
 */
package app.vaccine.data

import com.google.gson.annotations.SerializedName

data class ContentJson(
    @SerializedName("anti_step")
    val antiStep: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("t")
    val t: String?,
    @SerializedName("txt")
    var txt: String?,
    @SerializedName("title_level")
    val titleLevel: String?,
    @SerializedName("title_style")
    val titleStyle: String?,
    @SerializedName("code")
    val code: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("field_list")
    val fieldList: List<Field>?,
)
