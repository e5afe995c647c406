/*
 * Describes a collection-list failure, flagging empty results, with an optional message.
 */
package app.collect

data class CollectListError(val isEmpty: Boolean, val message: String?) {
    override fun toString(): String {
        return "CollectListError(isEmpty=$isEmpty, message=$message)"
    }
}
