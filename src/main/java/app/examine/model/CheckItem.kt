/*
 * Holds one check item that Gson reads from JSON, with nested SubSelection choices under the key
 * sub_list; every property may be null.
 */
package app.examine.model

import com.google.gson.annotations.SerializedName

data class CheckItem(
    @SerializedName("code")
    var code: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("content")
    var content: String?,
    @SerializedName("detail")
    var detail: String?,
    @SerializedName("sub_list")
    var subList: List<SubSelection>?
)
