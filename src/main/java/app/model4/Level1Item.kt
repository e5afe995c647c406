package app.model4

/**
 * 可折叠菜单的一级元素
 */
data class Level1Item(
    val title: String? = null,
    var isFold: Boolean = false,
    val jsonList: MutableList<Any?> = ArrayList()
)
