/*
 * Binds a list of ExaminationBean records into cards that show a title ending in an arrow icon, a
 * summary line, a date, a completion state and a status tag. onCreateHolder inflates the card
 * layout and onBindHolder hands each model to its holder. The holder keeps that model so the
 * select icon and select text can report it, with the holder's adapter position, through
 * clickListener. Every tag choice compares the start of the model's plan day with the start of the
 * day of the adapter's creation time, so all cards share one notion of today.
 */
package com.lorretix.apps.mika.page.examine.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.click.DebouncedClickListener
import com.lorretix.apps.mika.page.home.model.ExaminationBean
import com.lorretix.apps.mika.util.DateUtils
import com.lorretix.apps.mikapad.R
import com.lorretix.baf.ui.recyclerview.RecyclerBaseAdapter
import com.lorretix.baf.ui.recyclerview.RecyclerBaseHolder
import com.lorretix.business.kotlin.extension.DimenUtils
import app.event.DateUtil
import app.span.VerticalCenteredImageSpan

class ExamineHomeAdapter(context: Context?) : RecyclerBaseAdapter<ExamineHomeAdapter.ExamineHomeHolder, ExaminationBean>(context) {

    /**
     * Set by the owner of the adapter. It receives the bound model, which may be null, and the
     * holder's binding adapter position. It is invoked only for taps on the select icon or the
     * select text.
     */
    var clickListener: ((ExaminationBean?, Int) -> Unit)? = null

    // Reference time that all items compare their day against
    private val createTime = System.currentTimeMillis()

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ExamineHomeHolder {
        return ExamineHomeHolder(inflate(R.layout.mk_holder_examine_home_card, parent, false))
    }

    override fun onBindHolder(holder: ExamineHomeHolder?, position: Int, model: ExaminationBean?) {
        holder?.bindData(model)
    }


    /**
     * Declared inner so it can read clickListener and createTime from the adapter.
     */
    inner class ExamineHomeHolder(itemView: View) : RecyclerBaseHolder<ExaminationBean>(itemView) {

        private val tagView = itemView.findViewById<TextView>(R.id.mk_examine_home_item_tag)
        private val titleView = itemView.findViewById<TextView>(R.id.mk_examine_home_item_title)
        private val pointView = itemView.findViewById<TextView>(R.id.mk_examine_home_item_point)
        private val dateView = itemView.findViewById<TextView>(R.id.mk_examine_home_item_date)
        private val finishIcon = itemView.findViewById<ImageView>(R.id.mk_examine_home_item_finish)
        private val selectIcon = itemView.findViewById<ImageView>(R.id.mk_examine_home_item_select)
        private val selectText = itemView.findViewById<TextView>(R.id.mk_examine_home_item_select_txt)

        /**
         * Overwritten on every bindData call, even with null, so a select click reports the model
         * currently shown rather than one from an earlier binding.
         */
        private var examination: ExaminationBean? = null

        /**
         * Both select controls route through this holder's onClick via the debounced wrapper. Taps
         * on any other view fall through to the base holder's handling.
         */
        init {
            selectIcon.setOnClickListener(DebouncedClickListener(this))
            selectText.setOnClickListener(DebouncedClickListener(this))
        }

        override fun bindData(model: ExaminationBean?) {
            examination = model
            // With a null model only examination is cleared; the views keep whatever the previous
            // binding put in them.
            if (model == null) return
            val builder = SpannableStringBuilder(model.title)
            val span = VerticalCenteredImageSpan(
                context,
                R.drawable.mk_examine_icon_arrow,
                DimenUtils.dimenToPx(R.dimen.dp_16),
                DimenUtils.dimenToPx(R.dimen.sp_20)
            )
            // The image span covers only the last appended character, the '>', so the title reads
            // as the text, a space and the arrow drawable. For example, 'Blood' becomes 'Blood >'
            // with length 7, and the span runs from 6 to 7.
            builder.append(" >")
            builder.setSpan(span, builder.length - 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            titleView.text = builder
            pointView.text = context.getString(R.string.mk_examine_point, model.summary)
            // Timestamps are in seconds and are multiplied by 1000 for the millisecond formatter.
            // A selected item with a positive selectedTs shows the actual date. A selected item
            // whose selectedTs is 0 or less, like every unselected item, shows the suggested
            // planSelectedTs date instead.
            if (model.isSelected == 1 && model.selectedTs > 0L) {
                val date = DateUtils.formatDateWithWeekday(model.selectedTs * 1000)
                dateView.text = context.getString(R.string.mk_examine_real_time, date)
            } else {
                val date = DateUtils.formatDateWithWeekday(model.planSelectedTs * 1000)
                dateView.text = context.getString(R.string.mk_examine_suggest_time, date)
            }
            // isSelected == 1 marks the item as done: the finish icon replaces both select
            // controls, and below, the title is dimmed and the summary is greyed.
            if (model.isSelected == 1) {
                finishIcon.visibility = View.VISIBLE
                selectIcon.visibility = View.GONE
                selectText.visibility = View.GONE
            } else {
                finishIcon.visibility = View.GONE
                selectIcon.visibility = View.VISIBLE
                selectText.visibility = View.VISIBLE
            }

            // Both values are starts of days, so a plan at any hour of today compares equal to
            // todayStart.
            val dayStart = DateUtil.getDayStart(model.planSelectedTs * 1000)
            val todayStart = DateUtil.getDayStart(createTime)
            if (model.isSelected == 1) {
                titleView.alpha = 0.6f
                pointView.setTextColor(ContextCompat.getColor(context, R.color.mk_color_C1C1C1))
            } else {
                titleView.alpha = 1f
                pointView.setTextColor(ContextCompat.getColor(context, R.color.mk_color_5A5A5A))
            }
            if (model.tipsStatus == "1") {
                tagView.visibility = View.VISIBLE
                tagView.text = if (dayStart == todayStart) context.getString(R.string.mk_examine_today)
                else context.getString(R.string.mk_examine_next)
                tagView.setTextColor(Color.WHITE)
                tagView.setBackgroundResource(R.drawable.mk_round_rectangle_ff99ba_d66cf4_4dp)
            } else if (dayStart == todayStart) {
                tagView.visibility = View.VISIBLE
                tagView.text = context.getString(R.string.mk_examine_today)
                tagView.setTextColor(Color.WHITE)
                tagView.setBackgroundResource(R.drawable.mk_round_rectangle_ff99ba_d66cf4_4dp)
            } else {
                if (dayStart < todayStart) {
                    if (model.isSelected == 1) {
                        tagView.visibility = View.GONE
                    } else {
                        // 如果已经过了这天，并且用户也没有选择时间
                        tagView.visibility = View.VISIBLE
                        tagView.text = context.getString(R.string.mk_examine_todo)
                        tagView.setTextColor(ContextCompat.getColor(context, R.color.mk_color_5A5A5A))
                        tagView.setBackgroundResource(R.drawable.mk_round_rectangle_c1c1c1_4dp_line)
                    }
                } else {
                    tagView.visibility = View.GONE
                }
            }
        }

        /**
         * bindingAdapterPosition is read at tap time, so it reflects the holder's current place in
         * the adapter rather than its place at bind time.
         */
        override fun onClick(v: View) {
            if (v == selectIcon || v == selectText) {
                clickListener?.invoke(examination, bindingAdapterPosition)
            } else super.onClick(v)
        }
    }
}
