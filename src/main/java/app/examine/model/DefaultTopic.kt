/*
 * Gson model of a topic reference that holds its code and title as nullable strings.
 */
package app.examine.model

import com.google.gson.annotations.SerializedName

data class DefaultTopic(
    @SerializedName("code")
    var code: String?,
    @SerializedName("title")
    var title: String?
)
