/*
 * Text callback that ignores its argument and starts the stored transition through the wrapper's
 * beginTransition.
 */
package com.lorretix.baf.ui.common.textview

import androidx.transition.Transition

internal class PerformCollapseBeginTransition(
    private val wrapper: TextViewSuffixWrapper,
    private val transition: Transition
) :
    (CharSequence) -> Unit {
    override fun invoke(it: CharSequence) {
        wrapper.beginTransition(transition)
    }
}
