/*
 * Gson model for one collection listing: a list of album entries plus the collection's own info.
 * Each field is bound to its JSON key through @SerializedName.
 */
package app.collect

import app.recommend.bean.CollectionListBean
import app.recommend.bean.CoverInfo
import com.google.gson.annotations.SerializedName

data class CollectListData(
    @SerializedName("album_list")
    var albumList: MutableList<AlbumListItemModel> = mutableListOf(),
    @SerializedName("collection_info")
    var collectInfo: CollectionListBean? = null
) {

    /**
     * An album entry. The JSON key "id" maps to albumId, and the view count arrives both as a raw
     * string and as a display string.
     */
    data class AlbumListItemModel(
        @SerializedName("be")
        var be: String = "",
        @SerializedName("cover_info")
        var coverInfo: CoverInfo? = null,
        @SerializedName("id")
        var albumId: String = "",
        @SerializedName("pv_count")
        val pvCount: String = "",
        @SerializedName("pv_count_str")
        val pvCountStr: String = "",
        @SerializedName("title")
        val title: String = ""
    ) {

        override fun toString(): String {
            return "AlbumListItemMode(be=$be, coverInfo=$coverInfo, id=$albumId, pvCount=$pvCount, pvCountStr=$pvCountStr, title=$title)"
        }
    }


    override fun toString(): String {
        return "CollectListDataBean(albumList=$albumList, collectInfo=$collectInfo)"
    }
}
