/*
 * Gson model for a page of entries. Every field has a default, so missing keys keep the empty list
 * and 0.
 */
package video.bean

import com.google.gson.annotations.SerializedName

data class KakaListBean(
    @SerializedName("list")
    var list: MutableList<KakaItemBean> = mutableListOf(),
    @SerializedName("pg")
    var pg: Int = 0
)
