/*
 * Gson model of the home page's daily pick, with its content id, title, cover URL and read count.
 */
package why.model

import com.google.gson.annotations.SerializedName

data class WhyHomeDailyContentModel(
    @SerializedName("content_id")
    var contentId: Int,
    /**
     * 标题
     */
    @SerializedName("title")
    var title: String? = null,
    /**
     * 封面
     */
    @SerializedName("cover_url")
    private var coverUrl: String? = null,
    /**
     * 阅读量
     */
    @SerializedName("read_num")
    private var readNum: Int
)
