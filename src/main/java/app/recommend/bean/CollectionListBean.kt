/*
 * Holds one collection entry's code, title, cover URL and summary, mapped from JSON keys, each
 * defaulting to empty.
 */
package app.recommend.bean

import com.google.gson.annotations.SerializedName

data class CollectionListBean(
        @SerializedName("code") val code: String = "",
        @SerializedName("title") val title: String = "",
        @SerializedName("cover_url") val coverUrl: String = "",
        @SerializedName("summary") val summary: String = ""
) {

}
