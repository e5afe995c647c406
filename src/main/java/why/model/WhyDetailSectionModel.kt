package why.model

/**
 * 详细播放界面相关数据
 *
 * @property text 实际文本
 * @property index 当前章节
 */
data class WhyDetailSectionModel(
    private var index: Int,
    var text: String
)
