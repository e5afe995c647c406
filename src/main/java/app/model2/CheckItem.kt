package app.model2

/**
 * One check row of the prenatal check detail and edit lists. switchState is the item's selected
 * flag (1 = on), shown as a switch when isSwitchable; the content shows when not collapsed.
 */
data class CheckItem(
    var title: String? = null,
    var content: String? = null,
    var detail: String? = null,
    var itemCode: String? = null,
    var isSwitchable: Boolean = false,
    var switchState: Int = 0,
    var isCollapsed: Boolean = true,
)
