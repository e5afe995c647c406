package why.model

import com.lorretix.apps.mika.page.why.model.WhyQuestion
import com.google.gson.annotations.SerializedName

/**
 * 接口相关数据
 */
data class WhyDetailModel(
    @SerializedName("content_id")
    var contentId: Int,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("cover_url")
    var coverUrl: String? = null,
    @SerializedName("category_id")
    var categoryId: Int,
    @SerializedName("user_read_status")
    var userReadStatus: Int,
    @SerializedName("read_num")
    private var readNum: Int,
    @SerializedName("next_content_id")
    var nextContentId: Int,
    @SerializedName("last_content_id")
    var lastContentId: Int,
    /**
     * 状态相关 - 是否正在播放
     */
    @Transient
    var isPlaying : Boolean=false,
    @Transient
    var question: WhyQuestion? = null
)
