/*
 * Gson model of one album tile on the home page, with its category, title and cover.
 */
package why.model

import com.google.gson.annotations.SerializedName

data class WhyHomeAlbumItemModel(
    @SerializedName("category_id")
    var categoryId: Int,
    @SerializedName("title")
    var title: String? = null,
    /**
     * 圆形图
     */
    @SerializedName("cover_url")
    var coverUrl: String? = null
)
