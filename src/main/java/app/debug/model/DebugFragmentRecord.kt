/*
 * Pairs a fragment's name with an untyped list of its children.
 */
package app.debug.model

data class DebugFragmentRecord(
    val fragmentName: CharSequence,
    val childrenList: List<*>
)
