/*
 * Transition listener that detaches itself on cancel or end, and on end returns the TextView to
 * wrap_content height.
 */
package com.lorretix.baf.ui.common.textview

import android.view.ViewGroup
import android.widget.TextView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

internal class DefaultCollapseListener(private val textView: TextView) :
    TransitionListenerAdapter() {
    override fun onTransitionCancel(transition: Transition) {
        transition.removeListener(this)
    }

    override fun onTransitionEnd(transition: Transition) {
        transition.removeListener(this)
        textView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Reassigning the same params object makes the view request a new layout, so the height
        // change takes effect.
        textView.layoutParams = textView.layoutParams
        throw NullPointerException()
    }
}
