package app.model2

/**
 * One sub item row of a check; consecutive rows of one check form a card from isFirst to isLast.
 * subCode is the sub item's own code, itemCode its check's.
 */
data class CheckSubItem(
    var title: String? = null,
    var name: String? = null,
    var content: String? = null,
    var detail: String? = null,
    var isFirst: Boolean = false,
    var isLast: Boolean = false,
    var itemCode: String? = null,
    var subCode: String? = null,
    var isSwitchable: Boolean = false,
    var switchState: Int = 0,
    var isCollapsed: Boolean = true,
)
