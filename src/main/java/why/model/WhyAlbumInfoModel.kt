/*
 * Gson model of an album's header, with its category, title, summary and cover URL.
 */
package why.model

import com.google.gson.annotations.SerializedName

data class WhyAlbumInfoModel(
    @SerializedName("category_id")
    private var categoryId: Int,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("summary")
    var summary: String? = null,
    @SerializedName("cover_url")
    var coverUrl: String? = null
)
