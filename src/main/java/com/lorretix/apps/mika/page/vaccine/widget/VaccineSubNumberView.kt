/*
 * A fixed-height, full-width row that shows one numbered circle, drawn checked or unchecked, with
 * an extra tag view that appears only when checked. The init block inflates the layout and adjusts
 * the layout params. After that, bindNumber is the only call that changes what the row shows.
 */
package com.lorretix.apps.mika.page.vaccine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorretix.apps.mikapad.R
import com.lorretix.business.kotlin.extension.DimenUtils

class VaccineSubNumberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val checkView: View
    private val checkTagView: View

    init {
        inflate(context, R.layout.mk_widget_vaccine_home_item_top_number, this)
        titleView = findViewById(R.id.vaccine_item_top_number_title)
        checkView = findViewById(R.id.vaccine_item_top_number_check_view)
        checkTagView = findViewById(R.id.vaccine_item_top_number_check_tag)
        // If layout params already exist, only their width is changed; otherwise new
        // MarginLayoutParams are made with MATCH_PARENT width.
        layoutParams = layoutParams?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
        } ?: ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val height = DimenUtils.dimenToPx(R.dimen.dp_50)
        // After the width step, the params are non-null, so this sets their height. The row ends
        // up MATCH_PARENT wide and dp_50 tall.
        layoutParams = layoutParams?.apply {
            this.height = height
        } ?: ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            height
        )
    }

    /**
     * The row shows only when visible is true and numberText has a non-blank character; a null,
     * empty or whitespace-only text hides the whole row.
     */
    fun bindNumber(visible: Boolean, numberText: String?, checked: Boolean) {
        if (visible && !numberText.isNullOrBlank()) {
            titleView.text = numberText
            checkView.setBackgroundResource(
                if (checked) R.drawable.mk_vaccine_number_circle_checked else R.drawable.mk_vaccine_number_circle_normal
            )
            checkTagView.visibility = if (checked) View.VISIBLE else View.GONE
            visibility = View.VISIBLE
        } else {
            // Hiding leaves the text, background and tag state from the previous bind untouched
            // until the next visible bind overwrites them.
            visibility = View.GONE
        }
    }

}
