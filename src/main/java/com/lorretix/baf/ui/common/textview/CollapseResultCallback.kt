/*
 * Finishes a successful collapse, optionally animated. It freezes the TextView at its current
 * laid-out height showing the original text and starts a delayed transition on sceneRoot. When the
 * transition ends it restores wrap_content height and the text that was showing on entry, then
 * calls onSuccess.
 */
package com.lorretix.baf.ui.common.textview

import android.view.ViewGroup
import android.widget.TextView
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager

internal class CollapseResultCallback(
    private val transition: Transition?,
    private val onSuccess: ((CharSequence) -> Unit)?,
    private val textView: TextView,
    private val originText: CharSequence,
    private val sceneRoot: ViewGroup
) : (CharSequence) -> Unit {
    override fun invoke(result: CharSequence) {
        // Without a transition the current text is kept and onSuccess runs immediately.
        if (transition == null) {
            onSuccess?.invoke(result)
            return
        }

        val animationEndText = textView.text
        // Needs a completed layout, since textView.layout is read directly; padding is added
        // because the layout height covers only the text.
        val lineHeight =
            textView.layout.height + textView.paddingTop + textView.paddingBottom

        textView.text = originText
        val params = textView.layoutParams
        params.height = lineHeight
        textView.layoutParams = textView.layoutParams

        object : TransitionListenerAdapter() {
            override fun onTransitionCancel(transition: Transition) {
                transition.removeListener(this)
            }

            override fun onTransitionEnd(transition: Transition) {
                transition.removeListener(this)
                textView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                textView.layoutParams = textView.layoutParams
                textView.text = animationEndText
                onSuccess?.invoke(result)
            }
        }.apply {
            transition.addListener(this)
        }.run {
            TransitionManager.beginDelayedTransition(sceneRoot, transition)
        }
    }
}
