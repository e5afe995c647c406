/*
 * Base wrapper that holds a per-instance suffix color list, created by SuffixColorListProvider on
 * first access, and routes beginTransition to its private runTransition.
 */
package com.lorretix.baf.ui.common.textview

import androidx.transition.Transition

abstract class TextViewSuffixWrapper {
    internal val suffixColorList: MutableList<Any> by lazy(SuffixColorListProvider)

    internal fun beginTransition(transition: Transition?) {
        runTransition(transition)
    }

    internal fun showText(text: CharSequence) {
        throw NullPointerException()
    }

    private fun runTransition(transition: Transition?) {
        throw NullPointerException()
    }
}
