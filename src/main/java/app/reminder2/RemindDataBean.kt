/*
 * Gson maps one page of reminder results; list may be null, and page and limit stay private.
 */
package app.reminder2

import com.google.gson.annotations.SerializedName

data class RemindDataBean(
    @SerializedName("page") private val page: Int,
    @SerializedName("limit") private val limit: Int,
    @SerializedName("list") val list: List<RemindItem>?,
    @SerializedName("rs_continue") val rsContinue: Int
)
