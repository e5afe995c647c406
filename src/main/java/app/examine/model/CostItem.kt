/*
 * Holds one cost line as a title and content pair, mapped from JSON by Gson.
 */
package app.examine.model

import com.google.gson.annotations.SerializedName

data class CostItem(
    @SerializedName("title")
    var title: String?,
    @SerializedName("content")
    var content: String?
)
