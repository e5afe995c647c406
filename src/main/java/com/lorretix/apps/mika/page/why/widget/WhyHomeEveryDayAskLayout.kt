/*
 * Shows a daily question card on the why-home page and routes taps from it. `bindData` stores the
 * day's content and fills the title and medal-count text. A tap on the card opens that content's
 * detail screen. Taps on the count, arrow or medal icon go to a separate fixed route. Every click
 * listener is wrapped in `DebouncedClickListener`.
 */
package com.lorretix.apps.mika.page.why.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.findNavController
import app.click.DebouncedClickListener
import app.navigation.AppNavigator
import com.lorretix.apps.mika.databinding.MkWidgetWhyHomeEveryDayAskBinding
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.common.textview.BAFTextView
import com.lorretix.business.kotlin.extension.viewBinding
import why.model.WhyHomeDailyContentModel
import why.model.WhyHomeModel

class WhyHomeEveryDayAskLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val bindingDelegate = viewBinding(R.layout.mk_widget_why_home_every_day_ask, MkWidgetWhyHomeEveryDayAskBinding::bind)
    private val binding by bindingDelegate

    /**
     * Points to the count text view, which is assigned in `init`, so outside callers can read or
     * restyle the medal line.
     */
    val medalTextView: BAFTextView

    init {
        setBackgroundResource(R.drawable.mk_why_home_question_bg)
        // Card taps read `item` at click time, so they do nothing until `bindData` has supplied
        // daily content.
        binding.root.setOnClickListener(DebouncedClickListener { navigateToItem(it) })
        binding.everyDayAskCountTv.setOnClickListener(DebouncedClickListener(this))
        binding.everyDayAskArrowIv.setOnClickListener(DebouncedClickListener(this))
        binding.everyDayAskMedalIv.setOnClickListener(DebouncedClickListener(this))
        medalTextView = binding.everyDayAskCountTv
    }

    /**
     * Stays null when `data` or its `dailyContent` is null, which keeps card taps as no-ops.
     */
    private var item: WhyHomeDailyContentModel? = null
    private fun navigateToItem(v: View) {
        val dailyItem = item ?: return
        AppNavigator.openWhyDetail(findNavController(), dailyItem.contentId)
    }

    fun bindData(data: WhyHomeModel?) {
        item = data?.dailyContent
        binding.everyDayAskContentTv.text = item?.title
        // Falls back to 0 when `data` or `userReadNum` is null, so `bindData(null)` still shows
        // the label with 0.
        binding.everyDayAskCountTv.text = "我得到的小勋章：${data?.userReadNum ?: 0}"
    }

    override fun onClick(v: View) {
        when (v) {
            // These three views share one route; any other view passed to `onClick` is ignored.
            binding.everyDayAskCountTv, binding.everyDayAskArrowIv, binding.everyDayAskMedalIv -> {
                AppNavigator.openRoute(findNavController(), "bbtrp://com.lorretix.mika/tool/encyclopedia_my")
            }
        }
    }
}
