/*
 * Text callback that forwards the received text unchanged to the wrapper's showText.
 */
package com.lorretix.baf.ui.common.textview

internal class PerformCollapseShowText(private val wrapper: TextViewSuffixWrapper) :
    (CharSequence) -> Unit {
    override fun invoke(text: CharSequence) {
        wrapper.showText(text)
    }
}
