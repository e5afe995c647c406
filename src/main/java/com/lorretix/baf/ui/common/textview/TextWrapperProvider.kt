/*
 * Builds a SpannableStringBuilder from mainText and walks the wrapper's suffixColorList; with an
 * empty list the builder comes back holding only mainText, with no spans.
 */
package com.lorretix.baf.ui.common.textview

import android.text.SpannableStringBuilder

internal class TextWrapperProvider(private val wrapper: TextViewSuffixWrapper) :
    (String, CharSequence, Int) -> SpannableStringBuilder {
    override fun invoke(
        mainText: String,
        suffix: CharSequence,
        suffixColor: Int
    ): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(mainText)

        for (color in wrapper.suffixColorList) {
            throw NullPointerException()
        }

        return spannableStringBuilder
    }
}
