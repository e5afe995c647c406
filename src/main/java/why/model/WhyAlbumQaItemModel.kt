/*
 * Gson model of one question entry in an album, with its id, title, cover, category, read status
 * and read count.
 */
package why.model

import com.google.gson.annotations.SerializedName

data class WhyAlbumQaItemModel(
    @SerializedName("content_id")
    var contentId: Int,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("cover_url")
    var coverUrl: String? = null,
    @SerializedName("category_id")
    var categoryId: Int,
    @SerializedName("user_read_status")
    var userReadStatus: Int,
    @SerializedName("read_num")
    private var readNum: Int
)
