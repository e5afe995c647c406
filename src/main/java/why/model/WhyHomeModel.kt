/*
 * Gson model of the home page, combining the user's read count, one daily pick and a list of album
 * tiles.
 */
package why.model

import com.google.gson.annotations.SerializedName

data class WhyHomeModel(
    /**
     * 已了解的知识
     */
    @SerializedName("user_read_num")
    var userReadNum: Int,
    /**
     * 今日精选
     */
    @SerializedName("daily_content")
    var dailyContent: WhyHomeDailyContentModel? = null,
    /**
     * 专题
     */
    @SerializedName("album_list")
    var albumList: List<WhyHomeAlbumItemModel>? = null
)
