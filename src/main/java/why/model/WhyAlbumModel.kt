/*
 * Gson model of one album response, with paging numbers, the album header and its list of question
 * items.
 */
package why.model

import com.google.gson.annotations.SerializedName

data class WhyAlbumModel(
    @SerializedName("has_next_page")
    private var hasNextPage: Int,
    @SerializedName("total_page")
    private var totalPage: Int,
    @SerializedName("album_info")
    var albumInfo: WhyAlbumInfoModel? = null,
    @SerializedName("content_list")
    var contentList: List<WhyAlbumQaItemModel>? = null
)
