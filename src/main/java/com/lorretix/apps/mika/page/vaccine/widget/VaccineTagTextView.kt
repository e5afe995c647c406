/*
 * Lays a tag label over the start of a content text, so the first line of the content begins after
 * the tag and later lines wrap back to the left edge. bindText measures the tag with the tag
 * view's own paint, adds a 14dp gap, and applies that width as a first-line indent through
 * LeadingMarginSpan. With no tag, the content is shown plain.
 */
package com.lorretix.apps.mika.page.vaccine.widget

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.lorretix.apps.mikapad.R
import device.DensityUtil

class VaccineTagTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val contentView: TextView
    private val tagView: TextView

    init {
        inflate(context, R.layout.mk_widget_vaccine_widget_tag_text_view, this)
        contentView = findViewById(R.id.vaccine_item_widget_text_content)
        tagView = findViewById(R.id.vaccine_item_widget_text_tag)
    }

    /**
     * Each per-character width is truncated to Int before summing, so the total can be up to one
     * pixel per character short: widths 10.6 and 10.6 give 20, not 21.
     */
    private fun measureTextWidth(textPaint: Paint, text: String): Int {
        val widths = FloatArray(text.length)
        textPaint.getTextWidths(text, widths)
        var textWidth = 0
        for (i in 0 until text.length) {
            textWidth += widths[i].toInt()
        }
        return textWidth
    }

    fun bindText(tag: String?, content: String?) {
        // A plain text is set here with no span, so an indent left by an earlier tagged bind is
        // removed.
        if (tag.isNullOrBlank()) {
            tagView.visibility = GONE
            contentView.text = content
        } else {
            // Example: a tag measuring 40px on a device where 14dp is 42px gives a first-line
            // indent of 82px.
            val left = measureTextWidth(tagView.paint, tag) + DensityUtil.dpToPx(context, 14)
            tagView.visibility = VISIBLE
            tagView.text = tag
            // Null content becomes an empty string, and the span then covers zero characters.
            val spannableString = SpannableStringBuilder(content ?: "")
            // Standard(left, 0) indents only the first line by left and leaves the other lines at
            // margin 0.
            spannableString.setSpan(
                LeadingMarginSpan.Standard(left, 0),
                0,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            contentView.text = spannableString
        }
    }

}
