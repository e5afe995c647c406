/*
 * Transition listener that, on end, restores wrap_content height and applies the stored text; on
 * cancel it only detaches itself.
 */
package com.lorretix.baf.ui.common.textview

import android.view.ViewGroup
import android.widget.TextView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter

class TextAnimatorListener : TransitionListenerAdapter() {
    /**
     * Both lateinit properties must be assigned before the transition ends, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: TextView
    lateinit var text: CharSequence

    override fun onTransitionCancel(transition: Transition) {
        transition.removeListener(this)
    }

    override fun onTransitionEnd(transition: Transition) {
        transition.removeListener(this)
        view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        view.layoutParams = view.layoutParams
        view.text = text
    }
}
