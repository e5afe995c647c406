/*
 * Groups the recommend list and the collection list parsed from JSON. Both default to empty lists,
 * and toString prints both.
 */
package app.recommend.bean

import com.google.gson.annotations.SerializedName

data class RecommendDataBean(
        @SerializedName("recommend_list") val recommendList: List<RecommendListBean> = mutableListOf(),
        @SerializedName("collection_list") val collectionList: List<CollectionListBean> = mutableListOf()
) {
    override fun toString(): String {
        return "RecommendDataBean(recommendList=$recommendList, audioInfo=$collectionList)"
    }
}
