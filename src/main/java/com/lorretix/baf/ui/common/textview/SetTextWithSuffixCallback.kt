/*
 * Applies text with a line cap and end ellipsis, so text longer than targetLineCount lines is cut
 * with a trailing ellipsis.
 */
package com.lorretix.baf.ui.common.textview

import android.text.TextUtils
import android.widget.TextView

internal class SetTextWithSuffixCallback(
    private val textView: TextView,
    private val targetLineCount: Int
) : (CharSequence) -> Unit {
    override fun invoke(text: CharSequence) {
        textView.text = text
        textView.maxLines = targetLineCount
        textView.ellipsize = TextUtils.TruncateAt.END
    }
}
