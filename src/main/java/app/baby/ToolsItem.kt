/*
 * Describes one tool entry from JSON, plus a local specialType value.
 */
package app.baby

import com.google.gson.annotations.SerializedName

data class ToolsItem(
    @SerializedName("be") val be: String? = null,
    @SerializedName("icon") val icon: String? = null,            // 图标
    @SerializedName("material_id") val materialId: String? = null, // 材料ID
    @SerializedName("name") var name: String? = null,           // 名称
    @SerializedName("seat_id") val seatId: String? = null,       // 位置ID
    @SerializedName("skip_url") var skipUrl: String? = null,       // 跳转链接
    @SerializedName("sort_value") val sortValue: String? = null, // 排序值
    @Transient var specialType: Int = 0 // 特殊类型，不参与序列化
){

    companion object
}
