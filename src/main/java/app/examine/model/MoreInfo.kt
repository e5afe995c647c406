/*
 * Pairs a title with a redirect URL, both read from JSON by Gson.
 */
package app.examine.model

import com.google.gson.annotations.SerializedName

data class MoreInfo(
    @SerializedName("title")
    var title: String?,
    @SerializedName("redirect_url")
    var redirectUrl: String?,
)
