/*
 * Fallback for a failed collapse: restores the full text under the target line limit and reports
 * that text, not the invoked argument, to onFailed.
 */
package com.lorretix.baf.ui.common.textview

import android.widget.TextView

internal class CollapseFailedCallback(
    private val textView: TextView,
    private val mainContent: CharSequence,
    private val targetLineCount: Int,
    private val onFailed: ((CharSequence) -> Unit)?
) : (CharSequence) -> Unit {
    override fun invoke(it: CharSequence) {
        textView.text = mainContent
        textView.maxLines = targetLineCount
        onFailed?.invoke(mainContent)
    }
}
