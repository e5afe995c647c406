/*
 * Initializer for the wrapper's lazy suffixColorList; each call returns a new empty list.
 */
package com.lorretix.baf.ui.common.textview

internal object SuffixColorListProvider : () -> MutableList<Any> {
    override fun invoke() = mutableListOf<Any>()
}
