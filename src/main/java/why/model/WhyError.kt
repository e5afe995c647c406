package why.model

/**
 * 错误数据
 */
data class WhyError internal constructor(
    val isEmpty: Boolean,
    val message: String? = null
)
